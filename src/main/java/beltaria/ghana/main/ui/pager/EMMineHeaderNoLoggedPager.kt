/*
 * Shows the not-logged-in header of the mine page, whose one text view opens
 * EMLoginMobileActivity. The listener set in initView forwards to this class's onClick, which
 * chooses the action by view id.
 */
package beltaria.ghana.main.ui.pager

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import beltaria.ghana.main.R
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity
import beltaria.ghana.main.ui.base.BasePager

class EMMineHeaderNoLoggedPager(context: Context?) : BasePager(context,R.layout.pager_mine_header_no_logeed),
    View.OnClickListener
{
    private lateinit var toLoginTv: TextView


    override fun onClick(v: View?)
    {
       // Ids other than the login text do nothing.
       when(v!!.id)
       {
           R.id.pager_mine_header_no_login_tv->{context!!.startActivity(Intent(context, EMLoginMobileActivity::class.java))}
       }
    }

    override fun initView()
    {
        toLoginTv=viewHelper.findView(R.id.pager_mine_header_no_login_tv)
        toLoginTv.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                this@EMMineHeaderNoLoggedPager.onClick(toLoginTv)
            }

        })
    }

}
