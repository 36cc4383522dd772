/*
 * Fills the test coupon item's title, validity and value views from an EMCoupon. The constructor
 * maps the layout into a six-slot array, gives the slots to the parent fields and schedules a
 * first bind. setCoupon, or setVariable with id 2, stores the coupon and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags, reads three coupon
 * fields when a coupon is present, and formats only the period, with valid_period. The amount goes
 * to its view unformatted.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.c.EMCoupon;

public class ItemCouponTestBindingImpl extends ItemCouponTestBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 0 through 3 (the root, tvCouponValue, tvCouponTitle and tvCouponValidPeriod) are found
    // by binding tag, so only the untagged spacer and background are listed.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.spacer, 4);
    sViewsWithIds.put(R.id.iv_bg, 5);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public ItemCouponTestBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots cover the indices 0 through 5 used below.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemCouponTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (Space) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvCouponTitle.setTag(null);
    this.tvCouponValidPeriod.setTag(null);
    this.tvCouponValue.setTag(null);
    setRootTag(root);
    // Sets 0x2L in place of the all-ones start value, so the text views are bound once before any
    // coupon is set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 2 is the coupon property id. Any other id returns false, which tells the caller that the
    // variable does not belong to this layout.
    if (2 == variableId) {
      setCoupon((EMCoupon) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCoupon(@Nullable EMCoupon coupon) {
    this.coupon = coupon;
    synchronized(this) {
      // OR-ing keeps a pending 0x2 bit from invalidateAll as well.
      mDirtyFlags |= 0x1L;
    }
    // Listeners on property 2 are notified first; requestRebind then schedules executeBindings
    // instead of running it here.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    EMCoupon coupon = this.coupon;
    java.lang.String couponCouponName = null;
    java.lang.String validPeriodText = null;
    java.lang.String couponCouponAmount = null;
    java.lang.String couponValidPeriod = null;

    // Mask 0x3 catches either bit. After the constructor the flags are 0x2, and 0x2 & 0x3 = 2, so
    // this runs with a null coupon and all three reads stay null.
    if ((dirtyFlags & 0x3L) != 0) {
      if (coupon != null) {
        // read coupon.couponAmount
        couponCouponAmount = coupon.getCouponAmount();
        // read coupon.couponName
        couponCouponName = coupon.getCouponName();
        // read coupon.validPeriod
        couponValidPeriod = coupon.getValidPeriod();
      }
      // The period is formatted even when coupon is null, in which case valid_period receives a
      // null argument.
      validPeriodText = this.tvCouponValidPeriod.getResources().getString(R.string.valid_period, couponValidPeriod);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.tvCouponTitle, couponCouponName);
      TextViewBindingAdapter.setText(this.tvCouponValidPeriod, validPeriodText);
      // The value view receives couponAmount exactly as read, with no unit resource applied to it.
      TextViewBindingAdapter.setText(this.tvCouponValue, couponCouponAmount);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): coupon
      flag 1 (0x2L): null
  flag mapping end*/
}
