/*
 * Locates the layout_login_top views by id in a four-slot array and hands them to the base fields.
 * The layout has no variables or expressions, so the dirty flag only records that the first, empty
 * binding pass is pending.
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

public class LayoutLoginTopBindingImpl extends LayoutLoginTopBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 1 to 3 are found by id. Slot 0 holds the root RelativeLayout, which is the reason
    // mapBindings is given a size of 4.
    sViewsWithIds.put(R.id.bar_back_touch, 1);
    sViewsWithIds.put(R.id.bar_back, 2);
    sViewsWithIds.put(R.id.tv_title_right, 3);
  }

  @NonNull
  private final RelativeLayout mRootLayout;

  private long mDirtyFlags = -1;

  public LayoutLoginTopBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutLoginTopBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the base constructor's order: the image from slot 2, the touch area from
    // slot 1 and the title from slot 3.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (TextView) bindings[3]
        );
    this.mRootLayout = (RelativeLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Sets flag 0x1, so hasPendingBindings reports true until the first executeBindings.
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
    // There is nothing to bind. Clearing the flag is the whole pass and makes hasPendingBindings
    // return false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
