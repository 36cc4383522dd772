/*
 * Binds each EMCouponList to a coupon row and reports taps on rows. convert fills the name, period
 * and amount, sets the amount color and left_cir from isChecked, and attaches a RowClickListener
 * that holds the row's position. A tap swaps that position into selectedPosition and hands the new
 * and old positions to onClickListener, which can then change isChecked and reload the data.
 */
package beltaria.ghana.main.ui.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter

import beltaria.ghana.main.R
import beltaria.ghana.main.model.c.EMCouponList
import beltaria.ghana.main.ui.adapter.a.EMAutoBaseViewHolder
import beltaria.ghana.main.ui.fragment.EMCouponDialogFragment
import beltaria.ghana.main.util.UIUtils

class EMLoanCouponAdapter(private val couponDialogFragment: EMCouponDialogFragment) :
    BaseQuickAdapter<EMCouponList, EMAutoBaseViewHolder>(R.layout.item_loan_coupon) {
    /**
     * Reassigned on every bind, so it refers to whichever row was bound last.
     */
    private lateinit var amountTv: TextView
    var onClickListener: OnClickListener? = null
    interface OnClickListener {
        fun onClick(position: Int, oldPosition: Int)
    }
    // -1024 means no item has been clicked yet
    var selectedPosition = -1024

    override fun convert(helper: EMAutoBaseViewHolder, bean: EMCouponList?) {
        if (bean == null) return
        helper.setText(R.id.coupon_name, if (bean.couponName == null) "" else bean.couponName)
        helper.setText(R.id.coupon_date, if (bean.usablePeriodDesc == null) "" else bean.usablePeriodDesc)
        amountTv = helper.getView(R.id.coupon_amount)
        amountTv.text = bean.couponDesc
        // The index is fixed when the row is bound, and the fragment uses it to index the adapter
        // data.
        helper.getView<RelativeLayout>(R.id.item_view).setOnClickListener(RowClickListener(helper.layoutPosition))

        if (bean.isChecked) {
            amountTv.setTextColor(UIUtils.getColorCompat(mContext, R.color.red_FF8C00))
            helper.setGone(R.id.left_cir, true)
        } else {
            amountTv.setTextColor(UIUtils.getColorCompat(mContext, R.color.black_212121))
            helper.setGone(R.id.left_cir, false)
        }

    }

    inner class RowClickListener(var position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            if (onClickListener != null) {
                // selectedPosition changes only when a listener is set; the first tap on row 2
                // reports (2, -1024).
                val oldPosition = selectedPosition
                selectedPosition = position
                onClickListener!!.onClick(selectedPosition, oldPosition)
            }
        }
    }

}
