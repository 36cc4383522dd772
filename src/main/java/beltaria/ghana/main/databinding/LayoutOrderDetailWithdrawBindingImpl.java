/*
 * Locates all twelve views of layout_order_detail_withdraw by id in a thirteen-slot array, with
 * slot 0 holding the root RelativeLayout, and passes them to the base fields. The layout has no
 * variables or expressions. mDirtyFlags only marks the first pass as pending, and executeBindings
 * just clears it.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BorrowDetailsItemView;

public class LayoutOrderDetailWithdrawBindingImpl extends LayoutOrderDetailWithdrawBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Each slot number here is the index that the constructor casts from. Changing a number moves
    // a different view into that field.
    sViewsWithIds.put(R.id.iv_detail_type_icon, 1);
    sViewsWithIds.put(R.id.details_type, 2);
    sViewsWithIds.put(R.id.tv_time_tips, 3);
    sViewsWithIds.put(R.id.borrow_details_kptn, 4);
    sViewsWithIds.put(R.id.borrow_details_sender, 5);
    sViewsWithIds.put(R.id.borrow_details_receiver, 6);
    sViewsWithIds.put(R.id.borrow_details_amount, 7);
    sViewsWithIds.put(R.id.borrow_details_channel, 8);
    sViewsWithIds.put(R.id.tv_remittance, 9);
    sViewsWithIds.put(R.id.borrow_details_smart, 10);
    sViewsWithIds.put(R.id.borrow_details_global, 11);
    sViewsWithIds.put(R.id.borrow_details_service, 12);
  }

  @NonNull
  private final RelativeLayout mRootLayout;

  private long mDirtyFlags = -1;

  public LayoutOrderDetailWithdrawBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 is the highest slot, 12, plus one, since slot 0 is the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private LayoutOrderDetailWithdrawBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order. For example, the first,
    // borrowDetailsAmount, comes from slot 7, and the ninth, detailsType, comes from slot 2.
    // Because eight of them share one type, a wrong index would not fail the cast.
    super(bindingComponent, root, 0
        , (BorrowDetailsItemView) bindings[7]
        , (BorrowDetailsItemView) bindings[8]
        , (BorrowDetailsItemView) bindings[11]
        , (BorrowDetailsItemView) bindings[4]
        , (BorrowDetailsItemView) bindings[6]
        , (BorrowDetailsItemView) bindings[5]
        , (BorrowDetailsItemView) bindings[12]
        , (BorrowDetailsItemView) bindings[10]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[3]
        );
    this.mRootLayout = (RelativeLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Sets flag 0x1, so hasPendingBindings is true until executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    // Returns true for any id without storing the value.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId)  {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
