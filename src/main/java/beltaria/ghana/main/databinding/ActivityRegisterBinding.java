/*
 * Exposes nine views of the activity_register layout as final non-null fields, among them a
 * ClearEditText, two Buttons, an ImageView, a RelativeLayout and four TextViews. The static
 * inflate overloads build the layout through ViewDataBinding.inflateInternal and bind wraps an
 * already inflated tree, with the overloads that take no component using DataBindingUtil's default
 * component. Each field is set once by the constructor; the subclass in this package also writes
 * tvWelcome's text during executeBindings.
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

public abstract class ActivityRegisterBinding extends ViewDataBinding {
  @NonNull
  public final Button btGetCaptcha;

  @NonNull
  public final ClearEditText etMobile;

  @NonNull
  public final ImageView ivIcCaptchaMobile;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvPhoneTip;

  /**
   * Declared as Button despite the tv prefix; Button extends TextView, so TextView calls still
   * work on it.
   */
  @NonNull
  public final Button tvVoiceCaptcha;

  /**
   * The subclass's executeBindings writes this view's text whenever the dirty bit is set, so text
   * assigned here directly can be replaced after invalidateAll.
   */
  @NonNull
  public final TextView tvWelcome;

  /**
   * The view parameters follow alphabetical field order, and _localFieldCount is how many
   * observable fields the base class tracks.
   */
  public ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btGetCaptcha, ClearEditText etMobile, ImageView ivIcCaptchaMobile,
      RelativeLayout rlBack, TextView tvAgreement, TextView tvCountryCode, TextView tvPhoneTip,
      Button tvVoiceCaptcha, TextView tvWelcome) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btGetCaptcha = btGetCaptcha;
    this.etMobile = etMobile;
    this.ivIcCaptchaMobile = ivIcCaptchaMobile;
    this.rlBack = rlBack;
    this.tvAgreement = tvAgreement;
    this.tvCountryCode = tvCountryCode;
    this.tvPhoneTip = tvPhoneTip;
    this.tvVoiceCaptcha = tvVoiceCaptcha;
    this.tvWelcome = tvWelcome;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and goes through the two-argument form, so the parent is null and
    // attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params and the caller adds getRoot()
    // to a parent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_register, null, false, component);
  }

  public static ActivityRegisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRegisterBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind chooses the binding class from the layout id before the cast.
    return (ActivityRegisterBinding)ViewDataBinding.bind(component, view, R.layout.activity_register);
  }
}
