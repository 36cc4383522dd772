/*
 * Presents an authentication prompt with three actions. Each action is forwarded to one
 * OnBtnClickListener callback, and then the dialog closes. initView binds the three views and
 * initData attaches the click handlers, so the views must be bound first. setListener must be
 * called before any button can be tapped, since every handler calls the listener directly.
 */
package beltaria.ghana.main.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;

/**
 * 认证对话框
 */
public class AuthenticationDialog extends CommonDialog {

    private OnBtnClickListener listener;
    private View applyView;
    private View complexProcessView;
    private View encounterProblemsView;

    /**
     * 点击事件监听器
     */
    public interface OnBtnClickListener {
        void onApply();//监听点击立即认证按钮

        void onComplexProcess();

        void onEncounterProblems();
    }


    public AuthenticationDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_authentication;
    }

    /**
     * onApplyClick(立即认证) 对外回调接口
     *
     * @param view 视图
     */
    private void onApplyClick(View view) {
        listener.onApply();
        dismiss();
    }

    private void onComplexProcessClick(View view) {
        listener.onComplexProcess();
        dismiss();
    }

    private void onEncounterProblemsClick(View view) {
        listener.onEncounterProblems();
        dismiss();
    }

    @Override
    public void initView() {
        applyView = findViewById(R.id.btn_apply);
        complexProcessView = findViewById(R.id.tv_complex_precess);
        encounterProblemsView = findViewById(R.id.tv_encounter_problems);
    }

    @Override
    public void initData() {
        applyView.setOnClickListener(view -> onApplyClick(view));
        complexProcessView.setOnClickListener(view -> onComplexProcessClick(view));
        encounterProblemsView.setOnClickListener(view -> onEncounterProblemsClick(view));
    }

    /**
     * 设置点击监听器
     *
     * @param listener 监听
     * @return AuthenticationDialog
     */
    public AuthenticationDialog setListener(OnBtnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
