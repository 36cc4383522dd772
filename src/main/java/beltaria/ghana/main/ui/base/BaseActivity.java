/*
 * Base for every page. It tracks live pages in a static list and builds the view and network
 * helpers in a fixed order during onCreate. It also routes request callbacks to overridable hooks
 * and manages one loading dialog per page. Subclasses supply getLayoutId and initViews, may set up
 * a binding in initBinding, and receive request results through onSuccess, onRequestSent,
 * onRequestFinished and onRequestError.
 */
package beltaria.ghana.main.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.StringCallBack;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.helper.NetHelper;
import beltaria.ghana.main.ui.helper.ViewHelper;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.ui.widget.LoadingDialog;
import beltaria.ghana.main.util.UIUtils;

/**
 * Activity控制类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected static final String TAG = "BaseActivity";
    /**
     * Every created and not yet destroyed activity, oldest first; exitApp finishes them all.
     */
    private static final List<BaseActivity> activities = new ArrayList<>();
    /**
     * The most recently created or resumed page; onDestroy hands this role to the newest page
     * still in the list.
     */
    private static BaseActivity currentActivity;

    /**
     * It is computed per instance from the runtime class, so it names the concrete subclass rather
     * than BaseActivity.
     */
    public final String className = getClass().getName();
    /**
     * Key prefix for this page's saved state (e.g. the captcha timers).
     */
    public String pageTag = className;
    /**
     * Set by a page to show the loading dialog while its requests run.
     */
    public boolean needDialog;
    /**
     * viewHelper and netHelper are built in onCreate and are null before it runs.
     */
    public ViewHelper viewHelper;
    public NetHelper netHelper;
    /**
     * The layout's R.id.bar_base, or null when the layout has none.
     */
    public BaseBarView titleBar;
    private LoadingDialog loadingDialog;

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 退出应用：结束所有 Activity
     */
    public static void exitApp() {
        // The loop iterates a copy so the list may change while pages finish. Each page leaves the
        // list later, in its own onDestroy.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
        currentActivity = this;
        // Order matters here. The layout must be set before initBinding and before viewHelper and
        // titleBar look up views, and initViews runs last so it can use all of them.
        setContentView(getLayoutId());
        initBinding(savedInstanceState);
        viewHelper = new ViewHelper(this, findViewById(android.R.id.content));
        initNetHelper();
        titleBar = findViewById(R.id.bar_base);
        initImmersionBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming an older page makes it current again, for example after the page above it
        // finishes.
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a showing loading dialog before this page's window goes away.
        hideLoading();
        activities.remove(this);
        if (currentActivity == this) {
            // Falls back to the newest page still alive, or to null when this was the last one.
            // Nothing changes when another page is already current.
            currentActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    private void initNetHelper() {
        // onAfter, onBefore and onError run the StringCallBack handling before forwarding. With
        // needDialog set, the loading dialog shows from the request's start until its answer
        // reaches the page, which may clear the flag there.
        netHelper = new NetHelper(this, new StringCallBack(this) {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                BaseActivity.this.onRequestFinished(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog shown here is hidden again only in onSuccess or onError below;
                // onAfter leaves it alone.
                if (needDialog) showLoading();
                BaseActivity.this.onRequestSent(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                if (needDialog) hideLoading();
                BaseActivity.this.onRequestError(call, e, id);
            }

            // There is no super call here: the parsed response goes straight to the page's
            // onSuccess.
            @Override
            public void onSuccess(EMBaseResponse response, int id) {
                if (needDialog) hideLoading();
                BaseActivity.this.onSuccess(response, id);
            }
        });
    }

    public abstract int getLayoutId();

    /**
     * Runs after setContentView(getLayoutId()); data-binding screens set their binding here.
     */
    public void initBinding(Bundle savedInstanceState) {
    }

    public void initImmersionBar() {
    }

    public abstract void initViews();

    /**
     * 加载数据. Not called by onCreate: each page starts it itself (after a permission answer, in
     * initViews or in onResume).
     */
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 请求成功
     */
    public void onSuccess(EMBaseResponse response, int id) {
    }

    public void onRequestSent(Request request, int id) {
    }

    public void onRequestFinished(int id) {
    }

    /**
     * 请求错误
     */
    public void onRequestError(Call call, Exception e, int id) {
    }

    /**
     * The dialog is created lazily and never for a finishing page, so callers must allow for a
     * null return.
     */
    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null && !isFinishing()) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    /**
     * 全局加载loading
     */
    public void showLoading() {
        if (getLoadingDialog() == null) return;
        // A dialog that is already showing is dismissed and shown again, so repeated calls leave a
        // single dialog up.
        if (getLoadingDialog().isShowing()) getLoadingDialog().dismiss();
        getLoadingDialog().show();
    }

    public void hideLoading() {
        // This reads the field rather than calling getLoadingDialog, so hiding never creates a
        // dialog just to hide it.
        if (loadingDialog == null) return;
        if (loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showLoadingMessage(String message, boolean canceledOnTouchOutside) {
        if (getLoadingDialog() == null) return;
        // An empty message keeps the text set by an earlier call, because the same dialog object
        // is reused.
        if (!TextUtils.isEmpty(message)) getLoadingDialog().setMessageText(message);
        getLoadingDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        showLoading();
    }

    /**
     * 处理异常请求：显示服务器返回的 msg
     */
    public void handleError(EMBaseResponse response) {
        // A null response, or one without a message, shows nothing.
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            UIUtils.showToastCentered(response.getMessage());
        }
    }

    public void finishRefresh() {
    }

    /**
     * Opens the parent page (brought back to the top of its task) and the target page above it,
     * both carrying args.
     */
    public void navigateTo(String parentClassName, String targetClassName, Bundle args) {
        // startActivities pushes the parent and then the target, so going back from the target
        // lands on the parent. CLEAR_TOP finishes any pages above an existing parent instance in
        // the task.
        Intent parent = new Intent().setClassName(this, parentClassName);
        parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent target = new Intent().setClassName(this, targetClassName);
        // Both intents get the same extras; with null args, neither carries any.
        if (args != null) {
            parent.putExtras(args);
            target.putExtras(args);
        }
        startActivities(new Intent[]{parent, target});
    }

    /**
     * 上报步骤事件（NetHelper.CODE_9001 - CODE_9005）
     */
    public void postEvent(int code) {
        // The code is sent as its decimal string as the event id, so 9001 becomes "9001".
        MobclickAgent.onEvent(this, String.valueOf(code));
    }
}
