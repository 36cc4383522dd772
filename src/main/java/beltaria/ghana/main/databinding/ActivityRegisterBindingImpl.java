/*
 * Concrete binding for activity_register, whose executeBindings sets tvWelcome's text from string
 * resources. The constructor maps ten slots, clears the tags on the root and tvWelcome, links the
 * root to this binding and calls invalidateAll, which sets mDirtyFlags to 1 and requests a rebind.
 * When executeBindings runs it takes and clears the flags under the lock, and bit 0 then triggers
 * the text update.
 */
package beltaria.ghana.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.c.ClearEditText;

public class ActivityRegisterBindingImpl extends ActivityRegisterBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Index 1 is absent here yet tvWelcome still arrives at bindings[1]: mapBindings finds it
    // through the tag the layout gives it, which is why the constructor later clears that tag.
    sViewsWithIds.put(R.id.rl_back, 2);
    sViewsWithIds.put(R.id.tv_phone_tip, 3);
    sViewsWithIds.put(R.id.iv_ic_captcha_mobile, 4);
    sViewsWithIds.put(R.id.tv_country_code, 5);
    sViewsWithIds.put(R.id.et_mobile, 6);
    sViewsWithIds.put(R.id.bt_get_captcha, 7);
    sViewsWithIds.put(R.id.tv_voice_captcha, 8);
    sViewsWithIds.put(R.id.tv_agreement, 9);
  }

  @NonNull
  private final RelativeLayout mboundView0;

  private long mDirtyFlags = -1;

  public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots: the root at 0, tvWelcome at 1 and the eight id-mapped views at 2 to 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (Button) bindings[7]
        , (ClearEditText) bindings[6]
        , (ImageView) bindings[4]
        , (RelativeLayout) bindings[2]
        , (TextView) bindings[9]
        , (TextView) bindings[5]
        , (TextView) bindings[3]
        , (Button) bindings[8]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tag from tvWelcome once it is mapped, as done for the root.
    this.tvWelcome.setTag(null);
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
    // No variables exist, so the value is dropped and every id is reported as handled.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Copying and clearing under the lock means an invalidateAll that arrives during the update
    // sets a fresh bit for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // Resolves app_name first and passes it as the format argument of login_welcome;
      // TextViewBindingAdapter.setText skips the write when the text is unchanged.
      TextViewBindingAdapter.setText(tvWelcome,tvWelcome.getResources().getString(R.string.login_welcome, tvWelcome.getResources().getString(R.string.app_name)));
    }
  }
}
