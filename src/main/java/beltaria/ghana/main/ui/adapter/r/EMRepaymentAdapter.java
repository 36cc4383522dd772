/*
 * Binds repayment plan entries to rows. Each row shows the planned date as plain text and the
 * amount as a span: the thousand-separated value followed by the currency unit.
 */
package beltaria.ghana.main.ui.adapter.r;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.l.EMLivenessResultEntity;
import beltaria.ghana.main.util.s.StringUtils;

public class EMRepaymentAdapter extends BaseQuickAdapter<EMLivenessResultEntity.RepayPlan, BaseViewHolder> {

    public EMRepaymentAdapter() {
        super(R.layout.item_repayment_list);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EMLivenessResultEntity.RepayPlan item) {
        helper.setText(R.id.liven_expected_repayment_date,item.getPlanReapyDate());
        // SpanUtils applies setFontProportion to the most recent append, so the currency unit is
        // drawn at half size while the number keeps full size.
        SpanUtils.with(helper.getView(R.id.liven_expected_repayment_amount))
                .append(StringUtils.formatThousands(item.getPlanRepayAmount()))
                .append(mContext.getString(R.string.app_currency_unit))
                .setFontProportion(0.5F)
                .create();
    }


}
