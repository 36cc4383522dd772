/*
 * Lists the user's bank cards through the shared data-binding adapter with the item_bank_card
 * layout. The modify button in each row is registered as a child click, so the host screen can
 * react to it.
 */
package beltaria.ghana.main.ui.adapter;

import android.content.Context;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankCard;
import beltaria.ghana.main.ui.base.BaseDataBindingViewHolder;
import beltaria.ghana.main.ui.base.BaseDatabindingAdapter;

public class EMMyBanksAdapter extends BaseDatabindingAdapter<EMBankCard> {

    public EMMyBanksAdapter(Context context) {
        super(R.layout.item_bank_card, 1);

    }

    @Override
    public void convert(BaseDataBindingViewHolder helper, EMBankCard item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.tv_modify);
    }
}
