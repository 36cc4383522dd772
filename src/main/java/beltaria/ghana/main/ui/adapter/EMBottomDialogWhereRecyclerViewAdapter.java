/*
 * Binds HearWhere items into the rows of a bottom dialog list. Each row shows its name in an
 * optional custom colour, and taps are reported by row position to an external listener.
 */
package beltaria.ghana.main.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.HearWhere;

public class EMBottomDialogWhereRecyclerViewAdapter extends BaseQuickAdapter<HearWhere, BaseViewHolder> {
    /**
     * A value of 0 means no custom colour, so the layout's text colour is kept.
     */
    private int mItemTextColor;
    private beltaria.ghana.main.interfaces.OnItemClickListener onItemClickListener;

    public EMBottomDialogWhereRecyclerViewAdapter() {
        super(R.layout.item_bottom_dialog);
    }

    public void setItemTextColor(int itemTextColor) {
        this.mItemTextColor = itemTextColor;
    }

    /**
     * Must be set before a row with a name is tapped, because the row click calls it without a
     * null check.
     */
    public void setOnItemClickListener(beltaria.ghana.main.interfaces.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void convert(@NonNull final BaseViewHolder helper, final HearWhere item) {
        // Items with an empty name get no text, colour or click listener; a reused row loses the
        // text and the listener it had.
        if (TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.item_bottom_dialog_tv, "");
            helper.getView(R.id.dialog_bottom_root).setOnClickListener(null);
            return;
        }
        if (mItemTextColor != 0) {
            helper.setTextColor(R.id.item_bottom_dialog_tv, mItemTextColor);
        }
        helper.setText(R.id.item_bottom_dialog_tv, item.getName());
        // The position is read at click time with getLayoutPosition, so it matches the row's
        // current place even after items move.
        helper.getView(R.id.dialog_bottom_root).setOnClickListener((View v) ->
            onItemClickListener.onItemClick(v, helper.getLayoutPosition()));
    }
}
