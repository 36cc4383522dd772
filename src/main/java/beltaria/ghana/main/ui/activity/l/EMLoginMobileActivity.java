/*
 * Runs a phone-number login screen with two modes, password and SMS captcha, chosen by two tab
 * labels that swap which layout is visible. Password login checks the phone and password, posts
 * them with device details under request code 1, and on an OK response stores the returned session
 * in preferences, sets the request headers and finishes with RESULT_OK. Captcha mode posts a
 * send-code request under code 3 and, on success, opens the captcha screen with the number and
 * message type; that screen's RESULT_OK is passed through the same way. The agreement text is
 * fetched at startup under code 2 and shown as a clickable span.
 */
package beltaria.ghana.main.ui.activity.l;

import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.branch.referral.Branch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityLoginMobileBinding;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLoginEntity;
import beltaria.ghana.main.ui.activity.r.EMRegisterActivity;
import beltaria.ghana.main.ui.activity.r.EMRetrievePasswordActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.c.ClearEditText;
import beltaria.ghana.main.ui.widget.s.SimpleTextWatcher;
import beltaria.ghana.main.util.ChannelUtil;
import beltaria.ghana.main.util.LogUtils;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;
import beltaria.ghana.main.util.t.TDevice;

/**
 * Acts as the check-changed listener for the eye checkbox, so onCheckedChanged below switches
 * password masking.
 */
