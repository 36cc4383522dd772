/*
 * Binds bank card beans to bottom-dialog rows that show the card name. A tap on the row root is
 * passed to the listener from setOnItemClickListener, together with the card-name text view and
 * the row's layout position.
 */
package beltaria.ghana.main.ui.adapter.b;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnItemClickListener;
import beltaria.ghana.main.model.b.EMBorrowEntity;

public class EMBottomDialogBankCardRecyclerViewAdapter extends BaseQuickAdapter<EMBorrowEntity.BankCardBean, BaseViewHolder> {

    /**
     * Must be set before any row can be tapped, because the click handler calls it directly.
     */
    private beltaria.ghana.main.interfaces.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(beltaria.ghana.main.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public EMBottomDialogBankCardRecyclerViewAdapter() {
        super(R.layout.item_bottom_dialog_bank_card);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EMBorrowEntity.BankCardBean item) {
        LinearLayout dialog_bottom_root = helper.getView(R.id.dialog_bottom_root);
        helper.setText(R.id.item_bottom_card_tv, item.getBankCardName());

        // The layout position is read at click time, so it reflects where the row sits now, not
        // where it was when bound.
        dialog_bottom_root.setOnClickListener(v -> onItemClickListener.onItemClick(helper.getView(R.id.item_bottom_card_tv), helper.getLayoutPosition()));

    }
}
