/*
 * Offers the mobile login option. Its button opens EMLoginMobileActivity for a result, and a
 * RESULT_OK coming back closes this page as well.
 */
package beltaria.ghana.main.ui.activity.l;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BaseActivity;

/**
 * @description: 登录方式选择页面
 */
public class EMLoginChooseActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_choose;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_mobile_login:
                // Request code 99 is not checked in onActivityResult, so a RESULT_OK from any
                // started activity finishes this page.
                startActivityForResult(new Intent(this, EMLoginMobileActivity.class), 99);
                break;
        }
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
        // The activity itself is registered as the listener, so the click reaches the switch in
        // onClick.
        viewHelper.setOnClickListener(R.id.bt_mobile_login, this);
    }

    /**
     * 登录成功后finish自己
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

}
