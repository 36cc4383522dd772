/*
 * Checks a phone number with a code typed on an on-screen number pad and logs the user in. A code
 * can be requested by SMS ("1") or by voice ("2") through request 3. msgType remembers the last
 * type asked for, so the response knows whether to open the voice dialog or start the SMS button's
 * timer. When the captcha field's listener reports input, the code checks the network and posts
 * request 1 with the mobile number, the code and device details. A successful login writes the
 * token and profile into SharedPreferencesUtil and RequestHeader, and logs a sign-up or a login
 * depending on appRedirectStatus. It then returns RESULT_OK, either directly or after the
 * set-password screen.
 */
package beltaria.ghana.main.ui.activity.l;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import io.branch.referral.Branch;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

import java.util.HashMap;
import java.util.Map;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLoginEntity;
import beltaria.ghana.main.ui.activity.s.EMSetPasswordActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.dialog.VoiceCodeDialog;
import beltaria.ghana.main.ui.widget.TimeButton;
import beltaria.ghana.main.ui.widget.etcaptcha.CaptchaEditText;
import beltaria.ghana.main.ui.widget.etcaptcha.CaptchaInputListener;
import beltaria.ghana.main.ui.widget.numpad.NumberPad;
import beltaria.ghana.main.ui.widget.numpad.OnNumberClickListener;
import beltaria.ghana.main.util.ChannelUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;
import beltaria.ghana.main.util.t.TDevice;

/**
 * @description: 验证码页面
 */
public class EMLoginCaptchaActivity extends BaseActivity {

    /**
     * Taken from the "mobile" extra. It is used in the send-code URL, the login body and the text
     * shown on screen.
     */
    private String mobile;
    private TimeButton captchaButton;
    private TimeButton voiceCaptchaButton;
    /**
     * Written only by the captcha listener, just before mobileLogin reads it for the request body.
     */
    private String captchaCode;
    private SharedPreferencesUtil prefs;
    public CaptchaEditText captchaEditText;

