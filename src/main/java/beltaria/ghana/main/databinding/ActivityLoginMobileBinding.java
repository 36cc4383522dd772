/*
 * Holds final references to the 22 views of the activity_login_mobile layout: buttons, a checkbox,
 * three ClearEditText inputs, icons, layout groups and text views. Its static factories either
 * inflate that layout or attach to a view already inflated from it. Each overload without a
 * component argument passes DataBindingUtil's default component to its component-taking twin. That
 * twin calls ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_login_mobile, and the concrete subclass locates the views and supplies them to
 * the constructor in a fixed order.
 */
package beltaria.ghana.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.c.ClearEditText;

public abstract class ActivityLoginMobileBinding extends ViewDataBinding {
    @NonNull
    public final Button forgetButton;

    @NonNull
    public final Button getTextCodeButton;

    @NonNull
    public final Button getVoiceCodeButton;

    /**
     * Exposed so callers can attach listeners and change state; this class sets no behaviour on
     * it.
     */
    @NonNull
    public final Button loginButton;

    @NonNull
    public final CheckBox eyeCheckBox;

    @NonNull
    public final ClearEditText captchaMobileEdit;

    @NonNull
    public final ClearEditText mobileEdit;

    @NonNull
    public final ClearEditText passwordEdit;

    @NonNull
    public final ImageView passwordIcon;

    @NonNull
    public final ImageView usernameIcon;

    @NonNull
    public final LinearLayout captchaLayout;

    @NonNull
    public final LinearLayout passwordLayout;

    /**
     * Typed as plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View loginSplit;

    @NonNull
    public final RelativeLayout backLayout;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final TextView captchaCountryCodeText;

    @NonNull
    public final TextView choosePwdText;

    @NonNull
    public final TextView chooseVercodeText;

    @NonNull
    public final TextView countryCodeText;

    @NonNull
    public final TextView nationText;

    @NonNull
    public final TextView registerText;

    /**
     * Unlike the other fields, this view's text is filled by the binding itself: the subclass sets
     * it whenever its first dirty bit is set.
     */
    @NonNull
    public final TextView welcomeText;

    /**
     * Passes component, root and observed-field count to ViewDataBinding, then copies each view
     * into its field. The subclass passes the views in this exact order, so adding or reordering a
     * parameter means changing that call too. The parameter names differ from the fields, e.g.
     * btForget becomes forgetButton and tvWelcome becomes welcomeText.
     */
    public ActivityLoginMobileBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btForget, Button btGetTextCode, Button btGetVoiceCode, Button btLogin, CheckBox cbEye, ClearEditText etCaptchaMobile, ClearEditText etMobile, ClearEditText etPassword, ImageView ivIcPassword, ImageView ivIcUsername, LinearLayout llCaptchaLayout, LinearLayout llPwdLayout, View loginSplit, RelativeLayout rlBack, TextView tvAgreement, TextView tvCaptchaCountryCode, TextView tvChoosePwd, TextView tvChooseVercode, TextView tvCountryCode, TextView tvNation, TextView tvRegister, TextView tvWelcome) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forgetButton = btForget;
        this.getTextCodeButton = btGetTextCode;
        this.getVoiceCodeButton = btGetVoiceCode;
        this.loginButton = btLogin;
        this.eyeCheckBox = cbEye;
        this.captchaMobileEdit = etCaptchaMobile;
        this.mobileEdit = etMobile;
        this.passwordEdit = etPassword;
        this.passwordIcon = ivIcPassword;
        this.usernameIcon = ivIcUsername;
        this.captchaLayout = llCaptchaLayout;
        this.passwordLayout = llPwdLayout;
        this.loginSplit = loginSplit;
        this.backLayout = rlBack;
        this.agreementText = tvAgreement;
        this.captchaCountryCodeText = tvCaptchaCountryCode;
        this.choosePwdText = tvChoosePwd;
        this.chooseVercodeText = tvChooseVercode;
        this.countryCodeText = tvCountryCode;
        this.nationText = tvNation;
        this.registerText = tvRegister;
        this.welcomeText = tvWelcome;
    }

    @NonNull
    public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false) with the default component, so the returned root
        // has no parent until the caller adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is non-null it supplies layout parameters for the inflated view, and
        // attachToRoot decides whether the view is also added to it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_mobile, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityLoginMobileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passes a null root with attachToRoot false, so no layout parameters come from a parent.
        return ViewDataBinding.inflateInternal(inflater, R.layout.activity_login_mobile, null, false, component);
    }

    public static ActivityLoginMobileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginMobileBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of an activity_login_mobile inflation.
        return (ActivityLoginMobileBinding)ViewDataBinding.bind(component, view, R.layout.activity_login_mobile);
    }
}
