/*
 * Binds each bank list entry to a row by writing its bank name into the name text view.
 */
package beltaria.ghana.main.ui.adapter.b;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBankListEntity;

public class EMBankListAdapter extends BaseQuickAdapter<EMBankListEntity, BaseViewHolder> {
    public EMBankListAdapter() {
        super(R.layout.item_bank_list);
    }
    @Override
    public void convert(BaseViewHolder helper, EMBankListEntity item) {
        // A null entry returns before any view is touched, so the recycled row keeps its earlier
        // text.
        if (item == null) {
            return;
        }
        TextView bankName = helper.getView(R.id.item_bank_list_name);
        // A null or empty name is written as an empty string, so the previous name is cleared.
        bankName.setText(TextUtils.isEmpty(item.getBankName()) ? "" : item.getBankName());

    }
}
