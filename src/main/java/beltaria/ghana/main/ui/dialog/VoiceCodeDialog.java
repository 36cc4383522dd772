/*
 * Shows a voice-code notice with styled text and one button that only closes the dialog.
 * setContent stores the text, and initView copies it into the view once bound, so it must be set
 * before initView runs.
 */
package beltaria.ghana.main.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;

/**
 * 语音验证码对话框
 */
public class VoiceCodeDialog extends CommonDialog {

    private View knowView;
    private SpannableStringBuilder content;
    private TextView contentView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public VoiceCodeDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.voice_dialog;
    }

    private void onKnowClick(View view) {
        dismiss();
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.tv_voice_dialog_context);
        knowView = findViewById(R.id.btn_i_know);
        // Null content keeps the layout's default text.
        if (content != null) {
            contentView.setText(content);
        }
    }

    @Override
    public void initData() {
        knowView.setOnClickListener(view -> onKnowClick(view));
    }

    /**
     * 设置内容
     *
     * @param content 内容
     * @return Dialog
     */
    public Dialog setContent(SpannableStringBuilder content) {
        this.content = content;
        return this;
    }
}
