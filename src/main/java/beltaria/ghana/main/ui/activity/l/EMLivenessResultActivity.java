/*
 * Shows the result of a liveness face check and, after a fresh scan, sends that result with a loan
 * application. The intent's "type" extra picks the starting state: the success view, the failure
 * view, or a submission. A submission reads the detection SDK's cached result and posts request 1.
 * Its response shows success or failure, and on success it also fires request 3, which can log a
 * first-application event. Retry goes through the camera permission, the detection activity and
 * the limit check (request 2), whose response submits the new result again. The success view runs
 * a countdown that closes the page with RESULT_OK, and livenessPassed makes the title-bar back
 * return RESULT_OK too.
 */
package beltaria.ghana.main.ui.activity.l;

import ai.advance.liveness.lib.LivenessBitmapCache;
import ai.advance.liveness.sdk.activity.LivenessActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

import io.branch.referral.util.BranchEvent;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLivenessResultEntity;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.ui.helper.PermissionUtils;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.ui.widget.c.CommonButton;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

/**
 * @description: 活体检测结果页
 */
public class EMLivenessResultActivity extends BaseActivity {

    /**
     * Request code for the detection activity. onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_CODE_LIVENESS = 1004;
    private TextView resultText;
    private ImageView resultImage;
    private TextView reasonText;
    private CommonButton tryAgainButton;
    private SharedPreferencesUtil prefs;
    /**
     * Built once in initViews and subscribed only in showSuccess. Each subscription is stored in
     * countdownDisposable, which onDestroy disposes.
     */
    private Observable<Long> countdownObservable;
    private Disposable countdownDisposable;
    private TextView successTipText;
    /**
     * Only the limit check response (request 2) changes this. Nothing sets it back to true, so
     * once it is false it stays false for the life of the page.
     */
    private boolean retryAllowed = true;
    private LinearLayout contentLayout;
    private ProgressBar progressBar;
    /**
     * Set true by showSuccess and false by showFailure, and read by the title-bar back handler to
     * choose the result code.
     */
    private boolean livenessPassed = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_liveness_result;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initViews() {
        resultText = viewHelper.findView(R.id.tv_result);
        resultImage = viewHelper.findView(R.id.iv_liveness_result);
        reasonText = viewHelper.findView(R.id.tv_reason);
        tryAgainButton = viewHelper.findView(R.id.liveness_btn_try_again);
        successTipText = viewHelper.findView(R.id.tv_success_home_tip);
        contentLayout = viewHelper.findView(R.id.ll_content);
        progressBar = viewHelper.findView(R.id.progress);

        // Only created here. No tick reaches onCountdownTick until showSuccess subscribes.
        countdownObservable = UIUtils.countdownObservable(5L);

        titleBar.setTitle(UIUtils.getString(R.string.come_back));
        titleBar.setOnBackClickListener(new BaseBarView.OnBackClickListener() {
            @Override
            public void onBack() {
                MobclickAgent.onEvent(EMLivenessResultActivity.this, "OCR_fail", "Click_return");
                // After a success, the back arrow reports RESULT_OK just as the finished countdown
                // does. Otherwise no result is set, and the caller gets Android's default,
                // RESULT_CANCELED.
                if (isLivenessPassed()) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }

            @Override
            public void onAdd() {

            }
        });
        prefs = SharedPreferencesUtil.getInstance(this);
        // A type of 0 (also the value when the extra is missing) or any other unlisted value
        // applies none of the three states and leaves the layout as inflated.
        int resultType = getIntent().getIntExtra("type", 0);
        switch (resultType) {
            case 1:
                // success
                showSuccess();
                break;
            case 2:
                // fail
                showFailure();
                break;
            case 3:
                // scan back
                submitLivenessResult();
            default:
        }
    }

    private boolean isLivenessPassed() {
        return livenessPassed;
    }

