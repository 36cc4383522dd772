/*
 * Concrete binding for activity_order_details. Its constructor has mapBindings walk the view tree
 * into a 15-slot array, with sViewsWithIds placing each id-bearing view at a fixed index, then
 * passes those slots to the parent in the parent's argument order and keeps slot 0 as the root
 * RelativeLayout. The layout declares no variables or observable fields, so rebinding only resets
 * mDirtyFlags and never touches the views.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BorrowDetailsItemView;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.ui.widget.c.CommonLinearLayout;

public class ActivityOrderDetailsBindingImpl extends ActivityOrderDetailsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Indices run 1 to 14 without gaps; slot 0 is reserved for the root, which is why mapBindings
    // is asked for 15 entries.
    sViewsWithIds.put(R.id.iv_detail_type_icon, 1);
    sViewsWithIds.put(R.id.details_type, 2);
    sViewsWithIds.put(R.id.borrow_loan_details, 3);
    sViewsWithIds.put(R.id.details_content_layout, 4);
    sViewsWithIds.put(R.id.borrow_details_money, 5);
    sViewsWithIds.put(R.id.borrow_details_period, 6);
    sViewsWithIds.put(R.id.borrow_details_interest, 7);
    sViewsWithIds.put(R.id.borrow_details_premium_money, 8);
    sViewsWithIds.put(R.id.borrow_details_fee, 9);
    sViewsWithIds.put(R.id.ll_detail_center, 10);
    sViewsWithIds.put(R.id.tv_detail_plan, 11);
    sViewsWithIds.put(R.id.order_recycler_layout, 12);
    sViewsWithIds.put(R.id.borrow_details_recycler, 13);
    sViewsWithIds.put(R.id.order_bottom_pay, 14);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * -1 marks every bit dirty until the first executeBindings.
   */
  private long mDirtyFlags = -1;

  public ActivityOrderDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ActivityOrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments are picked by index, not in sequence: borrow_details_fee is registered at 9, so
    // borrowDetailsFee comes from bindings[9] although it is the parent's first view parameter.
    // Changing an index in sViewsWithIds means changing the matching cast here.
    super(bindingComponent, root, 0, (BorrowDetailsItemView) bindings[9]
        , (BorrowDetailsItemView) bindings[7]
        , (BorrowDetailsItemView) bindings[5]
        , (BorrowDetailsItemView) bindings[6]
        , (BorrowDetailsItemView) bindings[8]
        , (RecyclerView) bindings[13]
        , (TextView) bindings[3]
        , (CommonLinearLayout) bindings[4]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[10]
        , (CommonButton) bindings[14]
        , (RelativeLayout) bindings[12]
        , (TextView) bindings[11]
        );
    // The root has no entry in sViewsWithIds; mapBindings fills slot 0 from the root view passed
    // in.
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets mDirtyFlags to 1 and requests a rebind, which for this layout only clears the flag
    // again.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Nonzero means executeBindings has not run since the last invalidation.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so the value is ignored and every id counts as handled.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, a change never calls for a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
