/*
 * Shows one password entry whose action depends on whether the account has a login password. With
 * one, a tap opens the modify screen. Without one, a status label appears and a tap starts the
 * set-password flow for a result. The choice is rebuilt in every onStart and again when that flow
 * returns RESULT_OK.
 */
package beltaria.ghana.main.ui.activity.m;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import beltaria.ghana.main.R;
import beltaria.ghana.main.databinding.ActivityManagePasswordBinding;
import beltaria.ghana.main.ui.activity.s.EMSetPasswordGetCaptchaActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class EMManagePasswordActivity extends BaseActivity {
    /**
     * Matches set-password results in onActivityResult.
     */
    private static final int REQUEST_SET_PASSWORD = 2184;
    private ActivityManagePasswordBinding binding;
    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_password;
    }

    @Override
    public void initBinding(@Nullable Bundle savedInstanceState) {
        super.initBinding(savedInstanceState);
        // The binding is created here, so it exists before onStart reads it in
        // updatePasswordButton.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_manage_password);

    }

    private void goModifyPassword(View view) {
        startActivity(new Intent(this, EMModifyPasswordActivity.class));
    }

    private void goSetPassword(View view) {
        Intent intent = new Intent(this, EMSetPasswordGetCaptchaActivity.class);
        startActivityForResult(intent, REQUEST_SET_PASSWORD);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Reads the login-password flag saved at login; setting a new click listener replaces the old
     * one, so repeated calls keep a single action.
     */
    private void updatePasswordButton() {
        if (SharedPreferencesUtil.getInstance(this).isLoginPwdStatus()) {
            binding.tvStatus.setVisibility(View.GONE);
            binding.managePassword.setOnClickListener(this::goModifyPassword);
        } else {
            binding.tvStatus.setVisibility(View.VISIBLE);
            binding.managePassword.setOnClickListener(this::goSetPassword);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case REQUEST_SET_PASSWORD:
                if (resultCode == RESULT_OK) { // set success
                    updatePasswordButton();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from either password screen checks the flag again.
        updatePasswordButton();
    }
}