    private void showFailure() {
        // showFailure is called from network, permission and activity-result callbacks. Any
        // exception thrown while the views are updated is swallowed, so the screen can be left
        // partly updated.
        try {
            livenessPassed = false;
            progressBar.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            successTipText.setVisibility(View.GONE);
            tryAgainButton.setVisibility(View.VISIBLE);
            // The retry button always goes through onRetryClick, which checks retryAllowed before
            // starting detection again.
            tryAgainButton.setOnClickListener(this::onRetryClick);
            resultImage.setImageResource(R.drawable.liveness_result_failed);
            resultText.setText(UIUtils.getString(R.string.liveness_failure));
            reasonText.setText(UIUtils.getString(R.string.liveness_failure_reason));
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs for type 3 and again after each retry passes the limit check. When isSuccess() is true,
     * the liveness id and the image go out with the loan application as request id 1.
     * Otherwise the stored image is blanked and the failure state is shown.
     */
    private void submitLivenessResult() {
        if (LivenessBitmapCache.isSuccess()) {
            String livenessId = LivenessBitmapCache.getLivenessId();
            // The SDK's base64 image is written to preferences first and then read back from there
            // for the request body.
            prefs.setLivenessBitmap(LivenessBitmapCache.getLivenessBase64Str());
            final HashMap<String, String> params = new HashMap<>();
            params.put("livingPhotoBase64", prefs.getLivenessBitmap());
            params.put("livenessId", livenessId);
            params.put("productId", getIntent().getStringExtra("productId"));
            params.put("loanPeriod", getIntent().getStringExtra("loanPeriod"));
            params.put("loanNum", getIntent().getStringExtra("loanNum"));
            params.put("loanUsage", getIntent().getStringExtra("loanUsage"));
            params.put("applyMoney", getIntent().getStringExtra("applyMoney"));
            params.put("bankCardId", getIntent().getStringExtra("bankCardId"));
            params.put("signUrl", getIntent().getStringExtra("signUrl"));
            // A "-1" in the userCouponId or "where" extra is sent as an empty string. Any other
            // value is sent unchanged.
            params.put("userCouponId", getIntent().getStringExtra("userCouponId").equals("-1") ? "" : getIntent().getStringExtra("userCouponId"));
            params.put("knownAppSource", getIntent().getStringExtra("where").equals("-1") ? "" : getIntent().getStringExtra("where"));
            // Request id 1. onSuccess case 1 handles its response, and onRequestError shows the
            // failure state.
            netHelper.postMap(1, Constants.LOAN_APPLY_URL, params, null);
        } else {
            String error = LivenessBitmapCache.getErrorMsg();
            // Clears the stored image before showing the SDK's error message and the failure
            // state.
            prefs.setLivenessBitmap("");
            UIUtils.showToastCentered(error);
            showFailure();
        }
        HashMap<String, String> map = new HashMap<>();
        // Reads the SDK cache again, so the event reports the same outcome as the branch taken
        // above, with the error message appended on failure.
        map.put("OCR_result", LivenessBitmapCache.isSuccess() ? "Success" : "Fail:" + LivenessBitmapCache.getErrorMsg());
        MobclickAgent.onEvent(EMLivenessResultActivity.this, "OCR", map);
    }

    private void showSuccess() {
        progressBar.setVisibility(View.GONE);

        livenessPassed = true;

        contentLayout.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
        successTipText.setVisibility(View.VISIBLE);
        resultImage.setImageResource(R.drawable.liveness_result_success);
        resultText.setText(UIUtils.getString(R.string.liveness_success));
        reasonText.setText(UIUtils.getString(R.string.liveness_success_borrow_tip));

        // Each emitted value goes to onCountdownTick. A value of 0 closes the page with RESULT_OK.
        countdownDisposable = countdownObservable.subscribe(this::onCountdownTick);

        // Code 9001 is the same event that the login captcha screen posts after a successful
        // login.
        postEvent(9001);
    }

    private void onRetryClick(View view) {
        MobclickAgent.onEvent(this, "OCR_fail", "Click_try_again");
        // Until a limit check returns false, a click starts detection. After that, every click
        // only shows the limit toast.
        if (retryAllowed) {
            startLiveness();
        } else {
            UIUtils.showToastCentered(getString(R.string.borrow_livenessLimit));
        }
    }

    private void onCountdownTick(Long value) throws Exception {
        // Ticks are ignored while the field is still null or after onDestroy has disposed the
        // subscription.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            // For example, a value of 3 shows the countdown text with 3 in blue, and a value of 0
            // sets RESULT_OK and finishes.
            if (value == 0) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                CharSequence content = StringUtils.formatColoredString(R.string.liveness_success_count_down_home, UIUtils.getColorCompat(this, R.color.blue_1D47D5), value);
                successTipText.setText(content);
            }
        }
    }

