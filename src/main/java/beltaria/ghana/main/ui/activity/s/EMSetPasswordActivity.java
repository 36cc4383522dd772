/*
 * Lets the user choose a new login password. The eye checkbox switches the field between plain and
 * masked text, and confirm checks the password, hashes it with MD5 and posts it to setLoginPwd
 * (request code 1). On an ok response the stored password flag is set and the screen returns
 * RESULT_OK.
 */
package beltaria.ghana.main.ui.activity.s;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivitySetPasswordBinding;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 设置登录密码
 */
public class EMSetPasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used by callers as the request code when they start this screen for a result.
     */
    public static final int REQUEST_CODE = 0;
    private ActivitySetPasswordBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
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

        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_password);

        getIntent().getBooleanExtra("fromRegister", false);

        // 监听显示/隐藏密码复选框
        binding.cbEye.setOnCheckedChangeListener(this);

        binding.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMSetPasswordActivity.this.finish();
            }
        });
    }

    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);
        switch (requestCode) {
            case 1:
                // 修改登录密码
                if (response.isOk()) {
                    ToastUtils.showLong(R.string.set_success);
                    // 修改成功，更新设置登录密码状态
                    SharedPreferencesUtil.getInstance(this).setLoginPwdStatus(true);
                    // Set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain single-line text, and unchecked masks it.
        if (isChecked) {
            binding.etPassword.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        } else {
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        binding.etPassword.postInvalidate();
        // 重新定位光标位置
        Spannable text = binding.etPassword.getText();
        if (text != null) {
            // Moves the caret to the end of the text after the display mode changes; a null text
            // is skipped.
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            // 友盟统计
            Map<String, Object> params = new HashMap<>();
            params.put("Click_submit", "");
            MobclickAgent.onEventObject(this, "Register_set_password", params);
            
            // 密码验证
            String password = binding.etPassword.getText().toString().trim();
            if (StringUtils.isBlank(password)) {
                ToastUtils.showLong(R.string.login_input_password_hint);
                return;
            }
            if (!StringUtils.isPasswordValid(password)) {
                ToastUtils.showLong(R.string.set_password_tip);
                return;
            }
            // 设置登录密码
            HashMap<String, Object> reqEntity = new HashMap<>();
            // Only the MD5 hash of the trimmed password is sent, never the plain text.
            reqEntity.put("password", MD5Util.md5(password));
            
            // Request code 1 matches the success branch that updates the stored password flag.
            netHelper.postMap(1, Constants.API_BASE_URL + "/authentication/setLoginPwd", reqEntity, null);
        }
    }

}
