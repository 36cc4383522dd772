/*
 * Builds and shows a status dialog about an identity check and its reward. setup inflates the
 * layout, wires both buttons to clickListener and fills the texts according to type. show then
 * wraps that view in a CommonDialog, so setup must run first: dialogView is lateinit and reading
 * it earlier throws. dismiss and isDialogHidden act on the dialog that show created; before show,
 * dismiss does nothing and isDialogHidden returns false.
 */
package beltaria.ghana.main.util.a

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpanUtils
import beltaria.ghana.main.R
import beltaria.ghana.main.ui.base.BaseActivity
import beltaria.ghana.main.ui.widget.c.CommonDialog

/**
 * type is compared by equality against the TYPE entries. A value matching none of them leaves the
 * title, tips and close label as the layout defines them, but the coupon amount is still filled.
 */
class AuthCouponDialog(val context: Context, var type: Any) {
    lateinit var dialogView: View
    var dialog: CommonDialog? = null
    var clickListener: OnClickListener? = null
    /**
     * Read only in show, where it becomes the dialog's dismiss-on-touch setting, so it must be set
     * before show is called.
     */
    var cancelable: Boolean = false




    private fun showText(textView: TextView, txt: String) {
        textView.text = txt
    }

    private fun showTextColor(textView: TextView, color: Int) {
        textView.setTextColor(color)
    }

    @SuppressLint("SetTextI18n")
    private fun fillDialog(titleView: TextView, moneyOneTv: TextView, moneyTwoTv: TextView, couponMoneyTv: TextView, closeTv: TextView, completeMoney: String, rewardMoney: String) {
        // Every "VND" in completeMoney is removed, and the currency unit string is put in front.
        // For example, "50,000VND" becomes the unit followed by "50,000".
        couponMoneyTv.text = context.getString(R.string.app_currency_unit)+completeMoney.replace("VND", "")

        if (type == TYPE.IDENTIFY_SUCCESS) {
            titleView.text = context.getString(R.string.dialog_identify_success)
            showText(closeTv, context.getString(R.string.auth_coupon_dialog_desc))
            showTextColor(closeTv, ContextCompat.getColor(context, R.color.black_212121))
            // The amount is inserted between the first and last "Ⅰ" markers of the template
            val begin: String = context.getString(R.string.auth_coupon_dialog_success_tip_1)
            // The template must contain the marker. Without it indexOf returns -1 and substring(0,
            // -1) throws. Any text between the two markers is dropped, so "Pay ⅠxⅠ today" gives
            // start 4, end 6, and "Pay " + amount + " today".
            val start: Int = begin.indexOf("Ⅰ")
            val end: Int = begin.lastIndexOf("Ⅰ")
            // The colour and size calls style only the segment appended just before them, so only
            // the amount is highlighted and enlarged to 20.
            SpanUtils.with(moneyOneTv)
                    .append(begin.substring(0, start))
                    .append(completeMoney)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.blue_1fb0b4))
                    .setFontSize(20, true)
                    .append(begin.substring(end + 1, begin.length))
                    .create()
            SpanUtils.with(moneyTwoTv)
                    .append(context.getString(R.string.auth_coupon_dialog_success_tip_2))
                    .append(rewardMoney)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.blue_1fb0b4))
                    .setFontSize(20, true)
                    .create()
        } else if (type == TYPE.IDENTIFY_UNSUCCESS) {
            // The unsuccessful and working cases share the exit label and blue close text; only
            // the success case uses the description label in black.
            titleView.text = context.getString(R.string.dialog_identify_unSuccess)
            showText(closeTv, context.getString(R.string.auth_coupon_dialog_exit))
            showTextColor(closeTv, ContextCompat.getColor(context, R.color.blue_1fb0b4))
            SpanUtils.with(moneyOneTv)
                    .append(context.getString(R.string.auth_coupon_dialog_unsuccess_tip_1))
                    .append(completeMoney)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.blue_1fb0b4))
                    .setFontSize(20, true)
                    .create()
            // The second line shows the plain description with no highlighted amount, and
            // rewardMoney is not used in this case.
            SpanUtils.with(moneyTwoTv)
                    .append(context.getString(R.string.auth_coupon_dialog_desc))
                    .create()
        } else if (type == TYPE.WORKING) {
            titleView.text = context.getString(R.string.dialog_identify_working)
            showText(closeTv, context.getString(R.string.auth_coupon_dialog_exit))
            showTextColor(closeTv, ContextCompat.getColor(context, R.color.blue_1fb0b4))
            SpanUtils.with(moneyOneTv)
                    .append(context.getString(R.string.auth_coupon_dialog_work_tip))
                    .append(completeMoney)
                    .setForegroundColor(ContextCompat.getColor(context, R.color.blue_1fb0b4))
                    .setFontSize(20, true)
                    .create()
            SpanUtils.with(moneyTwoTv)
                    .append(context.getString(R.string.auth_coupon_dialog_desc))
                    .create()
        }
    }

    fun dismiss() {
        dialog?.dismissDialog()
    }

    fun setup(isComplete: Boolean, completeMoney: String, rewardMoney: String): AuthCouponDialog {
        // Each setup call inflates a fresh view and replaces the previous one, so the next show
        // displays only the latest setup.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_auth_status, null)
        val titleView: TextView = dialogView.findViewById(R.id.auth_status_title)
        val moneyOneTv: TextView = dialogView.findViewById(R.id.dialog_one_money)
        val moneyTwoTv: TextView = dialogView.findViewById(R.id.dialog_two_money)
        val couponMoneyTv: TextView = dialogView.findViewById(R.id.coupon_money)
        val continueTv: TextView = dialogView.findViewById(R.id.button_continue)
        val closeTv: TextView = dialogView.findViewById(R.id.coupon_close)
        // clickListener is read when the click happens, so it may be assigned after setup; while
        // it is null, clicks do nothing.
        continueTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener?.onContinueClick(view)
            }
        })
        closeTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clickListener?.onCloseClick(view)
            }
        })
        // The continue button is shown only when isComplete is false.
        if (isComplete) {
            continueTv.setVisibility(View.GONE)
        } else {
            continueTv.setVisibility(View.VISIBLE)
        }
        fillDialog(titleView, moneyOneTv, moneyTwoTv, couponMoneyTv, closeTv, completeMoney, rewardMoney)
        // Returning this allows chaining, as in setup(...).show().
        return this
    }

    interface OnClickListener {

        fun onContinueClick(view: View)

        fun onCloseClick(view: View)
    }

    enum class TYPE {
        IDENTIFY_SUCCESS,
        IDENTIFY_UNSUCCESS,
        WORKING
    }

    fun show() {
        // A new CommonDialog is made on each call and replaces the stored reference, so dismiss
        // then reaches only the newest one.
        dialog = CommonDialog(context, dialogView)
        // context must be a BaseActivity, because the cast fails otherwise.
        dialog?.setContentPadding(30, 0, 30, 0)?.setDismissOnTouch(cancelable)?.show((context as BaseActivity).supportFragmentManager, "callServiceHotLine")
    }

    /**
     * Returns the dialog's isHidden once show has run, and false before that.
     */
    fun isDialogHidden(): Boolean {
        if(dialog!=null){
            dialog?.apply {
                return isHidden
            }
        }
        return false
    }

}
