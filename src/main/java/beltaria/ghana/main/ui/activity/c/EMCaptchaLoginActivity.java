/*
 * Login screen that asks for a phone number and requests a verification code for it. The
 * get-captcha button sends type "1" and the voice-captcha view sends type "2", and sendCaptcha
 * validates the number before posting. onSuccess dispatches on the request id. A sent code opens
 * EMLoginCaptchaActivity with the phone and type; the agreement reply makes the agreement text
 * clickable. When that child screen ends with RESULT_OK, this screen finishes too.
 */
package beltaria.ghana.main.ui.activity.c;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityRegisterBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.l.EMLoginCaptchaActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 验证码方式登录界面
 */

public class EMCaptchaLoginActivity extends BaseActivity {
    private String phone;
    private String msgType;
    private ActivityRegisterBinding binding;

    @Override
    public void initImmersionBar() {
	    // Fully transparent status bar with dark status-bar text, suited to a light background
	    // behind it.
	    ImmersionBar.with(this)
		.statusBarColor(R.color.transparent)
		.statusBarDarkFont(true, 0.1f)
		.statusBarAlpha(0f)
		.init();
    }

    @Override
	public void initViews() {
		// The binding is created here rather than in a separate initBinding step, so every binding
		// access must come after this line.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
		// The back control simply finishes the screen without setting a result.
		binding.rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        // Uses request id 2; a successful reply builds the agreement link in onSuccess.
        requestAgreement();
	}

    private void requestAgreement() {
        netHelper.get(2, Constants.PRIVACY_CONTRACT_URL, null);
    }

    private void sendCaptcha(String messageType){
        // Type and phone are kept in fields so onSuccess can pass on the values used for the
        // request; a second tap before the reply overwrites them.
        msgType = messageType;
        phone = binding.etMobile.getText().toString().trim();
        // A blank number stops here with a toast and sends nothing; a non-blank one must still
        // pass isMobileValid before any request is made.
        if(StringUtils.isBlank(phone)) {
            ToastUtils.showLong(R.string.login_mobile_empty);
            return;
        }
        if(StringUtils.isMobileValid(phone)) {
            // Phone and type are appended as path segments and the body is an empty string; the
            // reply reaches onSuccess with id 1.
            netHelper.postBody(1, Constants.API_BASE_URL + "/authentication/sendSmsCode/" + phone + "/" + messageType, "", null);
        } else {
            ToastUtils.showLong(R.string.phone_format);
        }
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        switch (id) {
            case 1:
                if(response.isOk()){
                    Intent intent = new Intent(this, EMLoginCaptchaActivity.class);
                    intent.putExtra("mobile", phone);
                    intent.putExtra("msgType", msgType);
                    // The request code is checked in onActivityResult, where RESULT_OK closes this
                    // screen as well.
                    startActivityForResult(intent, EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA);
                }
                break;
            case 2:
                if(response.isOk()){
                    // Turns the privacy-agreement title, quoted in curly quotes, into a clickable
                    // link inside the notice text, pointing at the "data" value from the reply.
                    UIUtils.setClickableText(this,binding.tvAgreement,getResources().getString(R.string.notify_agreement),
                            "“"+getString(R.string.privacy_agreement)+"”",response.getDataJSONObject().optString("data")+"",
                            getString(R.string.privacy_agreement));
                }
                break;
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as the cancelled result from a back press on the captcha
		// screen, leaves this screen open.
		switch (resultCode) {
		case RESULT_OK:
			if(EMLoginCaptchaActivity.REQUEST_CODE_CAPTCHA == requestCode) {
				finish();
			}
			break;
		}
	}


	@Override
    public void onClick(View v) {
        if(v.getId() == R.id.bt_get_captcha) {
            sendCaptcha("1");
        }
        if(v.getId() == R.id.tv_voice_captcha) {
            sendCaptcha("2");
        }
	}

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

}
