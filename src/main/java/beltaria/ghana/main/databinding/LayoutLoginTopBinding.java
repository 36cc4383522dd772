/*
 * Exposes three views of the layout_login_top layout as final fields: the back image, its touch
 * area and the right-hand title. The layout has no bound variables. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.layout_login_top, and every bind overload ends in
 * ViewDataBinding.bind. The shorter overloads supply DataBindingUtil.getDefaultComponent().
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;

public abstract class LayoutLoginTopBinding extends ViewDataBinding {

  @NonNull
  public final ImageView barBackImage;

  @NonNull
  public final RelativeLayout barBackTouch;

  @NonNull
  public final TextView titleRightView;

  /**
   * Parameter names differ from the fields: barBack is stored in barBackImage and tvTitleRight in
   * titleRightView.
   */
  public LayoutLoginTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView barBack, RelativeLayout barBackTouch, TextView tvTitleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barBackImage = barBack;
    this.barBackTouch = barBackTouch;
    this.titleRightView = tvTitleRight;
  }

  @NonNull
  public static LayoutLoginTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutLoginTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoginTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. The view is added to root only when attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_login_top, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutLoginTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_login_top, null, false, component);
  }

  public static LayoutLoginTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoginTopBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_login_top.
    return (LayoutLoginTopBinding) ViewDataBinding.bind(component, view, R.layout.layout_login_top);
  }
}
