/*
 * A dialog with cancel and confirm buttons that passes each click to an optional
 * OnBtnClickListener, built on CommonDialog's layout hooks. getLayoutId names the content,
 * initView binds the buttons and hides the inherited close button, and initData attaches the click
 * handlers.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;

public class AgreementDialog extends CommonDialog {
    private OnBtnClickListener listener;
    private View cancelButton, confirmButton;

    public AgreementDialog(@NonNull Context context) {
        super(context);
    }

    public AgreementDialog(@NonNull Context context, int width) {
        super(context, width);
    }

    private void onCancelClicked(View view) {
        if (listener != null) listener.onCancel();
    }

    private void onConfirmClicked(View view) {
        if (listener != null) listener.onConfirm();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_agreement_dialog;
    }

    @Override
    public void initData() {
        // Relies on initView having run first; until then both button fields are null.
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));
    }

    @Override
    public void initView() {
        cancelButton = findViewById(R.id.cancel);
        confirmButton = findViewById(R.id.confirm);
        closeButton.setVisibility(View.GONE);
        // Back presses and outside taps cannot dismiss it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
    }

    public void setListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    public interface OnBtnClickListener {
        void onConfirm();

        void onCancel();
    }
}
