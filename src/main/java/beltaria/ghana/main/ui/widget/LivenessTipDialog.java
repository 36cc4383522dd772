/*
 * A CommonDialog with one button that tells the optional listener to go to the liveness step and
 * then closes the dialog. The button is wired in initView, and initData adds nothing.
 */
package beltaria.ghana.main.ui.widget;

import android.content.Context;
import android.view.View;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;
import beltaria.ghana.main.ui.widget.c.CommonButton;

public class LivenessTipDialog extends CommonDialog {

    public LivenessTipDialog(Context context) {
        super(context);
    }

    private ButtonClickListener buttonListener;

    @Override
    public void initView() {
        CommonButton mGotoLiveness = findViewById(R.id.bt_go_liveness);
        mGotoLiveness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ContactsPermissionDialog, the listener runs before dismiss, so it acts
                // while the dialog is still showing.
                if (null != buttonListener) buttonListener.onGoLiveness();
                dismiss();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Returns this so the listener can be set in the same expression that creates and shows the
     * dialog.
     */
    public LivenessTipDialog setButtonClickListener(ButtonClickListener listener) {
        this.buttonListener = listener;
        return this;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_liveness_tip;
    }

    public interface ButtonClickListener {
        void onGoLiveness();
    }
}