public class EMLoginMobileActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private SharedPreferencesUtil prefs;
    private View loginButton;
    private TextView agreementText;
    private ActivityLoginMobileBinding binding;
    /**
     * Filled from the code-2 response and handed to the clickable span as the content behind the
     * agreement link.
     */
    private String agreementContent;
    /**
     * Read in submitLogin from the password-mode fields, trimmed; the password is only sent as its
     * MD5 hash.
     */
    private String phone;
    private String password;
    /**
     * msgType and mobile are saved by sendSmsCode so the code-3 success branch can forward them to
     * the captcha screen; they always hold the values of the latest send request.
     */
    private String msgType;
    private String mobile;

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.1f)
                .statusBarAlpha(0f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_mobile;
    }

    /**
     * Request code 2 routes the response to the agreement branch of onSuccess; no parameters are
     * sent.
     */
    private void requestAgreement() {
        netHelper.get(2, Constants.PRIVACY_CONTRACT_URL, null);
    }

    @Override
    public void initViews() {
        prefs = SharedPreferencesUtil.getInstance(this);
        // The binding replaces the layout, so the views below are looked up in the one shown.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_mobile);

        ClearEditText etMobile = this.viewHelper.findView(R.id.et_mobile);
        this.loginButton = this.viewHelper.findView(R.id.bt_login);
        this.agreementText = this.viewHelper.findView(R.id.tv_agreement);

        // Starts disabled; the watcher below enables it only while et_mobile holds text, e.g.
        // typing "0" enables it and deleting that character disables it again.
        this.loginButton.setEnabled(false);


        binding.choosePwdText.setOnClickListener(this::showPasswordTab);
        binding.chooseVercodeText.setOnClickListener(this::showCaptchaTab);
        // The text-code button passes message type "1" and the voice-code button "2"; both go
        // through the same checks in sendSmsCode.
        binding.getTextCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerSmsCode(EMLoginMobileActivity.this, "1");
            }
        });
        binding.getVoiceCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerSmsCode(EMLoginMobileActivity.this, "2");
            }
        });

        // toggle password visibility
        binding.eyeCheckBox.setOnCheckedChangeListener(this);

        etMobile.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        binding.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Sent once per initViews; until its response arrives the agreement text has no clickable
        // span.
        requestAgreement();
    }

    /**
     * Checks run in order: a blank number shows the empty toast, a badly formatted one shows the
     * format toast, and only a valid number is posted. Number and type become path segments, e.g.
     * type "2" gives .../sendSmsCode/<mobile>/2, with an empty body.
     */
    private void sendSmsCode(String msgTypeStr) {
        msgType = msgTypeStr;
        mobile = binding.captchaMobileEdit.getText().toString().trim();
        LogUtils.d(TAG, "phone code="+mobile);
        if (StringUtils.isBlank(this.mobile)) {
            ToastUtils.showLong(R.string.login_mobile_empty);
        } else if (StringUtils.isMobileValid(this.mobile)) {
            netHelper.postBody(3, Constants.API_BASE_URL + "/authentication/sendSmsCode/"+mobile+"/"+msgTypeStr, "", null);
        } else {
            ToastUtils.showLong(R.string.phone_format);
        }
    }

    /**
     * The base class handles the response first; a non-OK response is ignored here. Each case
     * matches the request code passed when the request was sent.
     */
    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);

        if (response.isOk()) {
            switch(requestCode) {
                case 1:
                    // Event 9001 is posted before parsing, so it fires even when the data cannot
                    // be parsed and the method returns early without storing anything.
                    postEvent(9001);
                    // parse the login result
                    EMLoginEntity loginEntity = GsonTools.fromJson(response.getData(), EMLoginEntity.class);
                    if (loginEntity == null) {
                        return;
                    }
                    // BRANCH
                    Branch.getInstance().setIdentity(loginEntity.getId());
                    // login success
                    this.prefs.setLoginStatus(true);
                    this.prefs.setAuthorization(loginEntity.getToken());
                    this.prefs.setUserId(loginEntity.getId());
                    this.prefs.setLoginPwdStatus(loginEntity.isLoginPwdFlag());

                    this.prefs.setPhoneNum(loginEntity.getMobile());
                    this.prefs.setRealName(loginEntity.getName());
                    this.prefs.setPicture(loginEntity.getPicture());
                    // The redirect status is stored per phone number under the mobile followed by
                    // "userState", so two numbers on one device keep separate entries; the commit
                    // below writes it.
                    this.prefs.getEditor().putInt(loginEntity.getMobile() + "userState", loginEntity.getAppRedirectStatus());
                    this.prefs.getEditor().commit();
                    // Headers are read back from prefs after storing, so requests sent from now on
                    // carry the new token and user id.
                    RequestHeader.setAuthorization(this.prefs.getAuthorization());
                    RequestHeader.setUid(this.prefs.getUserId());

                    this.setResult(RESULT_OK);
                    this.finish();
                    break;
                case 2:
                    // The agreement content sits under the "data" key of the response's data
                    // object; optString does not throw when that key is missing.
                    JSONObject data = response.getDataJSONObject();
                    agreementContent = data.optString("data");
                    UIUtils.setClickableSpanText(this, binding.agreementText, this.getResources().getString(R.string.notify_agreement),
                            "\u201c"+getString(R.string.privacy_agreement)+"\u201d",
                            agreementContent, getString(R.string.privacy_agreement), getString(R.string.notify_agreement_end));

                    break;
                case 3:
                    // Code 3 marks a sent code; the captcha screen gets the number and type saved
                    // by sendSmsCode, and its result lands in onActivityResult.
                    Intent intent = new Intent(this, EMLoginCaptchaActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("msgType", msgType);
                    startActivityForResult(intent, EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA);
                    break;
            }
        }
    }

    /**
     * Static entry to the private sendSmsCode, used by the two send-code click listeners.
     */
    public static void triggerSmsCode(EMLoginMobileActivity activity, String msgType) {
        activity.sendSmsCode(msgType);
    }

    public static View getLoginButton(EMLoginMobileActivity activity) {
        return activity.loginButton;
    }

    /**
     * The two tab methods mirror each other: the chosen label turns black, the other grey, and
     * only the chosen layout stays visible.
     */
    private void showCaptchaTab(View view) {
        binding.choosePwdText.setTextColor(getResources().getColor(R.color.gray_text_base));
        binding.chooseVercodeText.setTextColor(getResources().getColor(R.color.black_base));
        binding.passwordLayout.setVisibility(View.GONE);
        binding.captchaLayout.setVisibility(View.VISIBLE);
    }

    private void showPasswordTab(View view) {
        binding.choosePwdText.setTextColor(getResources().getColor(R.color.black_base));
        binding.chooseVercodeText.setTextColor(getResources().getColor(R.color.gray_text_base));
        binding.passwordLayout.setVisibility(View.VISIBLE);
        binding.captchaLayout.setVisibility(View.GONE);
    }

    /**
     * The request code is not checked, so RESULT_OK from any child, including the
     * retrieve-password and register screens started in onClick, also closes this screen with
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Checks run in order: blank phone, bad format, blank password; the first one that fails shows
     * its toast and nothing is sent. deviceType is always "2", and deviceBrand joins brand,
     * manufacturer, device and model with "|".
     */
    private void submitLogin() {
        this.phone = this.binding.mobileEdit.getText().toString().trim();
        this.password = this.binding.passwordEdit.getText().toString().trim();
        if (StringUtils.isBlank(this.phone)) {
            ToastUtils.showLong(R.string.login_mobile_empty);
        } else if (!StringUtils.isMobileValid(this.phone)) {
            ToastUtils.showLong(R.string.phone_format);
        } else if (StringUtils.isBlank(this.password)) {
            ToastUtils.showLong(R.string.login_input_password_hint);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", this.phone);
            params.put("password", MD5Util.md5(this.password));
            params.put("deviceNo", TDevice.getDeviceId());
            params.put("deviceType", "2");
            params.put("deviceBrand", Build.BRAND+"|"+Build.MANUFACTURER + "|" + Build.DEVICE + "|" + Build.MODEL);
            params.put("appChannelCode", ChannelUtil.getChannel(BaseApplication.getInstance()));
            netHelper.postMap(1, Constants.API_BASE_URL + "/authentication/login", params, null);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                submitLogin();
                break;
            // Forget-password and register both use request code 0; their results reach
            // onActivityResult above.
            case R.id.bt_forget:
                Intent intent = new Intent(this, EMRetrievePasswordActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_register:
                intent = new Intent(this, EMRegisterActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the to-login-activity flag whenever this screen is destroyed, whether login
        // succeeded or not.
        SharedPreferencesUtil.getInstance(this).setToLoginActivity(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            binding.passwordEdit.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else {
            binding.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        binding.passwordEdit.postInvalidate();
        // 切换后将EditText光标置于末尾
        CharSequence charSequence = binding.passwordEdit.getText();
        if (charSequence != null) {
            // An EditText's text is an Editable, which is Spannable, so the cast holds; setting
            // the selection to the length keeps the cursor at the end after the transformation
            // swap.
            Spannable spannableText = (Spannable) charSequence;
            Selection.setSelection(spannableText, charSequence.length());
        }
    }
}
