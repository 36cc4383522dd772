/*
 * A permission prompt built on CommonDialog with confirm and cancel buttons. initView finds the
 * buttons and initData wires them, so initData only works if initView ran first. If the buttons
 * were not found, the null checks leave them without handlers. Each button dismisses the dialog
 * and then reports to the optional listener. Closing through CommonDialog's close path reports
 * onCancel, the same as the cancel button.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;

public class ContactsPermissionDialog extends CommonDialog {

    private View cancelButton;
    private View confirmButton;

    public ContactsPermissionDialog(@NonNull Context context) {
        super(context);
    }

    private OnButtonClickListener listener;

    /**
     * The dialog is dismissed before the listener runs, so the listener may safely open another
     * dialog.
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (null != listener) {
            listener.onConfirm();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
        if (null != listener) {
            listener.onCancel();
        }
    }

    @Override
    public void initData() {
        if (null != confirmButton) {
            confirmButton.setOnClickListener(this::onConfirmClick);
        }
        if (null != cancelButton) {
            cancelButton.setOnClickListener(this::onCancelClick);
        }
    }

    @Override
    public void initView() {
        cancelButton = findViewById(R.id.dialog_common_cancel);
        confirmButton = findViewById(R.id.dialog_common_confirm);
    }

    @Override
    public void onCloseClick() {
        // The base close behaviour runs first, and then the close is reported as a cancel, so
        // callers handle only two outcomes.
        super.onCloseClick();
        if (null != listener) {
            listener.onCancel();
        }
    }

    /**
     * Returns this so the listener can be set in the same expression that creates and shows the
     * dialog.
     */
    public ContactsPermissionDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_contacts_permission;
    }

    public interface OnButtonClickListener {

        void onConfirm();

        void onCancel();
    }
}
