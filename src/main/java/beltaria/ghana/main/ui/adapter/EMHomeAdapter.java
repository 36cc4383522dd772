/*
 * Binds the home screen's loan products into cards showing the amount range, loan period, daily
 * rate and product name. Each card also shows either a borrow button or an underlined apply link,
 * chosen by the apply flag. Margins are adjusted so only the last card drops its spacing. Taps on
 * the three action views are registered as child clicks, so the hosting screen handles them
 * through the adapter's child-click listener.
 */
package beltaria.ghana.main.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;

public class EMHomeAdapter extends BaseQuickAdapter<EMHomeInfo.ProjectBean, BaseViewHolder> {

    public EMHomeAdapter() {
        super(R.layout.home_adapter_item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EMHomeInfo.ProjectBean item) {

        // The last row drops all margins; the root must sit in a FrameLayout for this cast to
        // hold.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            RelativeLayout root = helper.getView(R.id.home_item_root);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            root.setLayoutParams(layoutParams);
        } else {
            // A reused view may have been the last row's, so the layout's 12dp comes back.
            ((FrameLayout.LayoutParams) helper.getView(R.id.home_item_root).getLayoutParams()).bottomMargin = UIUtils.dpToPx(mContext, 12);
        }
        ImageView icon = helper.getView(R.id.iv_item_icon);
        TextView homeItemProjectName = helper.getView(R.id.home_item_project_name);
        CommonButton homeItemBtnBorrow = helper.getView(R.id.home_item_project_btn_brrow);
        CommonButton homeItemBtnBorrowNext = helper.getView(R.id.home_item_project_btn_brrow_next);
        TextView homeItemApply = helper.getView(R.id.home_item_project_apply_loan);
        // Flag "2" shows the borrow button; any other value, including null, shows the apply link.
        // The next-step button is hidden in both branches.
        if ("2".equals(item.getApplyProductFlag())) {
            homeItemBtnBorrow.setVisibility(View.VISIBLE);
            homeItemBtnBorrowNext.setVisibility(View.GONE);
            homeItemApply.setVisibility(View.GONE);
        }else{
            homeItemBtnBorrow.setVisibility(View.GONE);
            homeItemBtnBorrowNext.setVisibility(View.GONE);
            homeItemApply.setVisibility(View.VISIBLE);
            SpannableString strApply=new SpannableString(UIUtils.getString(R.string.home_how_to_apply_loan));
            // The underline covers the whole string, from index 0 to its length.
            strApply.setSpan(new UnderlineSpan(),0,strApply.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            homeItemApply.setText(strApply);
        }


        TextView amountText = helper.getView(R.id.home_item_project_amount);
        // Both limits must parse as numbers. Equal values are shown once, e.g. "1000" and
        // "1000.00" give a single figure; unequal ones such as 500 and 2000 show as two formatted
        // values joined by a hyphen.
        if (Double.parseDouble(item.getShowLimitBegin()) ==
                Double.parseDouble(item.getShowLimitEnd())) {
            amountText.setText(StringUtils.formatThousands(item.getShowLimitBegin()));
        } else {
            amountText.setText(StringUtils.formatThousands(item.getShowLimitBegin()));
            amountText.append("-");
            amountText.append(StringUtils.formatThousands(item.getShowLimitEnd()));
        }
        TextView period = helper.getView(R.id.home_item_project_period);
        SpanUtils.with(period)
                .append(item.getLoanDays())
                .append(" ")
                .append(mContext.getString(R.string.app_period_unit))
                .create();

        TextView rate = helper.getView(R.id.home_item_project_rate);
        // The percent pattern multiplies by 100 and keeps one or two decimals: a day rate of
        // "0.0015" becomes "0.15%". The sign is stripped and then appended again as its own span.
        SpanUtils.with(rate)
                .append(new java.text.DecimalFormat("0.0#%").format(new BigDecimal(item.getDayRate()).doubleValue()).replace("%",""))
                .append("%")
                .create();
        helper.setText(R.id.home_item_project_name, item.getProductName());
        helper.addOnClickListener(R.id.home_item_project_btn_brrow);
        helper.addOnClickListener(R.id.home_item_project_btn_brrow_next);
        helper.addOnClickListener(R.id.home_item_project_apply_loan);

    }
}
