/*
 * Shows the account screen and swaps its header between a logged-in and a logged-out view
 * according to a login flag kept in shared preferences. loadData sends network requests, and
 * onSuccess handles each reply according to its request code. A user-info reply is saved to
 * preferences and refreshes the header. A logout reply clears stored credentials and calls
 * onResume, which rebuilds the header. The lateinit fields are set in initViews and must be set
 * before the listeners, onResume or loadData use them.
 */
package beltaria.ghana.main.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import io.branch.referral.Branch
import beltaria.ghana.main.Constants
import beltaria.ghana.main.R
import beltaria.ghana.main.manager.net.RequestHeader
import beltaria.ghana.main.model.b.EMBaseResponse
import beltaria.ghana.main.model.l.EMLoginEntity
import beltaria.ghana.main.ui.activity.a.EMAboutUsActivity
import beltaria.ghana.main.ui.activity.a.EMAuthCenterActivity
import beltaria.ghana.main.ui.activity.c.EMCouponListActivity
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity
import beltaria.ghana.main.ui.activity.m.EMMainActivity
import beltaria.ghana.main.ui.activity.m.EMManagePasswordActivity
import beltaria.ghana.main.ui.activity.m.EMMyBanksActivity
import beltaria.ghana.main.ui.base.BaseFragment
import beltaria.ghana.main.ui.pager.EMMineHeaderLoggedPager
import beltaria.ghana.main.ui.pager.EMMineHeaderNoLoggedPager
import beltaria.ghana.main.ui.widget.c.CommonDialog
import beltaria.ghana.main.util.UIUtils
import beltaria.ghana.main.util.g.GsonTools
import beltaria.ghana.main.util.s.SharedPreferencesUtil

class EMMyFragment : BaseFragment() {

    /**
     * Rebuilt on every logout tap; the confirm callback reads this field, so it always dismisses
     * the most recent dialog.
     */
    private lateinit var logoutDialog: CommonDialog

    private lateinit var spUtil: SharedPreferencesUtil

    private lateinit var mineHeaderLoggedPager: EMMineHeaderLoggedPager

    private lateinit var mainActivity: EMMainActivity

    private lateinit var mineHeaderNoLoggedPager: EMMineHeaderNoLoggedPager

    private lateinit var frameLayout: FrameLayout

    private lateinit var myBanks: LinearLayout

    private var myWithdrawalUrl: String? = null

    private var cachedText: String = ""

    private var cachedTitle: String = ""

    override fun immersionBarEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_mine

    private fun requestUserInfo() {
        // Sends no parameters, and its reply goes to the user-info branch of onSuccess.
        netHelper.get(2, Constants.API_BASE_URL + "/my/getUserInfo", null)
    }

    private fun requestLogout() {
        val params = HashMap<String, Any>()
        // Posts an empty map. All local cleanup waits for an ok reply in onSuccess, so if this
        // call fails the user stays logged in locally.
        netHelper.postMap(3, Constants.API_BASE_URL + "/authentication/loginOut", params, null)
    }

    private fun requestPrivacyAgreement() {
        // The product row gets its click handler only after this request succeeds, so before then
        // this class gives that row no action.
        netHelper.get(4, Constants.PRIVACY_CONTRACT_URL, null)
    }

