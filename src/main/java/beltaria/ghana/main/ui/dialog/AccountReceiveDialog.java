/*
 * Shows a loan-success dialog with the formatted amount and two actions, cancel and evaluate.
 * Callers chain setAmount and setEvaClickListener after construction. The amount is read once,
 * when initView binds the views, so it must be set before that runs. Cancel only dismisses;
 * evaluate calls the listener and then dismisses.
 */
package beltaria.ghana.main.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.CommonDialog;

/**
 * 借款成功对话框
 */
public class AccountReceiveDialog extends CommonDialog {
    /**
     * Kept so initView can resolve the formatted amount string.
     */
    private Context ownerContext;
    private TextView loanAmountView;
    /**
     * Raw amount text from setAmount; null or empty leaves the layout's default amount text in
     * place.
     */
    private String amount;
    private TextView evaluateView;
    private TextView cancelView;

    private OnEvaClickListener evaClickListener;

    /**
     * 点击事件监听器
     */
    public interface OnEvaClickListener {
        void onEvaluate();//监听点击评价按钮
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AccountReceiveDialog(@NonNull Context context) {
        super(context);
        this.ownerContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loan_success_with_button;
    }

    @Override
    public void initView() {
        loanAmountView = findViewById(R.id.loan_amount);
        evaluateView = findViewById(R.id.loan_tv_evaluate);
        cancelView = findViewById(R.id.loan_tv_cancel);
        // INVISIBLE rather than GONE keeps the close button's space in the layout, so the rest of
        // the dialog does not shift.
        closeButton.setVisibility(View.INVISIBLE);//不展示关闭按钮
        if (!TextUtils.isEmpty(amount)) {
            loanAmountView.setText(ownerContext.getString(R.string.home_borrow_amount_new, amount));
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param view The view that was clicked.
             */
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        evaluateView.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // With no listener set, tapping evaluate does nothing and the dialog stays open.
                if (evaClickListener != null) {
                    evaClickListener.onEvaluate();
                    dismiss();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 设置金额
     *
     * @param content 金额
     * @return AccountReceiveDialog
     */
    public AccountReceiveDialog setAmount(String content) {
        this.amount = content;
        return this;
    }

    /**
     * 设置评价按钮点击事件监听器
     *
     * @param onEvaClickListener 监听
     * @return AccountReceiveDialog
     */
    public AccountReceiveDialog setEvaClickListener(OnEvaClickListener onEvaClickListener) {
        this.evaClickListener = onEvaClickListener;
        return this;
    }
}
