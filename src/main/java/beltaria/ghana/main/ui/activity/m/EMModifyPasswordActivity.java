/*
 * Changes the login password. The user types the old password, a new one and a confirmation, and
 * submitPasswordChange checks them before posting both passwords as MD5 hashes to the reset
 * endpoint. An OK reply marks the login password as set in shared preferences and closes the
 * screen.
 */
package beltaria.ghana.main.ui.activity.m;

import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * 修改登录密码
 *
 */
public class EMModifyPasswordActivity extends BaseActivity {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    public void initViews() {
        titleBar.setTitle(getString(R.string.modify_password));
        // 原始密码
        oldPasswordEdit = viewHelper.findView(R.id.et_old_password);
        newPasswordEdit = viewHelper.findView(R.id.et_new_password);
        confirmPasswordEdit = viewHelper.findView(R.id.et_confirm_password);
    }

    @Override
    public void onSuccess(EMBaseResponse baseResponse, int requestCode) {
        super.onSuccess(baseResponse, requestCode);
        // The request code is not checked, because this screen sends only request 1.
        if (baseResponse.isOk()) {
            SharedPreferencesUtil.getInstance(this).setLoginPwdStatus(true);
            // 关闭
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            submitPasswordChange();
        }
    }

    /**
     * 提交密码修改
     */
    private void submitPasswordChange() {
        // All three inputs are trimmed, so leading and trailing spaces are not part of the
        // password. Checks stop at the first failure with a toast: old present, new present, new
        // passes isPasswordValid, confirmation present, confirmation equals new.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        if (StringUtils.isBlank(oldPassword)) {
            ToastUtils.showLong(R.string.input_old_password_hint);
            return;
        }
        String newPassword = newPasswordEdit.getText().toString().trim();
        if (StringUtils.isBlank(newPassword)) {
            ToastUtils.showLong(R.string.input_new_password_hint);
            return;
        }

        if (!StringUtils.isPasswordValid(newPassword)) {
            ToastUtils.showLong(R.string.set_password_tip);
            return;
        }
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (StringUtils.isBlank(confirmPassword)) {
            ToastUtils.showLong(R.string.re_input_new_password_hint);
            return;
        }
        // The comparison is made after trimming, so "abc " and "abc" count as equal.
        if (!confirmPassword.equals(newPassword)) {
            ToastUtils.showLong(R.string.not_same_pwd);
            return;
        }
        HashMap params = new HashMap<>();
        // Only the hashes go into params; the plain passwords are never sent from here.
        params.put("oldPassword", MD5Util.md5(oldPassword));
        params.put("newPassword", MD5Util.md5(newPassword));
        netHelper.postMap(1, Constants.BASE_URL + "/authentication/reSetLoginPwd", params, null);
    }
}
