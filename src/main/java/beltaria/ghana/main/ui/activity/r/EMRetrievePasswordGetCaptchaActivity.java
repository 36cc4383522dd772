/*
 * Verifies a password-recovery code and signs the user in with it. The code is typed on an
 * on-screen number pad into a CaptchaEditText, and when entry is complete a mobile login request
 * (request code 1) is posted. On an ok response the session is saved in shared preferences and in
 * the request headers, then the set-password screen is opened and this screen ends with RESULT_OK.
 * A failed login clears the typed code for another try. Resend posts request code 3 and restarts
 * the countdown button.
 */
package beltaria.ghana.main.ui.activity.r;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;

import io.branch.referral.Branch;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;

import java.util.HashMap;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLoginEntity;
import beltaria.ghana.main.ui.activity.s.EMSetPasswordActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.widget.TimeButton;
import beltaria.ghana.main.ui.widget.etcaptcha.CaptchaEditText;
import beltaria.ghana.main.ui.widget.numpad.NumberPad;
import beltaria.ghana.main.ui.widget.numpad.OnNumberClickListener;
import beltaria.ghana.main.util.ChannelUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;
import beltaria.ghana.main.util.t.TDevice;

/**
 * 忘记登录密码 -> 手机验证码验证
 */
public class EMRetrievePasswordGetCaptchaActivity extends BaseActivity {
    /**
     * Read from the "mobile" intent extra in initViews and used in both the resend and the login
     * request.
     */
    private String mobile;
    public CaptchaEditText captchaInput;
    private TimeButton timeButton;
    /**
     * Set by onCaptchaEntered just before loginWithMobile reads it.
     */
    private String captcha;
    /**
     * Assigned in initViews; the login branch of onSuccess writes the session through it.
     */
    private SharedPreferencesUtil prefs;

    /**
     * 重发验证码短信
     */
    private void sendCaptchaSms(String msgType) {
        
        // msgType is not used; the URL carries only the number, the same endpoint as the previous
        // recovery screen.
        String url = Constants.API_BASE_URL + "/authentication/sendFindUserSmsCode/" + mobile;
        // Request code 3 selects the resend branch in onSuccess, which restarts the countdown.
        netHelper.postBody(3, url, "", null);
    }

    /**
     * 重新发送验证码
     */
    private void onResendClick(View view) {
        // Wired as the countdown button's click listener in initViews.
        sendCaptchaSms("1");
    }

    /**
     * 验证码输入完毕, 开始校验
     */
    private void onCaptchaEntered(final String captcha) {
        this.captcha = captcha;
        // Called once the input reports a complete code, so each complete entry starts a network
        // check and a login attempt.
        checkNetworkAndLogin();
    }

    private void checkNetworkAndLogin() {
        // 判断是否有网络
        if (!TDevice.isNetworkConnectedFor(this)) {
            // When offline, no request is sent and the typed code stays in the field.
            UIUtils.showToastCentered(getString(R.string.app_no_network));
            return;
        }
        loginWithMobile();
    }

    /**
     * 手机号验证码登录
     */
    private void loginWithMobile() {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("deviceNo", TDevice.getDeviceId());// 设备唯一标识
        params.put("deviceType", "2");// 终端类型
        // Four build fields joined with "|", in the order brand, manufacturer, device, model.
        params.put("deviceBrand", Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.DEVICE + "|" + Build.MODEL);// 设备描述
        params.put("appChannelCode", ChannelUtil.getChannel(BaseApplication.getInstance()));// app渠道码
        
        String url = Constants.API_BASE_URL + "/authentication/mobileLogin";
        // Request code 1 selects the login branch of onSuccess.
        netHelper.postMap(1, url, params, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_password_get_captcha;
    }

    @Override
    public void initImmersionBar() {
        // 透明状态栏，0.1透明度的黑色状态栏字体
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.1f)
                .statusBarAlpha(0f)
                .init();
    }

