/*
 * Binds repayment records to rows that show the repay time, the amount, and a result badge. The
 * repay time is formatted as hour:minute followed by day-month-year. The amount is inserted into
 * the coupon_unit string. The badge's text, color and background are chosen from repayType. Type 1
 * uses the success text with color2 and bg2; types 2 and 3 use the error and load texts with
 * color1 and bg1.
 */
package beltaria.ghana.main.ui.adapter.r;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMRepaymentRecordEntity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.t.TimeUtil;

public class EMRepaymentRecordAdapter extends BaseQuickAdapter<EMRepaymentRecordEntity, BaseViewHolder> {

    public EMRepaymentRecordAdapter(Context context) {
        super(R.layout.item_repayment_record);
    }


    @Override
    public void convert(BaseViewHolder helper, EMRepaymentRecordEntity item) {
        // A null record returns early, so the recycled row keeps its earlier contents.
        if (item == null) {
            return;
        }
        // The repay time goes through Long.valueOf before formatting with the pattern "HH:mm
        // dd-MM-yyyy".
        helper.setText(R.id.item_repayment_record_time, TimeUtil.formatDate(Long.valueOf(item.getRepayTime()), "HH:mm dd-MM-yyyy"));
        // Concatenating with "" turns the amount into a String for the coupon_unit format
        // argument.
        helper.setText(R.id.item_repayment_record_money, UIUtils.getString(R.string.coupon_unit, "" + item.getRepayAmount()));
        TextView textView = helper.getView(R.id.item_repayment_record_details);
        // A repayType other than 1, 2 or 3 matches no case, so the badge keeps the text and style
        // the recycled view last had.
        switch (item.getRepayType()) {
            case 1:
                textView.setText(mContext.getResources().getString(R.string.app_repayment_success));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color2));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg2);
                break;
            case 2:
                textView.setText(mContext.getResources().getString(R.string.app_repayment_error));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;
            case 3:
                textView.setText(mContext.getResources().getString(R.string.app_repayment_load));
                textView.setTextColor(mContext.getResources().getColor(R.color.load_record_state_text_color1));
                textView.setBackgroundResource(R.drawable.loan_record_state_bg1);
                break;
        }
    }


}
