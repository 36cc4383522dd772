/*
 * Concrete binding for activity_manage_password. The public constructor walks the inflated tree
 * once, collects four views into an array by index, and hands indices 1 to 3 to the parent's final
 * fields. The layout binds no variables, so the invalidateAll, requestRebind and executeBindings
 * cycle only sets and clears one flag bit and writes nothing to the views.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.ui.widget.MineItemView;

public class ActivityManagePasswordBindingImpl extends ActivityManagePasswordBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, so id-mapped views start at 1; the 4 given to mapBindings is these three
    // plus the root.
    sViewsWithIds.put(R.id.barView, 1);
    sViewsWithIds.put(R.id.manage_password, 2);
    sViewsWithIds.put(R.id.tv_status, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts at -1 so every bit reads dirty until the first executeBindings; invalidateAll in the
   * constructor narrows it to 1.
   */
  private long mDirtyFlags = -1;

  public ActivityManagePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityManagePasswordBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (BaseBarView) bindings[1]
        , (MineItemView) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Removes the tag the layout put on the root; setRootTag then links the root view back to this
    // binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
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
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so nothing is stored and every id is reported as handled.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false tells the base class no rebind is needed, which fits a local field count of
    // 0.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // Only the flags are reset under the lock; there are no expressions to evaluate.
      mDirtyFlags = 0;
    }
  }
}
