/*
 * Binds loan records to rows that show the loan time, the amount, and a status badge. The loan
 * time is formatted as hour:minute followed by day-month-year. The amount is inserted into the
 * coupon_unit string. The badge's text, text color and background are chosen from loanStatus.
 * Statuses 1, 2, 3, 6 and 7 share color1 with bg1 but use different texts. Status 4 uses color3
 * with bg3, and status 5 uses color2 with bg2.
 */
package beltaria.ghana.main.ui.adapter.b;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBorrowRecordEntity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.t.TimeUtil;

public class EMBorrowingRecordAdapter extends BaseQuickAdapter<EMBorrowRecordEntity, BaseViewHolder> {

    public EMBorrowingRecordAdapter() {
        super(R.layout.item_borrow_record);
    }

    @Override
    public void convert(BaseViewHolder helper, EMBorrowRecordEntity item) {
        // A null record returns before any view is set, so the recycled row keeps what it last
        // showed.
        if (item == null) {
            return;
        }
        // The loan time goes through Long.valueOf before formatting with the pattern "HH:mm
        // dd-MM-yyyy".
        helper.setText(R.id.item_borrow_record_time, TimeUtil.formatDate(Long.valueOf(item.getLoanTime()), "HH:mm dd-MM-yyyy"));
        // Concatenating with "" turns the amount into a String for the coupon_unit format
        // argument.
        helper.setText(R.id.item_borrow_record_money, UIUtils.getString( R.string.coupon_unit, "" + item.getLoanAmount()));
        TextView textView = helper.getView(R.id.item_borrow_record_details);
        // A status outside 1–7 matches no case, so the badge keeps the text, color and background
        // the recycled view last had.
        switch (item.getLoanStatus()) {
            case 1:
                textView.setText(mContext.getResources().getString(R.string.borrow_status_1));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;
            case 2:
                textView.setText(mContext.getResources().getString(R.string.borrow_status_2));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;
            case 3:
                textView.setText(mContext.getResources().getString(R.string.borrow_status_3));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;
            case 4:
                textView.setText(mContext.getResources().getString(R.string.borrow_status_4));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color3));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg3);
                break;
            case 5:
                textView.setText(mContext.getResources().getString(R.string.borrow_status_5));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color2));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg2);
                break;
            case 6:
                textView.setText(mContext.getResources().getString(R.string.borrow_status_6));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;
            case 7:
                // Status 7 shows the withdraw_title string instead of a borrow_status string, with
                // the same color1 and bg1 styling as statuses 1–3 and 6.
                textView.setText(mContext.getResources().getString(R.string.withdraw_title));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;

        }

    }
}
