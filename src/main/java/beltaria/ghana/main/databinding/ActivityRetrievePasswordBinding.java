/*
 * Gives typed access to seven views of the activity_retrieve_password layout: a Button, a
 * ClearEditText, an ImageView, a RelativeLayout and three TextViews. The static inflate overloads
 * build the layout through ViewDataBinding.inflateInternal and return this type, while bind wraps
 * a tree that is already inflated. The overloads without a component pass DataBindingUtil's
 * default component. A subclass assigns each final field once in its constructor, so the
 * references stay fixed for the binding's life.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.c.ClearEditText;

public abstract class ActivityRetrievePasswordBinding extends ViewDataBinding {
  @NonNull
  public final Button btGetCaptcha;

  @NonNull
  public final ClearEditText etMobile;

  @NonNull
  public final ImageView ivIcMobile;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvNation;

  @NonNull
  public final TextView tvWelcome;

  /**
   * View parameters run in alphabetical field order; _localFieldCount tells the base class how
   * many observable fields to track.
   */
  public ActivityRetrievePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btGetCaptcha, ClearEditText etMobile, ImageView ivIcMobile,
      RelativeLayout rlBack, TextView tvCountryCode, TextView tvNation, TextView tvWelcome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btGetCaptcha = btGetCaptcha;
    this.etMobile = etMobile;
    this.ivIcMobile = ivIcMobile;
    this.rlBack = rlBack;
    this.tvCountryCode = tvCountryCode;
    this.tvNation = tvNation;
    this.tvWelcome = tvWelcome;
  }

  @NonNull
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument form, so this path always uses a null parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's root and attachToRoot and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the caller must add
    // getRoot() to a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_retrieve_password, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityRetrievePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's XML layout params are not applied until the view is added to a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_retrieve_password, null, false, component);
  }

  public static ActivityRetrievePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRetrievePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding class by layout id, and the result is cast to this
    // type.
    return (ActivityRetrievePasswordBinding)ViewDataBinding.bind(component, view, R.layout.activity_retrieve_password);
  }
}
