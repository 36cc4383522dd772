/*
 * Lists coupons that cannot be used, binding each one through the shared data-binding adapter and
 * choosing a background image from the coupon's status; only the first row shows the top spacer.
 */
package beltaria.ghana.main.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.c.EMCoupon;
import beltaria.ghana.main.ui.base.BaseDataBindingViewHolder;
import beltaria.ghana.main.ui.base.BaseDatabindingAdapter;

public class EMUnusableCouponListAdapter extends BaseDatabindingAdapter<EMCoupon> {

    public EMUnusableCouponListAdapter() {
        super(R.layout.item_coupon_unusable, 2);

    }

    @Override
    public void convert(BaseDataBindingViewHolder helper, EMCoupon item) {
        super.convert(helper, item);
        // Other rows hide the spacer so a recycled first-row view does not keep it.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.spacer).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.spacer).setVisibility(View.GONE);
        }
        ImageView bg = helper.getView(R.id.iv_bg);
        // Statuses 2, 3, 4 and 5 pick the bound, used, expired and void backgrounds. Any other
        // value sets no image, so the layout's default or a reused row's previous background
        // stays.
        if (2 == item.getCouponUsableStatus()) {
            bg.setImageResource(R.drawable.bg_voucher_bound);
        } else if (3 == item.getCouponUsableStatus()) {
            bg.setImageResource(R.drawable.bg_voucher_used);
        } else if (4 == item.getCouponUsableStatus()) {
            bg.setImageResource(R.drawable.bg_voucher_expired);
        } else if (5 == item.getCouponUsableStatus()) {
            bg.setImageResource(R.drawable.bg_voucher_void);
        }
    }
}