    private fun initClickListeners() {
        viewHelper.findView<Button>(R.id.fragmentMineBtn).setOnClickListener {
            showLogoutDialog()
        }
        // Each guarded row checks the login flag when it is tapped, not when the listener is set,
        // so a later login takes effect without registering the listener again.
        myBanks.setOnClickListener {
            if (!spUtil.isLoginStatus) {
                startActivity(Intent(activity, EMLoginMobileActivity::class.java))
            } else {
                startActivity(Intent(activity, EMMyBanksActivity::class.java))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_mine_auth_center).setOnClickListener {
            if (!spUtil.isLoginStatus) {
                startActivity(Intent(activity, EMLoginMobileActivity::class.java))
            } else {
                val intent = Intent(activity, EMAuthCenterActivity::class.java)
                intent.putExtra("fromMyFragment", true)
                startActivity(intent)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_mine_manage_password).setOnClickListener {
            if (!spUtil.isLoginStatus) {
                startActivity(Intent(activity, EMLoginMobileActivity::class.java))
            } else {
                startActivity(Intent(activity, EMManagePasswordActivity::class.java))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_mine_coupon).setOnClickListener {
            if (!spUtil.isLoginStatus) {
                startActivity(Intent(activity, EMLoginMobileActivity::class.java))
            } else {
                startActivity(Intent(activity, EMCouponListActivity::class.java))
            }
        }
        requireView().findViewById<LinearLayout>(R.id.fragment_mine_service_hot_line).setOnClickListener {
            // If the common data is null the tap is ignored; a missing phone number or
            // working-hours text is passed as an empty string.
            UIUtils.getCommonData(activity)?.let { commonData ->
                UIUtils.showCallDialog(activity, commonData.customerServicePhone ?: "", commonData.customerServiceWorking ?: "")
            }
        }
        viewHelper.findView<LinearLayout>(R.id.fragment_mine_about_us).setOnClickListener {
            startActivity(Intent(activity, EMAboutUsActivity::class.java))
        }
    }

    private fun showLogoutDialog() {
        // A new dialog is built on every tap of the logout button.
        logoutDialog = CommonDialog(activity).setDismissable(false)
            .setCancelText(getString(R.string.cancel))
            .setConfirmText(getString(R.string.submit))
            .setContent(getString(R.string.logout_content))
            .setContentPadding(44, 0, 44, 0)
            .setOnCertainButtonClickListener(object : CommonDialog.OnCertainButtonClickListener {
                override fun onCertainClick() {
                    // The dialog closes right after the request is sent, without waiting for the
                    // reply.
                    requestLogout()
                    logoutDialog.dismissDialog()
                }
            })
        // Throws if the fragment is not attached, because fragmentManager is null then.
        logoutDialog.show(fragmentManager!!, "CommonDialog")
    }

    override fun loadData() {
        super.loadData()
        // User info is fetched only while logged in, but the privacy link is fetched either way.
        if (spUtil.isLoginStatus) {
            requestUserInfo()
        }
        requestPrivacyAgreement()
    }

    // Request codes: 2 = user info, 3 = logout, 4 = privacy agreement
    override fun onSuccess(response: EMBaseResponse, requestCode: Int) {
        super.onSuccess(response, requestCode)
        when (requestCode) {
            4 -> {
                // The link is read from the "data" key of the response's JSON object, and an empty
                // string is passed as the second argument.
                if (response.isOk && response.data != null) {
                    viewHelper.findView<LinearLayout>(R.id.fragment_mine_product)
                        .setOnClickListener {
                            UIUtils.openH5Content(
                                activity,
                                "",
                                response.dataJSONObject.optString("data"),
                                UIUtils.getString(R.string.privacy_agreement)
                            )
                        }
                }
            }
            2 -> {
                if (response.isOk && response.data != null) {
                    // If parsing returns null, nothing is stored and the header is not refreshed.
                    val entity = GsonTools.fromJson(response.data, EMLoginEntity::class.java)
                    entity?.let {
                        spUtil.isLoginStatus = true
                        spUtil.userId = it.id
                        spUtil.isLoginPwdStatus = it.isLoginPwdFlag
                        spUtil.phoneNum = it.mobile
                        spUtil.realName = it.name
                        spUtil.picture = it.picture
                        // The key joins the mobile number with "userState", so each phone number
                        // keeps its own value; commit writes the editor's pending changes
                        // synchronously.
                        spUtil.editor.putInt(it.mobile + "userState", it.appRedirectStatus)
                        spUtil.editor.commit()
                        mineHeaderLoggedPager.refreshUserInfo()
                        myWithdrawalUrl = it.myWithdrawalUrl
                        requireView().findViewById<TextView>(R.id.tv_level).text = it.level
                    }
                }
            }
            3 -> {
                if (response.isOk && response.data != null) {
                    // Order matters here. The preferences and the request header's authorization
                    // and uid are cleared first, so later requests carry no credentials. Then
                    // onResume reads the login flag again and rebuilds the header.
                    Branch.getInstance().logout()
                    spUtil.clearUserData()
                    RequestHeader.setAuthorization("")
                    RequestHeader.setUid("")
                    // Calling onResume directly also calls loadData again when the current tab is
                    // 2.
                    onResume()
                }
            }
        }
    }

    /**
     * Results are passed to the logged-in header only while the login flag is set; otherwise they
     * are dropped.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (spUtil.isLoginStatus) {
            mineHeaderLoggedPager.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(false, 0.1f)
            .statusBarAlpha(0f)
            .init()
    }

    override fun onVisible() {
        super.onVisible()
        initImmersionBar()
        // Data is requested again every time the fragment becomes visible.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // The cast throws ClassCastException if the host activity is not EMMainActivity.
        if ((activity as EMMainActivity).currentTab == 2) {
            loadData()
        }

        // The frame is cleared before a header is added. Adding a pager view that is still in the
        // frame would throw IllegalStateException, and clearing it also keeps exactly one header
        // shown.
        frameLayout.removeAllViews()
        if (spUtil.isLoginStatus) {
            frameLayout.addView(mineHeaderLoggedPager.view)
            // The logout button is shown only while logged in.
            requireView().findViewById<Button>(R.id.fragmentMineBtn).visibility =
                View.VISIBLE

            mineHeaderLoggedPager.refreshUserInfo()
        } else {
            frameLayout.addView(mineHeaderNoLoggedPager.view)
            requireView().findViewById<Button>(R.id.fragmentMineBtn).visibility =
                View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
    }

    override fun initViews() {
        spUtil = SharedPreferencesUtil.getInstance(context)
        mainActivity = activity as EMMainActivity
        frameLayout = viewHelper.findView(R.id.fragment_mine_fm)
        // Both header pagers are created once here, and onResume only swaps their views in and out
        // of the frame.
        mineHeaderLoggedPager = EMMineHeaderLoggedPager(activity)
        mineHeaderNoLoggedPager = EMMineHeaderNoLoggedPager(activity)
        myBanks = viewHelper.findView(R.id.fragment_mine_banks)
    }
}
