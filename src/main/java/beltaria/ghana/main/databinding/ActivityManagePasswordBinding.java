/*
 * Gives typed access to three views of the activity_manage_password layout: a BaseBarView, a
 * MineItemView and a status TextView. The static inflate overloads build the layout through
 * ViewDataBinding.inflateInternal and return the concrete binding, while bind wraps a view tree
 * that is already inflated. The overloads without a component argument fill in DataBindingUtil's
 * default component. A subclass sets each view field once in its constructor, so the fields do not
 * change for the life of the binding.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.ui.widget.MineItemView;

public abstract class ActivityManagePasswordBinding extends ViewDataBinding {
  @NonNull
  public final BaseBarView barView;

  @NonNull
  public final MineItemView managePassword;

  @NonNull
  public final TextView tvStatus;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass in
   * this package passes 0 because the layout binds no variables.
   */
  public ActivityManagePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaseBarView barView, MineItemView managePassword, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barView = barView;
    this.managePassword = managePassword;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static ActivityManagePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, so this path always inflates with a null parent and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityManagePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManagePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_manage_password, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityManagePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root's XML layout params are not resolved, and the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_manage_password, null, false, component);
  }

  public static ActivityManagePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManagePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind picks the binding class from the layout id, and the result is cast to
    // this type.
    return (ActivityManagePasswordBinding)ViewDataBinding.bind(component, view, R.layout.activity_manage_password);
  }
}
