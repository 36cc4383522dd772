/*
 * Declares the view fields of the set-password layout and the static ways to get a binding for it.
 * Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_set_password, and each bind overload ends in ViewDataBinding.bind on a view
 * tree that already exists. The shorter overloads only add DataBindingUtil.getDefaultComponent().
 * A subclass supplies the views through the constructor, which stores each one once in a final
 * field.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.ui.widget.c.ClearEditText;

public abstract class ActivitySetPasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btConfirm;

  @NonNull
  public final CheckBox cbEye;

  @NonNull
  public final ClearEditText etPassword;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvSetPasswordNotice;

  public ActivitySetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btConfirm, CheckBox cbEye, ClearEditText etPassword, RelativeLayout rlBack,
      TextView tvSetPasswordNotice) {
    // _localFieldCount is the number of observable fields the subclass watches;
    // ActivitySetPasswordBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btConfirm = btConfirm;
    this.cbEye = cbEye;
    this.etPassword = etPassword;
    this.rlBack = rlBack;
    this.tvSetPasswordNotice = tvSetPasswordNotice;
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.activity_set_password, null, false, component);
  }

  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root as a child.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.activity_set_password, root, attachToRoot, component);
  }

  public static ActivitySetPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to an existing view tree rather than inflating a new one; the layout id selects which
    // binding class is built.
    return (ActivitySetPasswordBinding)bind(component, view, beltaria.ghana.main.R.layout.activity_set_password);
  }
}