    @Override
    public void initViews() {
        // 初始化倒计时按钮
        timeButton = viewHelper.findView(R.id.tb_captcha);
        // The first countdown uses the key pageTag plus "1", while a resend uses pageTag alone, so
        // the two starts are saved under different keys.
        timeButton.saveAndStart(pageTag.concat("1"));
        timeButton.setOnClickListener(this::onResendClick);

        // 读取Shared参数
        prefs = SharedPreferencesUtil.getInstance(this);

        mobile = getIntent().getStringExtra("mobile");
        // 显示手机号
        SpannableStringBuilder spannedString = StringUtils.applyRegexSpanToString(
                getString(R.string.login_captcha_tip) + getString(R.string.login_country_code) + mobile,
                ContextCompat.getColor(this, R.color.blue_3F51B6_s),
                "(" + getString(R.string.login_country_code).replace("(", "\\(").replace(")", "\\)").replace("+", "\\+") + mobile + ")",
                1
        );
        // The pattern escapes "(", ")" and "+" in the country code so they match literally, and
        // the colored span covers the country code followed by the number.
        viewHelper.setSpannableText(R.id.tv_captcha_mobile, spannedString);

        captchaInput = viewHelper.findView(R.id.cet_captcha);
        // Completing the code starts validation at once; there is no separate submit button.
        captchaInput.setListener(this::onCaptchaEntered);

        NumberPad numberPad = viewHelper.findView(R.id.number_pad);
        // Input reaches the captcha field only through this pad: delete removes the last character
        // and each digit is appended.
        numberPad.setOnNumberClickListener(new OnNumberClickListener() {

            @Override
            public void onDelete() {
                captchaInput.deleteLast();
            }

            @Override
            public void onDigit(String digit) {
                captchaInput.inputCharacter(digit);
            }
        });

        viewHelper.findView(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMRetrievePasswordGetCaptchaActivity.this.finish();
            }
        });
    }

    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case 1:
                if (response.isOk()) {
                    postEvent(9001);
                    EMLoginEntity entity = GsonTools.fromJson(response.getData(), EMLoginEntity.class);
                    // If parsing fails, the method returns without clearing the input or leaving
                    // the screen.
                    if (entity == null) {
                        return;
                    }

                    // Branch identity is the user id from the login response.
                    Branch.getInstance().setIdentity(entity.getId());

                    // 更新登录状态
                    prefs.setLoginStatus(true);
                    prefs.setAuthorization(entity.getToken());
                    prefs.setUserId(entity.getId());
                    prefs.setLoginPwdStatus(entity.isLoginPwdFlag());
                    prefs.setPhoneNum(entity.getMobile());
                    prefs.setRealName(entity.getName());
                    prefs.setPicture(entity.getPicture());
                    // Stored under a key made of the mobile number followed by "userState"; the
                    // commit on the next line writes the edits synchronously.
                    prefs.getEditor().putInt(entity.getMobile() + "userState", entity.getAppRedirectStatus());
                    prefs.getEditor().commit();

                    // 请求头参数
                    RequestHeader.setAuthorization(prefs.getAuthorization());
                    RequestHeader.setUid(prefs.getUserId());

                    // Only a redirect status of 1 logs the registration-complete Branch event.
                    if (entity.getAppRedirectStatus() == 1) {
                        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                                .addCustomDataProperty("register_mobile", entity.getId())
                                .logEvent(this);
                    }
                    Intent setPasswordIntent = new Intent(this, EMSetPasswordActivity.class);
                    startActivityForResult(setPasswordIntent, EMSetPasswordActivity.REQUEST_CODE);
                    // RESULT_OK is set before finish, so EMRetrievePasswordActivity also closes
                    // when this screen ends.
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // Any response that is not ok clears the typed code so the user can enter it
                // again.
                captchaInput.clear();
                break;
            case 3:
                // 获取验证码
                if (response.isOk()) {
                    // The resend succeeded; the countdown restarts and the number is shown again
                    // as plain text, without the country code or coloring.
                    timeButton.saveAndStart(pageTag);
                    viewHelper.setText(R.id.tv_captcha_mobile, getString(R.string.login_captcha_tip) + mobile);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Closes this screen when the set-password screen returns RESULT_OK under its request
            // code.
            case EMSetPasswordActivity.REQUEST_CODE:
                finish();
                break;
        }
    }

    /**
     * Clicks are wired directly to listeners in initViews, so nothing is routed through here.
     */
    @Override
    public void onClick(View v) {

    }

}
