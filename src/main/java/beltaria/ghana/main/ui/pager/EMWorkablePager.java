/*
 * Fills the home-page loan card from EMHomeInfo for statuses 4 and 5, which share the amount,
 * repay amount, period, rate, date and product fields. Status 5 also shows the fail tip with the
 * overdue days and amount, and gives the date a different colour. initView tags the root as
 * WORKABLE, reads the currency and period unit strings and caches the views, so it must run before
 * onHomeInfo. Other statuses leave the card unchanged, and the host supplies the borrow button's
 * handler through setBorrowClickListener.
 */
package beltaria.ghana.main.ui.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.ui.base.BasePager;
import beltaria.ghana.main.util.PagerUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;
import beltaria.ghana.main.util.t.TimeUtil;

public class EMWorkablePager extends BasePager {

    private TextView amountText;
    private TextView periodText;
    private TextView rateText;
    private TextView dateText;
    private TextView productNameText;
    private TextView repayAmountText;
    private TextView dateDescText;
    private TextView failTipText;
    private View overdueTagView;

    /**
     * Read once in initView and reused by every span.
     */
    private String currencyUnit;
    private String periodUnit;

    public EMWorkablePager(Context context) {
        super(context, R.layout.pager_homepage_workable);
    }

    @Override
    public void onHomeInfo(EMHomeInfo homeInfo) {
        switch (homeInfo.getStatus()) {
            case 4:
                // In SpanUtils each setFontProportion styles the segment appended just before it,
                // so the currency unit draws at half size and the formatted amount at full size.
                SpanUtils.with(amountText).append(currencyUnit).setFontProportion(0.5f).append(StringUtils.formatThousands(homeInfo.getLoanAmount())).create();
                // The repay amount is appended as given, without thousands formatting; only the
                // unit is scaled, to 0.6.
                SpanUtils.with(repayAmountText).append(currencyUnit).setFontProportion(0.6f).append(homeInfo.getRepayAmount()).create();
                // Here the proportion follows the unit, so the day count stays full size and the
                // unit shrinks to 0.7.
                SpanUtils.with(periodText).append(homeInfo.getLoanDays() + "").append(periodUnit).setFontProportion(0.7f).create();
                // The day rate is converted with yuanToFen before the percent sign, and only the
                // percent sign is scaled to 0.7.
                SpanUtils.with(rateText).append(StringUtils.yuanToFen(homeInfo.getDayRate())).append("%").setFontProportion(0.7f).create();
                // Status 4 hides both the fail tip and the overdue tag.
                viewHelper.setText(R.id.tv_amount_desc, context.getString(R.string.home_workable_total_amount))
                        .setText(R.id.tv_period_desc, context.getString(R.string.home_loan_period))
                        .setVisible(R.id.tv_fail_tip, false)
                        .setVisible(R.id.rl_overdue_tag, false);
                // getRepayDate is parsed as a long, so a non-numeric value throws
                // NumberFormatException before the rest of the card is filled.
                dateText.setText(TimeUtil.formatDate(Long.valueOf(homeInfo.getRepayDate()).longValue(), "dd-MM-yyyy"));
                dateText.setTextColor(UIUtils.getColorCompat(context, R.color.white));
                productNameText.setText(homeInfo.getProductName());
                // When getLoanPeriod is empty, the title keeps its layout text or the text from an
                // earlier update.
                if (!TextUtils.isEmpty(homeInfo.getLoanPeriod())) {
                    dateDescText.setText(context.getString(R.string.home_workable_title_period_new, homeInfo.getPeriod()));
                }
                break;
            case 5:
                SpanUtils.with(amountText).append(currencyUnit).setFontProportion(0.5f).append(StringUtils.formatThousands(homeInfo.getLoanAmount())).create();
                SpanUtils.with(repayAmountText).append(currencyUnit).setFontProportion(0.6f).append(homeInfo.getRepayAmount()).create();
                SpanUtils.with(periodText).append(homeInfo.getLoanDays() + "").append(periodUnit).setFontProportion(0.7f).create();
                SpanUtils.with(rateText).append(StringUtils.yuanToFen(homeInfo.getDayRate())).append("%").setFontProportion(0.7f).create();
                // Matches the status-4 setup except that the fail tip is made visible.
                viewHelper.setText(R.id.tv_amount_desc, context.getString(R.string.home_workable_total_amount))
                        .setText(R.id.tv_period_desc, context.getString(R.string.home_loan_period))
                        .setVisible(R.id.tv_fail_tip, true)
                        .setVisible(R.id.rl_overdue_tag, false);
                dateText.setText(TimeUtil.formatDate(Long.valueOf(homeInfo.getRepayDate()).longValue(), "dd-MM-yyyy"));
                // The date uses home_workable_time_color here instead of white.
                dateText.setTextColor(UIUtils.getColorCompat(context, R.color.home_workable_time_color));
                // Fills the home_borrow_overdue template with the overdue days and the overdue
                // amount prefixed by the currency unit, drawn in white at 1.5 times size.
                failTipText.setText(StringUtils.formatHighlightedWithRatio(R.string.home_borrow_overdue,UIUtils.getColorCompat(context, R.color.white),1.5f,true,homeInfo.getOverdueDays(), UIUtils.getString(R.string.app_currency_unit)+ homeInfo.getOverdueAmount()));
                productNameText.setText(homeInfo.getProductName());
                if (!TextUtils.isEmpty(homeInfo.getLoanPeriod())) {
                    dateDescText.setText(context.getString(R.string.home_workable_title_period_new, homeInfo.getPeriod()));
                }
                break;
            default:
                break;
        }
    }

    public void setBorrowClickListener(View.OnClickListener listener) {
        // Each call replaces the previous listener on bt_borrow.
        viewHelper.findView(R.id.bt_borrow).setOnClickListener(listener);
    }

    @Override
    public void initView() {
        getView().setTag(PagerUtil.Tag.WORKABLE);
        // The unit strings are resolved once here, so onHomeInfo needs no resource lookups for
        // them.
        currencyUnit = context.getString(R.string.app_currency_unit);
        periodUnit = context.getString(R.string.app_period_unit);
        amountText = viewHelper.findView(R.id.tv_amount);
        repayAmountText = viewHelper.findView(R.id.tv_repay_amount);
        periodText = viewHelper.findView(R.id.tv_period);
        dateDescText = viewHelper.findView(R.id.tv_date_desc);
        rateText = viewHelper.findView(R.id.tv_rate);
        dateText = viewHelper.findView(R.id.tv_date);
        productNameText = viewHelper.findView(R.id.pager_home_product_name);
        failTipText = viewHelper.findView(R.id.tv_fail_tip);
        overdueTagView = viewHelper.findView(R.id.rl_overdue_tag);
    }
}
