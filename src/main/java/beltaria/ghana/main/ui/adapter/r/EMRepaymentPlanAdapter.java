/*
 * Binds each repayment installment to a row with its installment label, status name, amount and
 * due date, styled by the string planStatus. Each bind first resets shared defaults: status in
 * gray, transparent border, content visible, down arrow, and a click handler that does nothing.
 * The switch then overrides those defaults per status, so a recycled row never carries over
 * another status's colors or toggle. Status "0" hides the status label. Status "3" collapses the
 * content and lets the label toggle it. Status "4" paints the row red and may append an overdue
 * amount.
 */
package beltaria.ghana.main.ui.adapter.r;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBorrowDetailsEntity;
import beltaria.ghana.main.ui.widget.c.CommonConstraintLayout;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.t.TimeUtil;

public class EMRepaymentPlanAdapter extends BaseQuickAdapter<EMBorrowDetailsEntity.RepayPlanListBean, BaseViewHolder> {

    public EMRepaymentPlanAdapter() {
        super(R.layout.item_borrow_details_repayment_plan);
    }
    @Override
    public void convert(@NonNull BaseViewHolder helper, EMBorrowDetailsEntity.RepayPlanListBean item) {
        CommonConstraintLayout rootLayout = helper.getView(R.id.item_repayment_plan_root);
        LinearLayout content = helper.getView(R.id.item_repayment_plan_content);
        TextView count = helper.getView(R.id.item_repayment_plan_count);
        TextView type = helper.getView(R.id.item_repayment_plan_type);
        TextView typeTextModel1 = helper.getView(R.id.item_repayment_plan_one_left_text);
        TextView typeRightText1 = helper.getView(R.id.item_repayment_plan_one_right_text);
        TextView typeTextModel2 = helper.getView(R.id.item_repayment_plan_two_left_text);
        TextView typeRightText2 = helper.getView(R.id.item_repayment_plan_two_right_text);

        // The singular string is used only when the whole list has exactly one installment;
        // loanNum is formatted into whichever string is chosen.
        count.setText(UIUtils.getString(getData().size() == 1 ? R.string.order_details_repayment_loan_num_one : R.string.order_details_repayment_loan_num, item.getLoanNum()));
        type.setText(item.getPlanStatusName());
        type.setVisibility(View.VISIBLE);
        int redColor = UIUtils.getColorCompat(mContext, R.color.red_text);
        int blackColor = UIUtils.getColorCompat(mContext, R.color.black_373737);
        type.setTextColor(UIUtils.getColorCompat(mContext, R.color.home_workable_gray_color));
        rootLayout.setBorderColor(UIUtils.getColorCompat(mContext, R.color.transparent));
        content.setVisibility(View.VISIBLE);
        // Resetting the arrow and installing an empty listener removes any toggle left from an
        // earlier "3" bind of this recycled view.
        type.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getResources().getDrawable(R.mipmap.app_bottom_arrow_gray), null);
        type.setOnClickListener(v -> {
        });
        typeRightText2.setTextColor(blackColor);
        // This is the default amount text; case "2" writes the same value again, and case "4"
        // rebuilds it as a span.
        typeRightText1.setText("GHS " + item.getShouldRepayMoney());
        // The due time goes through Long.valueOf and is formatted as day-month-year only.
        typeRightText2.setText(TimeUtil.formatDate(Long.valueOf(item.getShouldRepayTime()), "dd-MM-yyyy"));
        switch (item.getPlanStatus()) {
            // Status "0" hides the status label entirely, so the row shows only the amount and
            // expected-time labels.
            case "0":
                type.setVisibility(View.GONE);
                typeTextModel1.setText(UIUtils.getString(R.string.order_details_repayment_money));
                typeTextModel2.setText(UIUtils.getString(R.string.order_details_expected_repayment_time));
                break;
            case "1":
                typeTextModel1.setText(UIUtils.getString(R.string.order_details_repayment_money));
                typeTextModel2.setText(UIUtils.getString(R.string.order_details_repayment_time));
                break;
            case "2":
                typeTextModel1.setText(UIUtils.getString(R.string.order_details_repayment_money_last));
                typeTextModel2.setText(UIUtils.getString(R.string.order_details_repayment_time));
                typeRightText1.setText("GHS " + item.getShouldRepayMoney());
                break;
            case "3":
                typeTextModel1.setText(UIUtils.getString(R.string.order_details_already_money));
                typeTextModel2.setText(UIUtils.getString(R.string.borrow_details_repayment_time));
                // The content starts collapsed on every bind; the expanded state is not kept when
                // the row is rebound.
                content.setVisibility(View.GONE);
                type.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getResources().getDrawable(R.mipmap.app_bottom_arrow_gray), null);

                // Toggle the details and flip the arrow
                type.setOnClickListener(v -> {
                    // Starting from collapsed, the first tap shows the content with the up arrow,
                    // and the next tap hides it again with the down arrow.
                    boolean visible = content.getVisibility() == View.VISIBLE;
                    content.setVisibility(visible ? View.GONE : View.VISIBLE);
                    type.setCompoundDrawablesWithIntrinsicBounds(null, null, UIUtils.getResources().getDrawable(visible ? R.mipmap.app_bottom_arrow_gray : R.mipmap.app_top_arrow_gray), null);
                });
                break;
            case "4":
                // A part-repaid installment gets the "money_last" label; otherwise it gets the
                // regular repayment-money label.
                typeTextModel1.setText(UIUtils.getString(item.isPartRepay() ? R.string.order_details_repayment_money_last : R.string.order_details_repayment_money));
                typeTextModel2.setText(UIUtils.getString(R.string.order_details_repayment_time));
                typeRightText2.setTextColor(redColor);
                type.setTextColor(redColor);
                rootLayout.setBorderColor(redColor);
                // The overdue value is parsed with Double.valueOf. When money is 100 and overdue
                // is 0, the text is black "GHS 100". When overdue is 5, the text is black "GHS
                // 100+" followed by a red "5".
                if ( Double.valueOf(item.getShouldRepayOverdue()) == 0D) {
                    SpanUtils.with(typeRightText1)
                            .append("GHS " + item.getShouldRepayMoney())
                            .setForegroundColor(blackColor)
                            .create();
                } else {
                    SpanUtils.with(typeRightText1)
                            .append("GHS " + item.getShouldRepayMoney() + "+")
                            .setForegroundColor(blackColor)
                            .append(item.getShouldRepayOverdue())
                            .setForegroundColor(redColor)
                            .create();
                }
                break;
                // Any other status keeps the reset defaults, and its left labels keep whatever
                // text the recycled view last had.
                default:
        }

    }

}
