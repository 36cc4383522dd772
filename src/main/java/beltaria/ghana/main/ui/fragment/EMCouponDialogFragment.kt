/*
 * Shows the coupons for a product and loan amount, and hands the coupon the user confirms to the
 * borrow screen. Each resume posts request type 1. onSuccess parses the reply, checks the coupon
 * that matches couponID and loads the list into the adapter. A tap on a row arrives through the
 * adapter's listener, which unchecks all coupons, checks the tapped one and keeps it in
 * selectedCoupon. The confirm button sends that coupon's description and ids to EMBorrowActivity
 * and closes the dialog.
 */
package beltaria.ghana.main.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import beltaria.ghana.main.Constants
import beltaria.ghana.main.R
import beltaria.ghana.main.model.b.EMBaseResponse
import beltaria.ghana.main.model.c.EMCouponList
import beltaria.ghana.main.model.l.EMLoanCouponEntity
import beltaria.ghana.main.ui.activity.b.EMBorrowActivity
import beltaria.ghana.main.ui.adapter.EMLoanCouponAdapter
import beltaria.ghana.main.ui.base.BaseDialogFragment
import beltaria.ghana.main.util.UIUtils
import beltaria.ghana.main.util.g.GsonTools

class EMCouponDialogFragment()
    : BaseDialogFragment(), EMLoanCouponAdapter.OnClickListener, View.OnClickListener {
    // The values are kept in the arguments and the borrow form is the host, so the system can
    // re-create this dialog after a rotation or a process restore.
    constructor(productId: Int, loanAmount: String, couponID: Int) : this() {
        arguments = Bundle().apply { putInt("productId", productId); putString("loanAmount", loanAmount); putInt("couponID", couponID) }
    }
    /**
     * These read the arguments bundle on every access; requireArguments throws if no bundle was
     * set.
     */
    private val productId get() = requireArguments().getInt("productId")
    private val loanAmount get() = requireArguments().getString("loanAmount")
    /**
     * The cast assumes the dialog is hosted by EMBorrowActivity.
     */
    private val borrowActivity get() = activity as EMBorrowActivity
    private val couponID get() = requireArguments().getInt("couponID")
    val couponAdapter = EMLoanCouponAdapter(this)
    private lateinit var recyclerView: RecyclerView
    var selectionMade = false
    private var selectedCoupon: EMCouponList? = null
    private lateinit var btnTv: TextView

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the dialog fetches the list again and replaces it;
        // type 1 routes the reply to onSuccess.
        netHelper.postMap(1, Constants.LOAN_COUPON_URL,
            mapOf("productId" to productId, "loanAmount" to loanAmount), null)
    }

    override fun getLayoutId() = R.layout.fragment_dialog_coupon

    override fun initViews() {
        recyclerView = viewHelper.findView(R.id.coupon_rcy)
        btnTv = viewHelper.findView(R.id.coupon_btn)
        btnTv.setOnClickListener(this)
        UIUtils.setVerticalLayoutManager(activity, recyclerView)
        recyclerView.adapter = couponAdapter
        couponAdapter.onClickListener = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSuccess(response: EMBaseResponse, type: Int) {
        super.onSuccess(response, type)
        if (type == 1) {
            // A failed response or null data leaves the current list as it is.
            if (response.isOk && response.data != null) {
                val couponEntity = GsonTools.fromJson(response.data, EMLoanCouponEntity::class.java)
                viewHelper.findView<TextView>(R.id.coupon_desc).text = couponEntity.desc
                // pre-select the coupon that was chosen before
                if (couponID != -1 ) {
                    val iterator=couponEntity.couponVoList.listIterator()
                    while (iterator.hasNext()) {
                        val coupon=iterator.next()
                        // Every entry whose userCouponId equals couponID is checked, and -1 skips
                        // the loop. Only isChecked is set here, so selectedCoupon stays null until
                        // a row is tapped.
                        if (coupon.userCouponId == couponID) {
                            coupon.isChecked=true
                            iterator.set(coupon)
                        }
                    }
                }
                couponAdapter.setNewData(couponEntity.couponVoList)
            }
        }
    }

    override fun onClick(position: Int, oldPosition: Int) {
        try {
            // The update runs later on the main thread, after the click callback has returned.
            recyclerView.post {
                val couponVoList = couponAdapter.data
                val iterator=couponVoList.listIterator()
                while (iterator.hasNext()) {
                    val coupon=iterator.next()
                    coupon.isChecked = false
                    iterator.set(coupon)
                }
                // position is the index from bind time, used directly on the adapter data.
                selectedCoupon=couponVoList[position]
                selectedCoupon?.isChecked=true
                // Reloading the list rebinds every row, so the old row shows unchecked and the new
                // one checked.
                couponAdapter.setNewData(couponVoList)
            }
        } catch (e: Exception) {
        }
    }

    override fun onClick(view: View?) {
        if (view==null) return
        try {
            when(view.id) {
                R.id.coupon_btn -> {
                    // With no row tapped, selectedCoupon is null and the dialog closes without
                    // calling onCouponSelected.
                    selectedCoupon?.run {
                        borrowActivity.onCouponSelected(couponDesc, userCouponId, inventoryId)
                    }
                    this.dismiss()
                }
            }
        } catch (e: Exception) {
        }
    }
}
