/*
 * Binds each certification parameter entry to a list row showing its remark and a completed or
 * undone badge, and passes row taps to the one listener set through addItemClickListener. For each
 * row, onBindViewHolder first runs the base binding, which fills the row through convert, and then
 * sets two gray line views by list position. The first row hides the second line, the last row
 * hides the first line, and middle rows show both.
 */
package beltaria.ghana.main.ui.adapter.a;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.a.EMAuthEntity;

public class EMAuthCenterAdapter extends BaseQuickAdapter<EMAuthEntity.CertifyParamBean, BaseViewHolder> {

    public EMAuthCenterAdapter() {
        super(R.layout.item_auth_center_layout);
    }

    /**
     * Holds a single listener, so each addItemClickListener call replaces the previous one; while
     * it is null, taps do nothing.
     */
    private OnItemClickListener mItemListener;

    public void addItemClickListener(OnItemClickListener listener) {
        this.mItemListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EMAuthEntity.CertifyParamBean item) {
        View rlAuthItem = helper.getView(R.id.rl_auth_item);
        ImageView        ivCertified = helper.getView(R.id.iv_certified);
        TextView         remarkText = helper.getView(R.id.person_content_tv);
        TextView         tvFlag             = helper.getView(R.id.tv_flag);

        remarkText.setText(item.getRemark());
        // Both branches set text, color and background, so a recycled row never keeps styling from
        // the other state.
        if (item.isAuthFlag()) {
            tvFlag.setText(R.string.auth_center_item_btn_completed);
            tvFlag.setTextColor(mContext.getResources().getColor(R.color.cancel_text_color));
            tvFlag.setBackgroundResource(R.drawable.dlg_cancel_text_bg);
        } else {
            tvFlag.setText(R.string.auth_center_item_btn_undone);
            tvFlag.setTextColor(mContext.getResources().getColor(R.color.white));
            tvFlag.setBackgroundResource(R.drawable.dlg_confirm_text_bg);
        }
        // The lambda captures this bind's item, so a recycled row reports the entry it currently
        // shows.
        rlAuthItem.setOnClickListener(v -> {
            // The field is read when the tap happens, so a listener registered after binding still
            // receives taps.
            if (mItemListener != null)
                mItemListener.onClick(item);

        });

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View grayView1 = holder.getView(R.id.v_gray_line1);
        View grayView2 = holder.getView(R.id.v_gray_line2);
        if (position == 0) {
            grayView1.setVisibility(View.VISIBLE);
            grayView2.setVisibility(View.INVISIBLE);
        } else if (position == getItemCount() - 1) {
            grayView1.setVisibility(View.INVISIBLE);
            grayView2.setVisibility(View.VISIBLE);
        } else {
            grayView1.setVisibility(View.VISIBLE);
            grayView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the bean bound to the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(EMAuthEntity.CertifyParamBean item);
    }
}
