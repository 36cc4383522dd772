/*
 * Drives the home page: it loads the home-info data, fills a header card or a product list
 * according to the numeric status in the response, and raises dialogs from that data and from
 * per-user flags in preferences. initViews wires the views and pagers. It then either parses the
 * cached init config or requests it. onVisible and pull-to-refresh call loadData, and every
 * response returns through onSuccess, which dispatches on request codes 1 to 5. A successful
 * home-info response can start a location fix (at most once per 30 minutes) and the banner
 * request. The click handlers read the homeInfo field that response leaves behind.
 */
package beltaria.ghana.main.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.model.InitCommonData;
import beltaria.ghana.main.model.b.EMBannerVo;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.EMOrderDetailsActivity;
import beltaria.ghana.main.ui.activity.a.EMAuthCenterActivity;
import beltaria.ghana.main.ui.activity.b.EMBorrowActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.adapter.EMHomeAdapter;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.base.BaseFragment;
import beltaria.ghana.main.ui.dialog.AccountReceiveDialog;
import beltaria.ghana.main.ui.dialog.AuthenticationDialog;
import beltaria.ghana.main.ui.pager.EMHomeBannerPager;
import beltaria.ghana.main.ui.pager.EMVerifyPager;
import beltaria.ghana.main.ui.pager.EMWithdrawPager;
import beltaria.ghana.main.ui.pager.EMWorkablePager;
import beltaria.ghana.main.ui.widget.AgreementDialog;
import beltaria.ghana.main.ui.widget.AutoSwipeRefreshLayout;
import beltaria.ghana.main.ui.widget.MessageLayout;
import beltaria.ghana.main.ui.widget.MyScrollView;
import beltaria.ghana.main.ui.widget.PagerDialog;
import beltaria.ghana.main.ui.widget.RatingDialog;
import beltaria.ghana.main.ui.widget.c.CommonDialog;
import beltaria.ghana.main.util.PagerUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.UpdateDialogUtil;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StatusBarUtil;
import beltaria.ghana.main.util.s.StringUtils;
import beltaria.ghana.main.util.t.TimeUtil;

public class EMHomeFragment extends BaseFragment {
    /**
     * Assigned in initViews; loadData, onSuccess and the dialog helpers dereference it, so they
     * rely on initViews having run first.
     */
    private SharedPreferencesUtil prefs;
    private AutoSwipeRefreshLayout refreshLayout;
    private EMHomeAdapter homeAdapter;
    /**
     * One list reused for the adapter; renderHomeInfo clears it and refills it with every product
     * except the first, which goes to the top card instead.
     */
    private List<EMHomeInfo.ProjectBean> productList;
    /**
     * Last successfully parsed home-info response; null until request 1 succeeds, and kept as is
     * when a later response fails to parse.
     */
    private EMHomeInfo homeInfo;
    private MyScrollView scrollView;
    private MessageLayout messageLayout;
    private LocationManager locationManager;
    /**
     * Created lazily in requestLocation and reused for every provider registration and for
     * removeUpdates in onDestroy.
     */
    private MyLocationListener locationListener;
    /**
     * Built from the first non-empty banner list only; because it is only created while null,
     * later banner lists do not replace its content.
     */
    private PagerDialog pagerDialog;
    private EMHomeBannerPager bannerPager;
    private EMWorkablePager workablePager;
    private EMWithdrawPager withdrawPager;
    private EMVerifyPager verifyPager;
    private InitCommonData commonData;
    private FrameLayout cardLayout;
    private View topProductView;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes; compared with a timestamp kept in
     * preferences, so the interval also holds across app restarts.
     */
    private static long locationUpdateInterval = 30 * 60 * 1000L;
    //是否需要获取最新的Banner数据
    private boolean bannerPending = false;

    /**
     * Static entry points that let the anonymous listeners below reach private members through an
     * explicit fragment instance.
     */
    public static void invokeLoginAgreement(EMHomeFragment fragment) { fragment.loadLoginAgreement(); }
    public static void invokeFeedback(EMHomeFragment fragment) { fragment.openFeedback(); }
    public static void showAuthenticationFor(EMHomeFragment fragment, String productId) { fragment.showAuthenticationDialog(productId); }

