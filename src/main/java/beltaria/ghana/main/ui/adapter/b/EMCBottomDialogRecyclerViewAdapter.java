/*
 * Binds plain strings to bottom-dialog rows. It can override the text color, and it passes a tap
 * on a row root to a listener with the clicked view and the row's layout position.
 */
package beltaria.ghana.main.ui.adapter.b;

import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.interfaces.OnItemClickListener;

public class EMCBottomDialogRecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

	/**
	 * Zero means "no override": convert then leaves the layout's own color. Because of this, a
	 * color int whose value is 0 can never be applied.
	 */
	private int itemTextColor;
	private beltaria.ghana.main.interfaces.OnItemClickListener onItemClickListener;

	public void setItemTextColor(int itemTextColor) {
		this.itemTextColor = itemTextColor;
	}

	public void setOnItemClickListener(beltaria.ghana.main.interfaces.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public EMCBottomDialogRecyclerViewAdapter() {
		super(R.layout.item_bottom_dialog);
	}

	@Override
	public void convert(@NonNull BaseViewHolder helper, String item) {
		// A null or empty string returns early, so that row gets neither text nor a click handler
		// from this bind.
		if (TextUtils.isEmpty(item)) return;
		if (itemTextColor != 0) {
			helper.setTextColor(R.id.item_bottom_dialog_tv,itemTextColor);
		}
		helper.setText(R.id.item_bottom_dialog_tv, item);
		LinearLayout dialog_bottom_root = helper.getView(R.id.dialog_bottom_root);

		// Here the reported view is the clicked root layout itself, not the text view.
		dialog_bottom_root.setOnClickListener(view -> onItemClickListener.onItemClick(view,helper.getLayoutPosition()));
	}
}
