/*
 * For a signed-in user setting a login password, verifies the phone number first. It shows the
 * number saved in shared preferences, and the button requests an SMS code for it (request code 1).
 * On success it opens EMLoginCaptchaActivity with the fromPwdManage flag, and a RESULT_OK returned
 * from there is passed back before this screen closes.
 */
package beltaria.ghana.main.ui.activity.s;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivitySetPasswordGetCaptchaBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.l.EMLoginCaptchaActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 设置登录密码 -> 验证手机号码
 */
public class EMSetPasswordGetCaptchaActivity extends BaseActivity {
    private String mobile;
    private String messageType;

    /**
     * Created in initBinding; initViews writes to etMobile, so initBinding must have run before
     * initViews.
     */
    private ActivitySetPasswordGetCaptchaBinding binding;

    /**
     * 请求验证码，由于登录后，已经知道手机号码，因此这里直接请求验证码
     */
    private void requestCaptcha(String msgType) {
        // Stored so the success branch can forward the message type to the captcha screen.
        messageType = msgType;
        // The number is not validated here; it comes straight from the stored preferences.
        String url = Constants.API_BASE_URL + "/authentication/sendSmsCode/" + mobile + "/" + msgType;
        netHelper.postBody(1, url, "", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password_get_captcha;
    }

    @Override
    public void initViews() {
        
        titleBar.setTitle(getString(R.string.set_password));

        // The number saved at login is shown in the field and reused for the send-code request.
        mobile = SharedPreferencesUtil.getInstance(this).getPhoneNum();
        binding.etMobile.setText(mobile);
    }

    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case 1:
                if (response.isOk()) {
                    Intent intent = new Intent(this, EMLoginCaptchaActivity.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("msgType", messageType);
                    // fromPwdManage tells the captcha screen it was opened from this flow, not
                    // from registration.
                    intent.putExtra("fromPwdManage", true);
                    startActivityForResult(intent, EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA);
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
            // Only a RESULT_OK under the captcha request code closes this screen; other results
            // leave it open.
            case EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_get_captcha) {
            // Always requests a text code; this screen has no voice option.
            requestCaptcha("1");
        }
    }

    @Override
    public void initBinding(@Nullable Bundle savedInstanceState) {
        super.initBinding(savedInstanceState);
        // The content view is set through data binding here, which produces the binding that
        // initViews relies on.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_password_get_captcha);
    }
}