    private void startLiveness() {
        // Content is hidden while the camera permission request and the detection screen run; a
        // refused permission shows the failure state again.
        progressBar.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // Only onGranted goes on to detection. Denial, going to settings and cancelling all bring
        // back the failure state.
        PermissionUtils.with(Manifest.permission_group.CAMERA).setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startActivityForResult(new Intent(EMLivenessResultActivity.this, LivenessActivity.class), REQUEST_CODE_LIVENESS);
            }

            @Override
            public void onDenied() {
                showFailure();
            }

            @Override
            public void onGoSettings() {
                showFailure();
            }

            @Override
            public void onCancel() {
                showFailure();
            }
        }).request();
    }

    @Override
    public void onSuccess(EMBaseResponse response, int id) {
        super.onSuccess(response, id);
        switch (id) {
            case 1:
                if (response.isOk()) {
                    EMLivenessResultEntity entity = GsonTools.fromJson(response.getData(), EMLivenessResultEntity.class);
                    // Status 1 shows success and then asks whether this was a first loan (request
                    // 3). Any other status, or a response that is not ok, shows failure.
                    if (entity.getStatus() == 1) { // 活体校验成功
                        showSuccess();
                        netHelper.postBody(3, Constants.FIRST_LOAN_URL, "", null);
                    } else {// 失败
                        showFailure();
                    }
                } else {
                    showFailure();
                }
                HashMap<String, String> map = new HashMap<>();
                // The analytics event records "Success", or "Fail:" followed by the server
                // message.
                map.put("Result", response.isNoToastOk() ? "Success" : "Fail:" + response.getMessage());
                MobclickAgent.onEvent(EMLivenessResultActivity.this, "Loan_application", map);
                break;
            case 2:// 最大次数
                if (response.isOk()) {
                    // The limit flag is the boolean "data" field of the response's data object.
                    // optBoolean gives false when the field is missing. Submission then runs with
                    // the SDK cache filled by the new detection.
                    retryAllowed = response.getDataJSONObject().optBoolean("data");
                    submitLivenessResult();
                } else {
                    showFailure();
                }
                break;
            case 3:
                if (response.isOk() && response.getData() != null) {
                    try {
                        JSONObject object = response.getDataJSONObject();
                        // getInt throws JSONException when "firstLoan" is missing or not a number.
                        // The catch below handles that. Only the value 1 logs the Branch event.
                        int isFirstLoan = object.getInt("firstLoan");
                        // 第一次申请
                        if (isFirstLoan == 1) {
                            new BranchEvent("COMPLETE_APPLICATION")
                                    .addCustomDataProperty("user_id", SharedPreferencesUtil.getInstance(EMLivenessResultActivity.this).getUserId())
                                    .logEvent(EMLivenessResultActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            default:
        }
    }

    @Override
    public void onRequestSent(Request request, int id) {
    }

    @Override
    public void onRequestError(Call call, Exception e, int id) {
        // A failed request of any id, including the first-loan query fired after a success,
        // switches the screen to the failure state.
        super.onRequestError(call, e, id);
        showFailure();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed for both key-down and key-up. The page can be left only through
        // the title-bar back or the countdown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed detection triggers the limit check (id 2). Its response then resubmits the
        // result. A detection left without a result shows the failure state again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LIVENESS) {
            netHelper.postBody(2, Constants.LIVENESS_LIMIT_URL, "", null);
        } else if (requestCode == REQUEST_CODE_LIVENESS) {
            showFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when showSuccess never ran on this page.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

}