    /**
     * These return the live fields, so callers can get null before initViews or requestLocation
     * has assigned them.
     */
    public static MyLocationListener getLocationListener(EMHomeFragment fragment) { return fragment.locationListener; }
    public static LocationManager getLocationManager(EMHomeFragment fragment) { return fragment.locationManager; }
    public static SharedPreferencesUtil getPrefs(EMHomeFragment fragment) { return fragment.prefs; }
    public static EMHomeInfo getHomeInfo(EMHomeFragment fragment) { return fragment.homeInfo; }



    //加载登陆协议
    private void loadLoginAgreement() {
        // Request code 5; onSuccess case 5 takes the returned text and opens it in an H5 content
        // page titled with the agreement string.
        netHelper.get(5, Constants.API_LOGIN_AGREEMENT, null);
    }

    //定位功能
    @SuppressLint("MissingPermission")
    private void requestLocation() {
        // Any exception thrown while setting up location is printed to standard output and the fix
        // is skipped; the timestamp was already saved by onSuccess, so no retry happens for
        // another 30 minutes.
        try {
            //获取locationManager对象
            if (locationListener == null) locationListener = new MyLocationListener();
            // Kept in a field so the listener can unregister itself and onDestroy can remove any
            // pending registrations.
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(true);
            criteria.setCostAllowed(true);
            criteria.setSpeedRequired(true);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            criteria.setBearingAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setSpeedAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
            criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);
            // getBestProvider with enabledOnly true considers only enabled providers; a null
            // result skips the permission request and all registrations.
            if (locationManager.getBestProvider(criteria, true) != null) {
                // When the location permission is denied, nothing is registered and nothing is
                // retried until the next interval has passed.
                PermissionUtils.permission("LOCATION")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                //注册警听函数
                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    // Each enabled provider gets a single-update request on the
                                    // same listener, so up to three can be pending; the null
                                    // Looper makes callbacks arrive on the calling thread's
                                    // looper.
                                    locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
                                }
                                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                    locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                                }
                                if (locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                                    locationManager.requestSingleUpdate(LocationManager.PASSIVE_PROVIDER, locationListener, null);
                                }
                            }
                            @Override
                            public void onDenied() {
                            }
                        }).request();
            }
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // Transparent status bar with dark icons; onVisible calls this again, so the styling is
        // reapplied whenever the page comes back to the front.
        ImmersionBar.with(this)
                //状态栏颜色
                .statusBarColor(R.color.transparent)
                //状态栏深色字体
                .statusBarDarkFont(true, 0.1f)
                //状态栏alpha
                .statusBarAlpha(0.0f)
                .init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    //当前页面可见时触发
    @Override
    public void onVisible() {
        // Every time the page becomes visible the home data and unread count are requested again,
        // so returning from another screen refreshes them.
        super.onVisible();
        initImmersionBar();
        loadData();
    }

    @Override
    public void initViews() {
        // Lets the next successful home-info response fire the banner request; case 4 clears it,
        // so a failed banner request is retried on the following home-info success.
        bannerPending = true;
        // Must come before maybeShowRatingDialog and the config check, which both read
        // preferences.
        prefs = SharedPreferencesUtil.getInstance(getActivity());
        //根据情况展示评分和反馈弹窗
        maybeShowRatingDialog();
        //初始化配置信息
        if (!TextUtils.isEmpty(prefs.getUpdateJson())) {
            // A cached config is parsed and checked for updates without any network call; request
            // 3 fills this cache the first time.
            commonData = GsonTools.fromJson(prefs.getUpdateJson(), InitCommonData.class);
            checkAppUpdate();
        } else {
            netHelper.postBody(3, Constants.API_INIT_CONFIG, "", null);
        }
        // All four pagers exist before any data arrives; renderHomeInfo chooses which one sits in
        // cardLayout.
        bannerPager = new EMHomeBannerPager(getActivity());
        verifyPager = new EMVerifyPager(getActivity());
        workablePager = new EMWorkablePager(getActivity());
        withdrawPager = new EMWithdrawPager(getActivity());
        productList = new ArrayList<>();

        //初始化刷新控件
        refreshLayout = viewHelper.findView(R.id.home_swipeRefresh);
        // Pull-to-refresh reuses loadData; the spinner is stopped in onSuccess, finishRefresh and
        // onRequestFinished.
        refreshLayout.setOnRefreshListener(() -> refresh());
        refreshLayout.setColorSchemeColors(UIUtils.getColorCompat(getActivity(), R.color.blue_3F51B6_s));

        scrollView = viewHelper.findView(R.id.home_scroll);
        messageLayout = viewHelper.findView(R.id.home_message);
        messageLayout.setMessageImg(R.drawable.common_ic_message);
        topProductView = viewHelper.findView(R.id.topProduct);


        // Status-bar text mode set here; initImmersionBar, run from onVisible, sets the dark font
        // again afterwards.
        StatusBarUtil.setStatusBarDarkMode(getActivity(), false);
        scrollView.setScrollViewListener((view, x, y, oldX, oldY) -> {});

        //产品列表
        homeAdapter = new EMHomeAdapter();
        RecyclerView recyclerView = viewHelper.findView(R.id.home_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(homeAdapter);
        //禁止RecyclerView滑动
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() { return false; }
        });
        //广告按钮
        PagerUtil.showPager(viewHelper.findView(R.id.home_footer_layout), bannerPager, null);
        cardLayout = viewHelper.findView(R.id.header_layout_card);
        //产品详情按钮点击事件
        homeAdapter.setOnItemChildClickListener((adapter, view, position) -> onProjectChildClick(adapter, view, position));
        //查看账单
        workablePager.setBorrowClickListener(view -> onRepaymentClick(view));
        //取现
        withdrawPager.setWithdrawClickListener(view -> onWithdrawClick(view));
        // 申请 提示
        if (!prefs.isAuthDesc()) {
            showAgreementDialog();
        }
    }

    private void refresh() {
        loadData();
    }

    @Override
    public void loadData() {
        // Request 1 is always sent; request 2 only when logged in, so a logged-out user's red dot
        // stays as it was last set.
        netHelper.get(1, Constants.API_HOME_INFO, null);
        if (prefs.isLoginStatus()) {
            netHelper.get(2, Constants.API_UNREAD_MESSAGE, null);
        }
    }

    @Override
    public void onSuccess(final EMBaseResponse response, int requestCode) {
        // The spinner is cleared before isOk is checked, so a failed response also stops the
        // refresh indicator.
        super.onSuccess(response, requestCode);
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (response.isOk()) {
            switch (requestCode) {
                //首页信息
                case 1:
                    EMHomeInfo info = GsonTools.fromJson(response.getData(), EMHomeInfo.class);
                    if (info == null) {
                        // If the data does not parse, the previous screen and its home info are
                        // left as they were, and the location and banner steps are skipped.
                        return;
                    }
                    homeInfo = info;
                    // The content container is first revealed here, once a response has parsed.
                    viewHelper.findView(R.id.home_content_ll).setVisibility(View.VISIBLE);
                    renderHomeInfo(homeInfo);
                    // The raw status number is written to preferences before the dialogs below
                    // branch on it.
                    prefs.setHomePageStatus(homeInfo.getStatus());
                    // Status 4 may show the arrival dialog; 5 leaves the per-phone flag untouched;
                    // any other status resets it to false. Example: 4 shows and sets true, 5 keeps
                    // it, 0 clears it so a later 4 can show the dialog again.
                    if (4 == homeInfo.getStatus()) {
                        //弹出到账框
                        showLoanSuccessDialog(homeInfo);
                    } else if (5 != homeInfo.getStatus()) {
                        //非到账状态出现成功弹框，要重置显示状态
                        prefs.getEditor().putBoolean(prefs.getPhoneNum() + "isSuccessDialogShowed", false);
                        prefs.getEditor().commit();
                    }
                    // Example: last fix saved at 10:00; at 10:20 the gap is 1,200,000 ms, not
                    // above 1,800,000, so nothing happens; at 10:31 a fix is requested. A stored
                    // time of 0 triggers on the first response.
                    if ((System.currentTimeMillis() - prefs.getLocationTime()) > locationUpdateInterval) {
                        // Saved before the request starts, so a denied permission or failed fix
                        // still waits the full interval.
                        prefs.setLocationTime(System.currentTimeMillis());
                        requestLocation();
                    }
                    //获取新的Banner信息
                    if (bannerPending && isResumed()) {
                        // Only sent while resumed; otherwise bannerPending stays true and the
                        // request waits for a later home-info success.
                        netHelper.postBody(4, Constants.API_HOME_BANNER, "", null);
                    }
                    break;
                //未读消息
                case 2:
                    // A missing data field reads as 0, which hides the dot.
                    int unreadCount = response.getDataJSONObject().optInt("data", 0);
                    messageLayout.setRedDotVisible(unreadCount != 0);
                    break;
                case 3:
                    // The raw JSON is cached so the next initViews can parse it directly instead
                    // of calling request 3 again.
                    commonData = GsonTools.fromJson(response.getData(), InitCommonData.class);
                    prefs.setUpdateJson(response.getData());
                    checkAppUpdate();
                    break;
                case 4:
                    // A null or empty list shows nothing, but bannerPending is still cleared, so
                    // the banner is not requested again for this fragment.
                    List<EMBannerVo> banner = GsonTools.fromJsonList(response.getData(), new TypeToken<List<EMBannerVo>>() {
                    }.getType());
                    if (banner != null && !banner.isEmpty()) {
                        if (pagerDialog == null) {
                            pagerDialog = new PagerDialog(getActivity(), banner);
                        }
                        if (!pagerDialog.isShowing()) {
                            pagerDialog.show();
                        }
                    }
                    bannerPending = false;
                    break;
                case 5:
                    //加载登陆协议
                    UIUtils.openH5Content(getActivity(), "", response.getDataJSONObject().optString("data"), getString(R.string.login_agreement_desc));
                    break;
            }
        }
    }

    // 点击去看账单
    private void onRepaymentClick(View view) {
        // Before the first home-info response there is no status to act on, so the click is
        // ignored.
        if (homeInfo == null) {
            return;
        }
        // Only statuses 4 and 5 react; the analytics value is "Normal" for 4 and "Overdue" for 5,
        // and the order id is passed as a string extra.
        switch (homeInfo.getStatus()) {
            case 4:
            case 5:
                HashMap<String, String> map = new HashMap<>();
                map.put("Click_repayment", homeInfo.getStatus() == 4 ? "Normal" : "Overdue");
                MobclickAgent.onEvent(getActivity(), "HomePage_click_repayment", map);
                ((EMMainActivity) getActivity()).postEvent(9001);
                Intent intent = new Intent(getActivity(), EMOrderDetailsActivity.class);
                intent.putExtra("orderID", "" + homeInfo.getOrderFormInfoId());
                startActivity(intent);
                break;
        }
    }

    //点击去提现
    private void onWithdrawClick(View view) {
        if (homeInfo == null) {
            return;
        }
        // Only status 6 reacts, and only when a pending-withdrawal URL is present; the analytics
        // event fires just before the page opens.
        switch (homeInfo.getStatus()) {
            case 6:
                if (TextUtils.isEmpty(homeInfo.getPendingWithdrawalUrl())) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("Click_withdraw", "withdraw_btn");
                MobclickAgent.onEvent(getActivity(), "HomePage_click_withdraw", map);
                ((EMMainActivity) getActivity()).postEvent(9001);
                UIUtils.openH5Page(getActivity(), homeInfo.getPendingWithdrawalUrl());
                break;
        }
    }

    //权限同意
    private void confirmPermissionAgreement(final CheckBox checkBox, final CommonDialog commonDialog) {
        // Confirm only takes effect with the box ticked; the confirm button is also disabled while
        // it is unticked.
        if (checkBox.isChecked()) {
            commonDialog.dismissDialog();
            prefs.setAuthDesc(true);
        }
    }

    /**
     * Called from the rating dialog with the chosen score.
     */
    private void onRatingSubmitted(float rating) {
        // The rated flag is set whatever the score, which stops maybeShowRatingDialog from asking
        // again for this phone number.
        prefs.getEditor().putBoolean(prefs.getPhoneNum() + "isRated", true);
        prefs.getEditor().commit();
        // Example: 3 or below opens the feedback page; 3.5 and above opens this app's store page
        // by package name.
        if (rating <= 3) {
            openFeedback();
        } else {
            UIUtils.openGooglePlay(getActivity(), AppUtils.getAppPackageName());
        }
    }

    //展示授权弹窗
    private void showAgreementDialog() {
        // Dialog width is 320 dp converted to pixels for the current screen.
        final AgreementDialog dialog = new AgreementDialog(getActivity(), UIUtils.dpToPx(getActivity(), 320));
        dialog.setListener(new AgreementDialog.OnBtnClickListener() {
            @Override
            public void onConfirm() {
                dialog.hide();
                prefs.setAuthDesc(true);
            }

            @Override
            public void onCancel() {
                // Declining the agreement closes the whole app rather than just the dialog.
                BaseActivity.exitApp();
            }
        });
        dialog.show();
    }

    //放款弹窗
    private void showLoanSuccessDialog(EMHomeInfo result) {
        // The flag is keyed by phone number, so each user's arrival dialog is tracked on its own.
        if (prefs.getPreferences().getBoolean(prefs.getPhoneNum()
                + "isSuccessDialogShowed", false)) {
            //用户已经显示到账弹窗，就不再继续显示
            return;
        }
        //根据到账时间判断，是否需要弹出到账弹窗
        if (!TimeUtil.isToday(result.getPayTime(), TimeZone.getTimeZone("GMT"))) {
            return;
        }
        String loanAmount = result.getLoanAmount();
        // A blank amount also returns before the flag is set, leaving the dialog eligible next
        // time.
        if (StringUtils.isBlank(loanAmount)) {
            return;
        }
        // The amount is shown with thousands separators; the evaluate button opens this app's
        // store page.
        new AccountReceiveDialog(getActivity())
                .setAmount(StringUtils.formatThousands(loanAmount))
                .setEvaClickListener(new AccountReceiveDialog.OnEvaClickListener() {
                    @Override
                    public void onEvaluate() {
                        UIUtils.openGooglePlay(getActivity(), AppUtils.getAppPackageName());
                    }
                })
                .show();
        Map<String, Object> map = new HashMap<>();
        map.put("Pop_ups_open", "");
        MobclickAgent.onEventObject(getContext(), "Evaluate_successful_loan", map);
        // The flag is set only after the dialog has actually been shown, so each early return
        // above leaves it eligible.
        prefs.getEditor().putBoolean(prefs.getPhoneNum() + "isSuccessDialogShowed", true);
        prefs.getEditor().commit();
    }

    //权限弹窗
    private void showPermissionsDialog() {
        // Builds a non-cancellable dialog of six permission descriptions, each a bold dark title
        // plus a small space followed by its explanation, with an agreement checkbox that gates
        // the confirm button.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_permissions_instructions_dialog, null);
        TextView permissionsGps = view.findViewById(R.id.permissions_gps);
        TextView permissionsPhoneImei = view.findViewById(R.id.permissions_devices_id);
        TextView permissionsCallPhone = view.findViewById(R.id.permissions_call_phone);
        TextView permissionsPhoneStatus = view.findViewById(R.id.permissions_read_phone_status);
        TextView permissionsReadContact = view.findViewById(R.id.permissions_contacts);
        TextView permissionsAppList = view.findViewById(R.id.permissions_applist);
        TextView agreement = view.findViewById(R.id.agreement);
        // Tapping the coloured, non-underlined agreement text fires request 5, whose response
        // opens the agreement page.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                invokeLoginAgreement(EMHomeFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(UIUtils.getColorCompat(getActivity(), R.color.red_FF8C00));
                ds.setUnderlineText(false);
            }
        };
        SpanUtils.with(agreement)
                .append(getString(R.string.home_dialog_agreement_desc))
                .append(getString(R.string.login_agreement_desc_color)).setClickSpan(clickableSpan)
                .create();

        final CheckBox agreementCheckBox = view.findViewById(R.id.agreement_checkbox);
        SpanUtils.with(permissionsGps)
                .append(UIUtils.getString(R.string.permissions_gps_title) + UIUtils.getString(R.string.small_space)).setBold().setForegroundColor(UIUtils.getColorCompat(getActivity(), R.color.black_1E1910))
                .append(UIUtils.getString(R.string.permissions_gps))
                .create();
        SpanUtils.with(permissionsPhoneImei)
                .append(UIUtils.getString(R.string.permissions_devices_id_title) + UIUtils.getString(R.string.small_space)).setBold().setForegroundColor(UIUtils.getColorCompat(getActivity(), R.color.black_1E1910))
                .append(UIUtils.getString(R.string.permissions_devices_id))
                .create();
        SpanUtils.with(permissionsCallPhone)
                .append(UIUtils.getString(R.string.permissions_call_phone_title) + UIUtils.getString(R.string.small_space)).setBold().setForegroundColor(UIUtils.getColorCompat(getActivity(), R.color.black_1E1910))
                .append(UIUtils.getString(R.string.permissions_call_phone))
                .create();
        SpanUtils.with(permissionsPhoneStatus)
                .append(UIUtils.getString(R.string.permissions_read_phone_status_title) + UIUtils.getString(R.string.small_space)).setBold().setForegroundColor(UIUtils.getColorCompat(getActivity(), R.color.black_1E1910))
                .append(UIUtils.getString(R.string.permissions_read_phone_status))
                .create();
        SpanUtils.with(permissionsReadContact)
                .append(UIUtils.getString(R.string.permissions_contacts_title) + UIUtils.getString(R.string.small_space)).setBold().setForegroundColor(UIUtils.getColorCompat(getActivity(), R.color.black_1E1910))
                .append(UIUtils.getString(R.string.permissions_contacts))
                .create();
        SpanUtils.with(permissionsAppList)
                .append(UIUtils.getString(R.string.permissions_app_list_title) + UIUtils.getString(R.string.small_space)).setBold().setForegroundColor(UIUtils.getColorCompat(getActivity(), R.color.black_1E1910))
                .append(UIUtils.getString(R.string.permissions_app_list))
                .create();
        // Outside touches do not close it; the cancel button exits the app.
        final CommonDialog dialog = new CommonDialog(getActivity(), view);
        dialog.setDismissOnTouch(false);
        dialog.setOnCancelClickListener(() -> {
            BaseActivity.exitApp();
        });
        dialog.setOnCertainButtonClickListener(() -> {
            confirmPermissionAgreement(agreementCheckBox, dialog);
        });
        // Ticking enables confirm and turns it orange-red; unticking disables it and turns it
        // grey.
        agreementCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                dialog.setConfirmTextColor(R.color.red_FF8C00);
                dialog.setConfirmEnabled(true);
            } else {
                dialog.setConfirmTextColor(R.color.gray_CDCDCD);
                dialog.setConfirmEnabled(false);
            }
        });
        // Confirm is disabled and greyed right after showing, so it stays unusable until the box
        // is ticked.
        dialog.show(getFragmentManager(), "authDialog");
        dialog.setConfirmTextColor(R.color.gray_CDCDCD);
        dialog.setConfirmEnabled(false);
    }

    // 授权弹窗
    private void showAuthenticationDialog(final String productId) {
        // Apply opens the auth center for this product, the complex-process button opens the
        // feedback page, and the problems button does nothing.
        AuthenticationDialog dialog = new AuthenticationDialog(getActivity())
                .setListener(new AuthenticationDialog.OnBtnClickListener() {
                    @Override
                    public void onApply() {
                        Intent intent = new Intent(getActivity(), EMAuthCenterActivity.class);
                        intent.putExtra("productId", productId);
                        startActivity(intent);
                    }

                    @Override
                    public void onComplexProcess() {
                        invokeFeedback(EMHomeFragment.this);
                    }

                    @Override
                    public void onEncounterProblems() {
                    }
                });
        dialog.show();
    }

    //展示评分弹窗
    private void maybeShowRatingDialog() {
        // Asks only when logged in, the stored user state is 3 (2 when absent), and this phone
        // number has not rated yet.
        if (!prefs.isLoginStatus()) {
            return;
        }
        int state = prefs.getPreferences().getInt(prefs.getPhoneNum() + "userState", 2);
        if (state != 3) {
            return;
        }
        boolean isRated = prefs.getPreferences().getBoolean(prefs.getPhoneNum() + "isRated", false);
        if (isRated) {
            return;
        }
        int ratingCounting = prefs.getPreferences().getInt(prefs.getPhoneNum() + "showRatingCounting", 0);
        // Calls 1 to 5 raise the counter from 0 to 5; the sixth sees 5 and shows the dialog. The
        // counter is not raised while showing, so every later initViews shows it again until a
        // rating is submitted.
        if (ratingCounting > 0 && ratingCounting % 5 == 0) {
            RatingDialog ratingDialog = new RatingDialog(getContext());
            ratingDialog.setOnCertainButtonClickListener((rating) -> {
                onRatingSubmitted(rating);
            });
            ratingDialog.show();
        } else {
            prefs.getEditor().putInt(prefs.getPhoneNum() + "showRatingCounting", ratingCounting + 1);
            prefs.getEditor().commit();
        }
    }

    /**
     * Reached from low ratings and from the authentication dialog's complex-process button.
     */
    private void openFeedback() {
        // Before commonData is loaded, or with a blank URL, this does nothing.
        if (commonData != null && !StringUtils.isBlank(commonData.getFeedbackUrl())) {
            UIUtils.openH5Page(getActivity(), commonData.getFeedbackUrl());
        }
    }

    /**
     * Resets the page first: title and product list hidden, adapter emptied, banner and notice URL
     * bound, the workable pager in a visible card, top product hidden. A status outside the cases
     * below keeps this default card.
     */
    private void renderHomeInfo(EMHomeInfo result) {
        //隐藏标题
        viewHelper.setVisible(R.id.home_child_layout_title, false);
        homeAdapter.setNewData(null);
        bannerPager.bindBanner(result);
        messageLayout.setTargetUrl(result.getNoticeUrl());
        PagerUtil.showPager(cardLayout, workablePager, result);
        viewHelper.setVisible(R.id.home_recycler_root, false);
        viewHelper.setVisible(R.id.header_layout_card, true);
        productList.clear();
        topProductView.setVisibility(View.GONE);
        //根据申请状态渲染不同的页面
        switch (result.getStatus()) {
            case 0:
            case 1:
                // For statuses 0 and 1 the card is replaced by products. Example: three products
                // put the first on the top card and two in the list with the title shown; one
                // product shows only the top card; an empty or null list shows neither.
                viewHelper.setVisible(R.id.header_layout_card, false);
                List<EMHomeInfo.ProjectBean> list = result.getProductList();
                if (list != null && !list.isEmpty()) {
                    bindTopProduct(list.get(0));
                    viewHelper.setVisible(R.id.home_recycler_root, true);
                    //不展示第一项产品
                    for (int i = 1; i < list.size(); i++) {
                        productList.add(list.get(i));
                    }
                    homeAdapter.setNewData(productList);
                    if (productList.size() > 0) {
                        viewHelper.setVisible(R.id.home_child_layout_title, true);
                    } else {
                        viewHelper.setVisible(R.id.home_child_layout_title, false);
                    }
                }
                break;
            case 2:
            case 3:
            case 7:
                // Statuses 2, 3 and 7 use the verify pager, 4 and 5 the workable pager, and 6 the
                // withdraw pager, each given the same result.
                PagerUtil.showPager(cardLayout, verifyPager, result);
                break;
            case 4:
            case 5:
                PagerUtil.showPager(cardLayout, workablePager, result);
                break;
            case 6:
                PagerUtil.showPager(cardLayout, withdrawPager, result);
                break;
        }
    }

    /**
     * Fills the top-product card from the first product and wires its borrow button.
     */
    private void bindTopProduct(final EMHomeInfo.ProjectBean data) {
        if (data == null) {
            return;
        }
        topProductView.setVisibility(View.VISIBLE);
        TextView topAmount = viewHelper.findView(R.id.tv_top_amount);
        TextView topName = viewHelper.findView(R.id.tv_top_product_name);
        topName.setText(data.getProductName());
        // The limits are compared as numbers, so "1000" and "1000.0" count as equal and show a
        // single amount; otherwise "begin-end" is shown.
        if (Double.parseDouble(data.getShowLimitBegin()) == Double.parseDouble(data.getShowLimitEnd())) {
            topAmount.setText(StringUtils.formatThousands(data.getShowLimitBegin()));
        } else {
            topAmount.setText(StringUtils.formatThousands(data.getShowLimitBegin()));
            topAmount.append("-");
            topAmount.append(StringUtils.formatThousands(data.getShowLimitEnd()));
        }
        SpanUtils.with(viewHelper.findView(R.id.tv_top_period))
                .append(data.getLoanDays()).append(" ").append(getString(R.string.app_period_unit))
                .create();
        // The percent pattern multiplies by 100 and keeps one or two decimals. Example: rate
        // "0.005" formats to "0.5%" and "0.02" to "2.0%"; the sign is removed and then appended
        // again after the number.
        DecimalFormat decimalFormat = new DecimalFormat("0.0#%");
        BigDecimal bigDecimal = new BigDecimal(data.getDayRate());
        String formattedDayRate = decimalFormat.format(bigDecimal.doubleValue()).replace("%", "");
        SpanUtils.with(viewHelper.findView(R.id.tv_top_rate))
                .append(formattedDayRate).append("%")
                .create();
        //马上借款
        viewHelper.findView(R.id.bt_top_borrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag "2" keeps the user in the app; any other value opens the product's jump URL
                // in an H5 page.
                if ("2".equals(data.getApplyProductFlag())) {
                    // Logged in with status 0 raises the authentication dialog; any other status
                    // opens borrowing for a result with the home-refresh request code; logged out
                    // goes to mobile login.
                    if (getPrefs(EMHomeFragment.this).isLoginStatus()) {
                        EMHomeInfo info = getHomeInfo(EMHomeFragment.this);
                        if (info.getStatus() == 0) {
                            showAuthenticationFor(EMHomeFragment.this, data.getProductId());
                        } else {
                            Intent intent = new Intent(getActivity(), EMBorrowActivity.class);
                            intent.putExtra("productId", data.getProductId());
                            startActivityForResult(intent, EMMainActivity.REQUEST_HOME_REFRESH);
                        }
                    } else {
                        startActivity(new Intent(getActivity(), EMLoginMobileActivity.class));
                    }
                } else {
                    UIUtils.openH5Page(getActivity(), "" + data.getJumpUrl());
                }

            }
        });
    }

    private void onProjectChildClick(BaseQuickAdapter adapter, View view, int position) {
        //点击产品详情按钮
        final EMHomeInfo.ProjectBean bean = (EMHomeInfo.ProjectBean) adapter.getData().get(position);
        switch (view.getId()) {
            // Same borrow flow as the top-product button: login check first, then the
            // authentication dialog or the borrow screen depending on the home status.
            case R.id.home_item_project_btn_brrow:
                if (getPrefs(EMHomeFragment.this).isLoginStatus()) {
                    EMHomeInfo info = getHomeInfo(EMHomeFragment.this);
                    if (info.getStatus() == 0) {
                        showAuthenticationFor(EMHomeFragment.this, bean.getProductId());
                    } else {
                        Intent intent = new Intent(getActivity(), EMBorrowActivity.class);
                        intent.putExtra("productId", bean.getProductId());
                        startActivityForResult(intent, EMMainActivity.REQUEST_HOME_REFRESH);
                    }
                } else {
                    startActivity(new Intent(getActivity(), EMLoginMobileActivity.class));
                }
                break;
            // Both remaining buttons open the product's jump URL in an H5 page.
            case R.id.home_item_project_btn_brrow_next:
                //下一个产品链接
                UIUtils.openH5Page(getActivity(), "" + bean.getJumpUrl());
                break;
            case R.id.home_item_project_apply_loan:
                //申请放款
                UIUtils.openH5Page(getActivity(), "" + bean.getJumpUrl());
                break;
        }
    }

    @Override
    public void finishRefresh() {
        // Also stops the pull-to-refresh spinner when the base class finishes a refresh.
        super.finishRefresh();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestFinished(int requestCode) {
        super.onRequestFinished(requestCode);
        // The end of any request also clears the spinner.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A provider that never delivered a fix leaves the listener registered, holding this page.
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    //检测版本更新
    private void checkAppUpdate() {
        // commonData is assigned before each call, from the cache in initViews or in case 3;
        // without update info nothing is shown.
        if (commonData.getAppVersionUpdateInfo() == null) {
            return;
        }
        // Update flags 3 and 4 both show the update dialog with the same arguments; any other flag
        // shows nothing.
        if (commonData.getAppVersionUpdateInfo().getUpdateFlag() == 3) {
            UpdateDialogUtil.showUpdateDialog(getActivity(), commonData, null);
        } else if (commonData.getAppVersionUpdateInfo().getUpdateFlag() == 4) {
            UpdateDialogUtil.showUpdateDialog(getActivity(), commonData, null);
        }
    }


    //定位回调方法，获得经纬度
    public final class MyLocationListener implements LocationListener {
        /**
         * The private constructor means only this fragment's requestLocation creates it.
         */
        private MyLocationListener() {
        }

        //获取到位置后取消注册监听事件
        @Override
        public void onLocationChanged(Location location) {
            //保存上一次位置信息
            prefs.setLatitude("" + location.getLatitude());
            prefs.setLongitude("" + location.getLongitude());
            // Latitude and longitude are saved in preferences as strings, then removing the
            // listener cancels the single-update requests still pending on the other providers, so
            // only the first fix is stored.
            locationManager.removeUpdates(this);
            String message = "onLocationChanged" + prefs.getLatitude();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            String message = "onStatusChanged" + status;
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }
}
