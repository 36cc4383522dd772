/*
 * Collects a phone number for registration, asks the server to send a verification code by text or
 * voice, then hands off to the captcha screen. On opening it requests the privacy agreement link
 * (request code 2) and shows it as a clickable span. The code buttons check the number and post
 * the send-code request (request code 1), and onSuccess routes each response by its request code.
 * The number and message type are kept when the request is sent so the success branch can pass
 * them on. A RESULT_OK from the captcha screen is passed back, and this screen closes.
 */
package beltaria.ghana.main.ui.activity.r;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityRegisterBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.l.EMLoginCaptchaActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 用户注册
 */
public class EMRegisterActivity extends BaseActivity {

    /**
     * Created in initViews, so requestCaptcha and the agreement branch of onSuccess depend on
     * initViews having run first.
     */
    private ActivityRegisterBinding binding;
    /**
     * Set just before the send-code request and read later in onSuccess, so it holds the number as
     * it was when the request went out.
     */
    private String mobile;
    private String messageType;

    /**
     * 隐私协议
     */
    private void requestPrivacyAgreement() {
        // Request code 2 sends the response to the agreement branch of onSuccess.
        netHelper.get(2, Constants.PRIVACY_CONTRACT_URL, null);
    }

    /**
     * 请求验证码
     * msgType 短信验证码类型：1-文字验证码 2-语音验证码
     */
    private void requestCaptcha(String msgType) {
        // Stored before validation, so a rejected number still updates it; it is only forwarded
        // after a successful send.
        messageType = msgType;

        mobile = binding.etMobile.getText().toString().trim();
        if (StringUtils.isBlank(mobile)) {
            ToastUtils.showLong(R.string.login_mobile_empty);
            return;
        }
        if (!StringUtils.isMobileValid(mobile)) {
            ToastUtils.showLong(R.string.phone_format);
            return;
        }
        // 发送短信
        String url = Constants.API_BASE_URL + "/authentication/sendSmsCode/" + mobile+"/"+msgType;
        // Empty body; request code 1 selects the branch in onSuccess that opens the captcha
        // screen.
        netHelper.postBody(1, url, "", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        binding.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMRegisterActivity.this.finish();
            }
        });
        // 请求隐私协议
        requestPrivacyAgreement();
    }

    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case 1:
                // A response that is not ok does nothing here beyond what super.onSuccess does.
                if (response.isOk()) {
                    Intent intent = new Intent(this, EMLoginCaptchaActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("msgType", messageType);
                    intent.putExtra("fromRegister", true);
                    startActivityForResult(intent, EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA);
                }
                break;
            case 2:
                String message = getResources().getString(R.string.notify_agreement);
                String protocolName = getString(R.string.privacy_agreement);
                // optString returns an empty string when "data" is missing, so the span is still
                // built, with an empty link.
                String protocolUrl = response.getDataJSONObject().optString("data");
                // The text is assembled as the message, then the quoted agreement name, then the
                // closing text.
                UIUtils.setClickableSpanText(this, binding.tvAgreement, message,
                        "“" + protocolName + "”", protocolUrl, protocolName,
                        getString(R.string.notify_agreement_end));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave this screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA:
                // Reports success to the screen that started registration before closing.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // If neither button matched, the map stays empty and the event is still logged with no
        // properties.
        Map<String, Object> map = new HashMap<>();
        if (v.getId() == R.id.bt_get_captcha) {
            requestCaptcha("1");
            map.put("Get_ver_code", "SMS_ver_code");
        }
        if (v.getId() == R.id.tv_voice_captcha) {
            requestCaptcha("2");
            map.put("Get_ver_code", "Voice_ver_code");
        }
        // Logged on every click, including clicks whose number failed validation in
        // requestCaptcha.
        MobclickAgent.onEventObject(this, "Register_PhoneNumber", map);
    }

}