    /**
     * Starts from the "msgType" extra and is overwritten by each requestSmsCode call. onSuccess
     * case 3 reads it to choose between the voice dialog and the SMS timer.
     */
    private String msgType;
    public static final int REQUEST_CODE_CAPTCHA = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_captcha;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.1f)
                .statusBarAlpha(0f)
                .init();
    }

    @Override
    public void initViews() {
        HashMap<String, Object> pageMap = new HashMap<>();
        pageMap.put("Enter_ver_code_page", "");
        MobclickAgent.onEventObject(this, "Register_ver_Code", pageMap);
        prefs = SharedPreferencesUtil.getInstance(this);
        mobile = getIntent().getStringExtra("mobile");
        captchaButton = viewHelper.findView(R.id.tb_captcha);
        captchaButton.setText(getString(R.string.login_get_captcha));
        // With the extra "1", the SMS button's timer starts at once with pageTag plus "1". With
        // "2", showVoiceCodeDialog starts the voice button's timer with pageTag plus "2".
        if ("1".equals(getIntent().getStringExtra("msgType"))) {
            captchaButton.saveAndStart(pageTag.concat("1"));
        }
        captchaButton.setOnClickListener(this::onSmsCodeClick);
        voiceCaptchaButton = viewHelper.findView(R.id.tb_voice_captcha);
        voiceCaptchaButton.setText(getString(R.string.voice_captcha));
        // The voice button is hidden but keeps its layout space. Its timer is still started
        // through showVoiceCodeDialog.
        voiceCaptchaButton.setVisibility(View.INVISIBLE);
        msgType = getIntent().getStringExtra("msgType");
        if ("2".equals(msgType)) {
            showVoiceCodeDialog();
        }
        voiceCaptchaButton.setOnClickListener(this::onVoiceCodeClick);

        captchaEditText = viewHelper.findView(R.id.cet_captcha);
        captchaEditText.setListener(new CaptchaInputListener() {
            @Override
            public void onCaptchaInput(String input) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("Submit", "");
                MobclickAgent.onEventObject(EMLoginCaptchaActivity.this, "Register_ver_Code", map);
                captchaCode = input;
                // With no network, only a toast appears and the entered code stays in the field.
                verifyNetworkAndLogin();
            }
        });

        NumberPad numberBoard = viewHelper.findView(R.id.number_pad);
        numberBoard.setOnNumberClickListener(new OnNumberClickListener() {
            @Override
            public void onDigit(String digit) {
                captchaEditText.inputCharacter(digit);
            }

            @Override
            public void onDelete() {
                captchaEditText.deleteLast();
            }
        });
        // The shown text is the tip, then the country code, then the mobile number.
        viewHelper.setText(R.id.tv_captcha_mobile, getString(R.string.login_captcha_tip) + getString(R.string.login_country_code) + mobile);
        viewHelper.findView(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logFirebaseEvent(String username, String event) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // The value passed as username, which is the mobile number at both call sites, is sent
        // under FirebaseAnalytics.Param.SUCCESS.
        bundle.putString(FirebaseAnalytics.Param.SUCCESS, username);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    private void onSmsCodeClick(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("Reget_ver_code", "SMS_ver_code");
        MobclickAgent.onEventObject(EMLoginCaptchaActivity.this, "Register_ver_Code", map);
        requestSmsCode("1");
    }

    private void onVoiceCodeClick(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("Reget_ver_code", "Voice_ver_code");
        MobclickAgent.onEventObject(EMLoginCaptchaActivity.this, "Register_ver_Code", map);
        requestSmsCode("2");
    }

    private void requestSmsCode(String msgType) {
        this.msgType = msgType;
        // For example, mobile 0241234567 and type "2" post to BASE_URL +
        // "/authentication/sendSmsCode/0241234567/2" with an empty body. The response arrives as
        // id 3.
        netHelper.postBody(3, Constants.BASE_URL + "/authentication/sendSmsCode/" + mobile + "/" + msgType, "", null);
    }

    private void verifyNetworkAndLogin() {
        if (!TDevice.isNetworkConnectedFor(this)) {
            UIUtils.showToastCentered(getString(R.string.app_no_network));
        } else {
            mobileLogin();
        }
    }

    private void mobileLogin() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captchaCode);
        params.put("deviceNo", DeviceUtils.getUniqueDeviceId());
        params.put("deviceType", "2");
        // The four Build fields are joined with "|", in the form brand|manufacturer|device|model.
        params.put("deviceBrand", Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.DEVICE + "|" + Build.MODEL); // 手机厂商及型号
        params.put("appChannelCode", ChannelUtil.getChannel(BaseApplication.getInstance()));// 渠道标识
        netHelper.postMap(1, Constants.BASE_URL + "/authentication/mobileLogin", params, null);
    }

    private void showVoiceCodeDialog() {
        voiceCaptchaButton.saveAndStart(pageTag.concat("2"));
        String text = String.format(getString(R.string.voice_captcha_notice), getString(R.string.login_country_code) + mobile);
        // The parentheses and "+" in the country code are escaped so that the pattern matches the
        // literal text. For example, "(+1)" becomes "\(\+1\)". Group 1, the country code and
        // number, is coloured.
        SpannableStringBuilder spannableStringBuilder = StringUtils.applyRegexSpanToString(text, ContextCompat.getColor(this, R.color.blue_3F51B6_s), "(" + getString(R.string.login_country_code).replace("(", "\\(").replace(")", "\\)").replace("+", "\\+") + mobile + ")", 1);

        new VoiceCodeDialog(this)
                .setContent(spannableStringBuilder)
                .show();
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        switch (id) {
            case 1:
                Map<String, Object> map = new HashMap<>();
                if (response.isOk()) {
                    postEvent(9001);
                    EMLoginEntity loginEntity = GsonTools.fromJson(response.getData(), EMLoginEntity.class);
                    // If the data cannot be parsed into an entity, handling stops: nothing is
                    // stored, no result is set and no Register_result event is sent.
                    if (loginEntity == null) return;

                    Branch.getInstance().setIdentity(loginEntity.getId());
                    prefs.setLoginStatus(true);
                    prefs.setAuthorization(loginEntity.getToken());
                    prefs.setUserId(loginEntity.getId());
                    prefs.setLoginPwdStatus(loginEntity.isLoginPwdFlag());
                    prefs.setPhoneNum(loginEntity.getMobile());
                    prefs.setRealName(loginEntity.getName());
                    prefs.setPicture(loginEntity.getPicture());
                    // The redirect status is stored under the mobile number followed by
                    // "userState", for example "0241234567userState".
                    prefs.getEditor().putInt(loginEntity.getMobile() + "userState", loginEntity.getAppRedirectStatus());
                    prefs.getEditor().commit();
                    // The new token and user id are copied into RequestHeader from preferences
                    // after they have been stored there.
                    RequestHeader.setAuthorization(prefs.getAuthorization());
                    RequestHeader.setUid(prefs.getUserId());
                    if (loginEntity.isLoginPwdFlag()) {
                        SharedPreferencesUtil.getInstance(EMLoginCaptchaActivity.this).setLoginPwdStatus(true);
                    }
                    // An appRedirectStatus of 1 is logged as a sign-up to both Firebase and
                    // Branch. Any other value is logged to Firebase as a login.
                    if (loginEntity.getAppRedirectStatus() == 1) {
                        logFirebaseEvent(mobile, "sign_up");
                        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                                .addCustomDataProperty("user_id", loginEntity.getId())
                                .addCustomDataProperty("register_mobile", mobile)
                                .addCustomDataProperty("appName", UIUtils.getString(R.string.app_name))
                                .logEvent(EMLoginCaptchaActivity.this);
                    } else {
                        logFirebaseEvent(mobile, "login");
                    }
                    // From password management the new password is set first; onActivityResult(0)
                    // then passes RESULT_OK on.
                    if (getIntent().getBooleanExtra("fromPwdManage", false)) {
                        startActivityForResult(new Intent(this, EMSetPasswordActivity.class), EMSetPasswordActivity.REQUEST_CODE);
                    } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                    }
                    map.put("Result", "Success");
                } else {
                    map.put("Result", "Fail:" + response.getMessage());
                    // A failed login clears the code field so that a new code can be typed.
                    captchaEditText.clear();
                }
                // 注册结果统计
                MobclickAgent.onEventObject(EMLoginCaptchaActivity.this, "Register_result", map);
                break;
            case 3:
                if (response.isOk()) {
                    // The voice dialog starts the voice timer itself. Otherwise the SMS timer
                    // starts. A failed send-code response changes nothing on screen.
                    if ("2".equals(msgType)) {
                        showVoiceCodeDialog();
                    } else {
                        captchaButton.saveAndStart(pageTag.concat("1"));
                    }
                    viewHelper.setText(R.id.tv_captcha_mobile, getString(R.string.login_captcha_tip) + getString(R.string.login_country_code) + mobile);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK finishes this page. Any other result from the set-password screen leaves
        // it open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The set-password screen's RESULT_OK is passed on to this page's own caller.
                case EMSetPasswordActivity.REQUEST_CODE:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

}
