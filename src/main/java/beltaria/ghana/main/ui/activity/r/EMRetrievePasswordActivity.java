/*
 * The first step of password recovery. It checks the typed phone number, asks the server to send a
 * recovery SMS (request code 1), and on success opens EMRetrievePasswordGetCaptchaActivity with
 * that number. When that screen returns RESULT_OK under request code 1, this screen sets RESULT_OK
 * and closes, so success travels back down the chain.
 */
package beltaria.ghana.main.ui.activity.r;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityRetrievePasswordBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 找回登录密码
 */
public class EMRetrievePasswordActivity extends BaseActivity {

    private ActivityRetrievePasswordBinding binding;
    /**
     * Captured when the request is sent and forwarded to the captcha screen in onSuccess.
     */
    private String mobile;

    /**
     * 请求验证码
     */
    private void requestCaptcha(String msgType) {
        // A blank or malformed number shows a toast and sends nothing.
        mobile = binding.etMobile.getText().toString().trim();
        if (StringUtils.isBlank(mobile)) {
            ToastUtils.showLong(R.string.login_mobile_empty);
            return;
        }
        if (!StringUtils.isMobileValid(mobile)) {
            ToastUtils.showLong(R.string.phone_format);
            return;
        }

        // msgType is not part of this URL; only the trimmed number is appended.
        String url = Constants.API_BASE_URL + "/authentication/sendFindUserSmsCode/" + mobile;
        // Request code 1 matches the single branch in onSuccess.
        netHelper.postBody(1, url, "", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retrieve_password;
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_retrieve_password);

        binding.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMRetrievePasswordActivity.this.finish();
            }
        });
    }

    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case 1:
                if (response.isOk()) {
                    Intent intent = new Intent(this, EMRetrievePasswordGetCaptchaActivity.class);
                    intent.putExtra("mobile", mobile);
                    // Request code 1 is the value checked in onActivityResult below.
                    startActivityForResult(intent, 1);
                    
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
            // Matches the request code used when the captcha screen was started.
            case 1:
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the captcha button is handled; other clicks are ignored.
        if (v.getId() == R.id.bt_get_captcha) {
            requestCaptcha("1");
        }
    }

}
