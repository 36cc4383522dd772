/*
 * Shows a splash screen that asks for permissions, saves device identifiers, fetches common
 * start-up data and then opens either the guide or the main screen. Two flags gate the exit.
 * timerFinished is set by the 4-second countdown or by the 2-second fallback delay.
 * requestFinished is set by a successful init response, a failed or non-OK request, a missing
 * network, or a tap on the countdown text once it ends. navigateWhenReady moves on only when both
 * flags are true. initViews must run first, because it sets the preferences, views and FMAgent
 * that the later callbacks use.
 */
package beltaria.ghana.main.ui.activity.s;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.inter.FMCallback;

import com.blankj.utilcode.util.PhoneUtils;
import com.gyf.immersionbar.ImmersionBar;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.InitCommonData;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.activity.EMGuideActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.d.DeviceUtil;
import beltaria.ghana.main.util.g.GlideUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * Network callbacks (onRequestSent, onSuccess, onRequestError) arrive from the base class's
 * netHelper, keyed by the request id passed to postBody; only id 1 is used here.
 */
public class EMSplashActivity extends BaseActivity {


    private TextView timeText;

    /**
     * Set when the visible wait is over, either by the countdown's onFinish or by the fallback
     * delay.
     */
    private boolean timerFinished = false;
    /**
     * Set once the init request has been answered or given up on; both flags must be true before
     * the splash leaves.
     */
    private boolean requestFinished = false;
    private Disposable disposable;
    private SharedPreferencesUtil preferences;
    private final int splashDurationMs = 4_000;
    private ImageView adImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true, 0.1f)
                .statusBarAlpha(0f)
                .init();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void initViews() {
        // Started again on top of an existing task: close this duplicate splash
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be assigned before initFmAgent and the permission callbacks, which both write to
        // it.
        preferences = SharedPreferencesUtil.getInstance(this);
        initFmAgent();
        timeText = viewHelper.findView(R.id.tv_time);
        adImage = viewHelper.findView(R.id.iv_advert);
        // Every outcome of the permission request, granted or not, ends in loadData, so start-up
        // continues whatever the user chooses.
        PermissionUtils.with("android.permission-group.PHONE", "android.permission-group.LOCATION",
                "android.permission-group.STORAGE")
                .setSimpleCallback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            // Identifiers are read only on the granted path and then stored in
                            // preferences.
                            String imei = PhoneUtils.getIMEI();
                            String imsi = PhoneUtils.getIMSI();
                            String uuid = PhoneUtils.getDeviceId();
                            String serial = PhoneUtils.getSerial();
                            preferences.setImei(imei);
                            preferences.setImsi(imsi);
                            preferences.setUuid(uuid);
                            preferences.setSerial(serial);
                        } catch (Exception ignored) {

                        }
                        // An identifier that cannot be read does not stop the start.
                        loadData();
                    }

                    @Override
                    public void onDenied() {
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        loadData();

                    }

                    @Override
                    public void onGoSettings() {
                        loadData();
                    }
                })
                .request();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRequestSent(Request request, int id) {
        showLoading();

    }

    @Override
    public void onRequestError(Call call, Exception e, int id) {
        super.onRequestError(call, e, id);
        // A failed init request does not block start-up: the fallback delay marks the request
        // finished and navigates after 2 seconds.
        startFallbackDelay();
    }

    @Override
    public void loadData() {

        // A network type of 0 is treated as offline: the request is skipped and the fallback delay
        // takes over.
        if (DeviceUtil.getNetworkType() == 0) {
            UIUtils.showToastCentered(getString(R.string.app_no_network));
            startFallbackDelay();
        } else {
            timeText.setVisibility(View.VISIBLE);
            // Request id 1 ties the response to the id check in onSuccess; the countdown runs
            // alongside it, so on the success path the splash lasts at least 4 seconds.
            netHelper.postBody(1, Constants.INIT_COMMON_DATA, "", null);
            countDownTimer.start();
        }
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        // Only the init request (id 1) is handled here.
        if (id == 1) {
            if (response.isOk()) {
                InitCommonData initCommonData = GsonTools.fromJson(response.getData(), InitCommonData.class);
                // A missing start-page info or an empty image URL leaves the advert view as laid
                // out; otherwise Glide loads the image into it.
                if (initCommonData.getAppStartPageInfo() == null
                        || TextUtils.isEmpty(initCommonData.getAppStartPageInfo().getImgUrl())) {
                    // 目前仅图片逻辑
                } else {
                    // 目前仅图片逻辑
                    GlideUtils.getInstance().loadImage(this,
                            initCommonData.getAppStartPageInfo().getImgUrl(),
                            adImage);
                }
                // If the countdown has already finished, this navigates and finishes now;
                // otherwise the countdown's onFinish does it.
                requestFinished = true;
                navigateWhenReady();
                preferences.setUpdateJson(response.getData());
            } else {
                // A non-OK response is handled the same way as a request error.
                startFallbackDelay();
            }
        }
    }

    public void startFallbackDelay() {
        timeText.setVisibility(View.GONE);
        // Cancelling the countdown stops its onFinish from also setting timerFinished and
        // installing the tap listener; the 2-second timer becomes the only path out.
        countDownTimer.cancel();
        requestFinished = true;
        // Observable.timer emits a single 0L after 2 seconds on the main thread; the disposable is
        // kept so onDestroy can cancel it.
        disposable = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayElapsed);
    }

    private void onDelayElapsed(Long tick) throws Exception {
        // The timer's only emission is 0, so this check passes for that one value.
        if (tick == 0) {
            timerFinished = true;
            navigateWhenReady();
        }
    }

    public void navigateWhenReady() {
        if (timerFinished && requestFinished) {
            // isFirstStart chooses between guide and main, and each navigation resets the stored
            // location time to 0.
            boolean first = SharedPreferencesUtil.getInstance(this).isFirstStart();
            preferences.setLocationTime(0L);
            if (first) {
                startActivity(new Intent(this, EMGuideActivity.class));
            } else {
                startActivity(new Intent(this, EMMainActivity.class));
            }
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing and cancelling stop the fallback callback and the countdown from navigating
        // after the activity is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        countDownTimer.cancel();
    }

    //处理Branch Link
    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent makes later getIntent() calls see the new link rather than the one
        // that started the activity.
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchInitListener).reInit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Branch is initialised on each start with the current intent's data URI, or with null
        // when there is no intent.
        initBranch();
    }

    private void initBranch() {
        Branch.sessionBuilder(this).withCallback(branchInitListener).withData(getIntent() != null ? getIntent().getData() : null)
                .init();
    }

    private void initFmAgent() {
        // Options for the FMAgent SDK: the domain from Constants and a blackbox size cap of 5120.
        Map options = new HashMap<>();
        options.put(FMAgent.OPTION_DOMAIN, Constants.FM_DOMAIN);
        options.put(FMAgent.OPTION_BLACKBOX_MAXSIZE, 5120);
        FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, options, new FMCallback() {
            @Override
            public void onEvent(String blackbox) {
                // Each blackbox the SDK reports overwrites the one stored in preferences.
                preferences.setTongdunBlackbox(blackbox);
            }
        });
    }

    /**
     * Shared callback for both Branch session calls in this class.
     */
    private Branch.BranchReferralInitListener branchInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {

        }
    };

    /**
     * Ticks every second for splashDurationMs. onFinish marks the timer done and, if the request
     * is still pending, turns the label into a tap target that stops waiting for it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(splashDurationMs, 1_000) {
        @Override
        public void onFinish() {
            timeText.setText(getString(R.string.splash_go_away));
            timerFinished = true;
            navigateWhenReady();
            timeText.setOnClickListener(v -> {
                requestFinished = true;
                navigateWhenReady();
            });
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 2,600 ms left shows "2S".
            timeText.setText((millisUntilFinished / 1_000) + "S");
        }
    };

}
