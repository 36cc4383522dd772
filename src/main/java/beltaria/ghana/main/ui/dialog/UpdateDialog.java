/*
 * Shows an update prompt with a message and cancel and update buttons. initView binds the views
 * and initData wires the buttons. Each click first dismisses the dialog and then tells the
 * optional OnUpdateClickListener which choice was made. setContent writes straight into the bound
 * text view, so it has effect only after initView.
 */
package beltaria.ghana.main.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;

/**
 * 更新对话框
 */
public class UpdateDialog extends CommonDialog {
    private TextView contentView;
    private Button cancelButton;
    private Button updateButton;

    private OnUpdateClickListener listener;

    /**
     * Callbacks for the two buttons; both run after the dialog has already been dismissed.
     */
    public interface OnUpdateClickListener {
        void onUpdate();

        void onCancel();
    }
    /**
     * 构造函数
     * @param context 上下文
     */
    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.update_dialog;
    }

    @Override
    public void initData() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view The view that was clicked.
             */
            @Override
            public void onClick(View view) {
                // Dismiss comes first, so a listener that opens another dialog or screen does so
                // with this one already closed.
                dismiss();
                // The listener is optional; without one, either button just closes the dialog.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.tv_update_content);
        cancelButton = findViewById(R.id.dialog_cancel);
        updateButton = findViewById(R.id.dialog_update);
    }
    /**
     * 设置内容
     * @param content 内容
     * @return UpdateDialog
     */
    public UpdateDialog setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }
    public UpdateDialog setListener(OnUpdateClickListener listener) {
        this.listener = listener;
        return this;
    }
}
