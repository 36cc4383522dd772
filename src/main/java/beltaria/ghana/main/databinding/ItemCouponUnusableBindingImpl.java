/*
 * Fills the item_coupon_unusable views from a six-slot array and keeps their texts in step with
 * mCoupon through the mDirtyFlags bitmask. setCoupon sets bit 0x1 and invalidateAll sets bit 0x2,
 * and both request a rebind. executeBindings then takes and clears the flags under the lock. If
 * either bit was set, it reads the coupon's name, amount and valid period, formats the amount and
 * period through string resources, and writes the title, value and valid-period texts.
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

public class ItemCouponUnusableBindingImpl extends ItemCouponUnusableBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the spacer and the background image are found by id, in slots 4 and 5. mapBindings
    // fills the other slots of the array from the layout.
    sViewsWithIds.put(R.id.spacer, 4);
    sViewsWithIds.put(R.id.iv_bg, 5);
  }

  @NonNull
  private final LinearLayout mRootLayout;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before any
   * binding pass runs.
   */
  private long mDirtyFlags = -1;

  public ItemCouponUnusableBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ItemCouponUnusableBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable fields are tracked, so the count is 0 and onFieldChange returns false. The
    // casts pass slots 5, 4, 2, 3 and 1 in the order in which the base constructor declares its
    // views.
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (Space) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (AppCompatTextView) bindings[1]
        );
    this.mRootLayout = (LinearLayout) bindings[0];
    // Clears the tags on the views that mapBindings found by tag, once they are held in fields.
    this.mRootLayout.setTag(null);
    this.titleView.setTag(null);
    this.validPeriodView.setTag(null);
    this.valueView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 2 is the id that setCoupon notifies with. Any other id returns false and changes nothing. A
    // value that is not an EMCoupon throws ClassCastException at the cast.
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
    this.mCoupon = coupon;
    synchronized(this) {
      // ORed in, so a 0x2 from invalidateAll that is still pending is kept.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and cleared under the lock, so a setCoupon that arrives during this
    // pass sets fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String couponValueText = null;
    java.lang.String couponAmount = null;
    beltaria.ghana.main.model.c.EMCoupon coupon = mCoupon;
    java.lang.String couponName = null;
    java.lang.String validPeriodText = null;
    java.lang.String validPeriod = null;

    // The mask 0x3 covers both bits. For example, after only setCoupon the flags are 0x1, and 0x1
    // & 0x3 = 1, so all three texts are rebuilt.
    if ((dirtyFlags & 0x3L) != 0) {





        // With a null coupon the three values stay null and are still passed to getString as
        // format arguments.
        if (coupon != null) {
          // read coupon.couponAmount
          couponAmount = coupon.getCouponAmount();
          // read coupon.couponName
          couponName = coupon.getCouponName();
          // read coupon.validPeriod
          validPeriod = coupon.getValidPeriod();
        }


        // read @{@string/coupon_unit(coupon.couponAmount)}
        couponValueText = valueView.getResources().getString(R.string.coupon_unit, couponAmount);
        // read @{@string/valid_period(coupon.validPeriod)}
        validPeriodText = validPeriodView.getResources().getString(R.string.valid_period, validPeriod);
    }
    // The title gets the raw coupon name, while the other two views get the resource-formatted
    // strings.
    if ((dirtyFlags & 0x3L) != 0) {

      TextViewBindingAdapter.setText(this.titleView, couponName);
      TextViewBindingAdapter.setText(this.validPeriodView, validPeriodText);
      TextViewBindingAdapter.setText(this.valueView, couponValueText);
    }
  }
}
