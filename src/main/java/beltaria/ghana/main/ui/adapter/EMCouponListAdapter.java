/*
 * Lists coupons through the shared data-binding adapter, which binds each EMCoupon to item_coupon,
 * and shows a top spacer only above the first row.
 */
package beltaria.ghana.main.ui.adapter;

import android.view.View;

import beltaria.ghana.main.R;
import beltaria.ghana.main.model.c.EMCoupon;
import beltaria.ghana.main.ui.base.BaseDataBindingViewHolder;
import beltaria.ghana.main.ui.base.BaseDatabindingAdapter;

public class EMCouponListAdapter extends BaseDatabindingAdapter<EMCoupon> {

    public EMCouponListAdapter() {
        super(R.layout.item_coupon, 2);
    }

    @Override
    public void convert(BaseDataBindingViewHolder helper, EMCoupon item) {
        super.convert(helper, item);
        // Other rows hide the spacer explicitly because a recycled first-row view would otherwise
        // keep it visible.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.spacer).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.spacer).setVisibility(View.GONE);
        }
    }
}
