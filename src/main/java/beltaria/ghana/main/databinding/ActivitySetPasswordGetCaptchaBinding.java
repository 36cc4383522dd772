/*
 * Declares the views of the captcha-request layout (a button, a ClearEditText input, an icon and
 * two text views) and the static factories for its binding. inflate builds a fresh tree from
 * R.layout.activity_set_password_get_captcha through ViewDataBinding.inflateInternal, while bind
 * wraps a tree that already exists. The overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent(). Fields are final and set once in the constructor, so a
 * binding keeps referring to the same view objects.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.ui.widget.c.ClearEditText;

public abstract class ActivitySetPasswordGetCaptchaBinding extends ViewDataBinding {
  @NonNull
  public final Button btGetCaptcha;

  @NonNull
  public final ClearEditText etMobile;

  @NonNull
  public final ImageView ivIcCaptchaMobile;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvNation;

  public ActivitySetPasswordGetCaptchaBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btGetCaptcha, ClearEditText etMobile,
      ImageView ivIcCaptchaMobile, TextView tvCountryCode, TextView tvNation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btGetCaptcha = btGetCaptcha;
    this.etMobile = etMobile;
    this.ivIcCaptchaMobile = ivIcCaptchaMobile;
    this.tvCountryCode = tvCountryCode;
    this.tvNation = tvNation;
  }

  @NonNull
  public static ActivitySetPasswordGetCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false) with the default component: the result is not
    // attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySetPasswordGetCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.activity_set_password_get_captcha, null, false, component);
  }

  @NonNull
  public static ActivitySetPasswordGetCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is false, root only supplies layout params for the
    // new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySetPasswordGetCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, beltaria.ghana.main.R.layout.activity_set_password_get_captcha, root, attachToRoot, component);
  }

  public static ActivitySetPasswordGetCaptchaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetPasswordGetCaptchaBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding class to build for view.
    return (ActivitySetPasswordGetCaptchaBinding)bind(component, view, beltaria.ghana.main.R.layout.activity_set_password_get_captcha);
  }
}
