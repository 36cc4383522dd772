/*
 * Shows the withdrawable amount and the withdraw button label on the home page. initView tags the
 * root view as WITHDRAW and caches the amount TextView, and onHomeInfo redraws only when the
 * status is 6. The host wires the button through setWithdrawClickListener.
 */
package beltaria.ghana.main.ui.pager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.ui.base.BasePager;
import beltaria.ghana.main.util.PagerUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.StringUtils;

public class EMWithdrawPager extends BasePager {
    private TextView accountMoney;

    public EMWithdrawPager(Context context) {
        super(context, R.layout.withdraw_pager);
    }

    @Override
    public void onHomeInfo(EMHomeInfo homeInfo) {
        super.onHomeInfo(homeInfo);
        if (homeInfo.getStatus() == 6) {
            // Builds one spannable in which each setFontSize styles the segment appended just
            // before it: the currency unit at 14sp and the thousands-formatted loan amount at
            // 36sp, with true selecting sp units.
            SpanUtils.with(accountMoney)
                    .append(UIUtils.getString(R.string.app_currency_unit))
                    .setFontSize(14, true)
                    .append(StringUtils.formatThousands(homeInfo.getLoanAmount()))
                    .setFontSize(36, true)
                    .create();
            viewHelper.setText(R.id.bt_withdraw, UIUtils.getString(R.string.withdraw_title));
        }
    }

    public void setWithdrawClickListener(View.OnClickListener listener) {
        // Each call replaces the previous listener on bt_withdraw.
        viewHelper.findView(R.id.bt_withdraw).setOnClickListener(listener);
    }

    @Override
    public void initView() {
        getView().setTag(PagerUtil.Tag.WITHDRAW);
        accountMoney = viewHelper.findView(R.id.account_money);
    }
}
