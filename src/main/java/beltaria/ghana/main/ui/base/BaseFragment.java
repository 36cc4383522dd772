/*
 * Gives subclass fragments a common setup: each onCreateView inflates getLayoutId, builds a
 * ViewHelper over the new view, makes sure a NetHelper exists, then calls initViews. Network
 * callbacks are forwarded to overridable request hooks, and error and refresh handling go to the
 * host BaseActivity. One LoadingDialog, built on first use, serves all loading calls of a
 * fragment. Hidden state is saved and re-applied when the fragment is re-created, and lifecycle
 * events are passed to an ImmersionProxy created for this fragment.
 */
package beltaria.ghana.main.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;

import okhttp3.Call;
import okhttp3.Request;

import beltaria.ghana.main.manager.net.StringCallBack;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.helper.NetHelper;
import beltaria.ghana.main.ui.helper.ViewHelper;
import beltaria.ghana.main.ui.widget.LoadingDialog;
import beltaria.ghana.main.util.LogUtils;

/**
 * Fragment控制类
 */
public abstract class BaseFragment extends Fragment implements ImmersionOwner {
    public ViewHelper viewHelper;
    public NetHelper netHelper;
    /**
     * Activity 重建时据此恢复 Fragment 的显示/隐藏状态
     */
    private static final String KEY_HIDDEN_STATE = "STATE_SAVE_IS_HIDDEN";
    public View rootView;
    private LoadingDialog loadingDialog;

    /**
     * The dialog is created lazily, and only while the fragment is attached and the activity is not
     * finishing. Callers must allow for null, as the loading methods below do.
     */
    private LoadingDialog getLoadingDialog() {
        if (loadingDialog == null && getActivity() != null && !getActivity().isFinishing()) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        return loadingDialog;
    }

    /**
     * A new ViewHelper is built for every inflated view, while initNetHelper keeps the first
     * NetHelper.
     */
    private void initViewHelper() {
        viewHelper = new ViewHelper(getActivity(), rootView);
        initNetHelper();

    }

    /**
     * 全局加载loading
     */
    public void showLoading() {
        // If the dialog is already up it is dismissed and shown again; with no attached,
        // unfinished activity nothing happens.
        if (getLoadingDialog() == null) return;
        if (getLoadingDialog().isShowing()) getLoadingDialog().dismiss();
        getLoadingDialog().show();
    }

    public void hideLoading() {
        if (getLoadingDialog() == null) return;
        if (getLoadingDialog().isShowing()) getLoadingDialog().dismiss();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so such a message keeps the text set
     * earlier. Both settings stay on the shared dialog and also apply to later showLoading calls.
     */
    public void showLoadingMessage(String message, boolean canceledOnTouchOutside) {
        if (getLoadingDialog() == null) return;
        if (!TextUtils.isEmpty(message)) getLoadingDialog().setMessageText(message);
        getLoadingDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        showLoading();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void onInitData() {

    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On re-creation the saved flag is re-applied; a bundle without the key reads as false, so
        // the fragment is shown.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(KEY_HIDDEN_STATE);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
        // immersionProxy is a field initializer, so it already exists here although it is declared
        // at the bottom; it gets onCreate before the superclass call.
        immersionProxy.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike BaseDialogFragment, a fresh view is inflated on every call, so initViews runs
        // again each time the view is re-created.
        rootView = inflater.inflate(this.getLayoutId(), container, false);
        this.initViewHelper();
        this.initViews();
        LogUtils.log("fragment create");
        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The proxy is released with the view, not the fragment; any exception it throws is
        // printed and not passed on.
        try {
            immersionProxy.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        immersionProxy.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        immersionProxy.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written here and read back in onCreate to restore whether the fragment is hidden.
        outState.putBoolean(KEY_HIDDEN_STATE, isHidden());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        immersionProxy.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Returns at once when a helper exists, so repeated calls from initViewHelper and from
     * subclasses keep one NetHelper and one callback per fragment.
     */
    public void initNetHelper() {
        if (netHelper != null) {
            return;
        }
        netHelper = new NetHelper(getActivity(), new StringCallBack(getActivity()) {
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                BaseFragment.this.onRequestFinished(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                BaseFragment.this.onRequestSent(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                BaseFragment.this.onRequestError(call, e, id);
            }

            // No super call here, so a success is handled only by the onSuccess hook.
            @Override
            public void onSuccess(EMBaseResponse response, int id) {
                BaseFragment.this.onSuccess(response, id);
            }

        });
    }

    /**
     * 处理异常请求
     */
    public void handleError(EMBaseResponse response) {
        // The host activity handles the error; when the fragment is detached the response is
        // ignored.
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.handleError(response);
        }

    }

    public void finishRefresh() {
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.finishRefresh();
        }

    }


    public void onRequestFinished(int id) {

    }


    public void onRequestSent(Request request, int id) {

    }

    /**
     * 请求错误
     */
    public void onRequestError(Call call, Exception e, int id) {

    }

    /**
     * 请求成功
     */
    public void onSuccess(EMBaseResponse response, int id) {
    }

    /**
     * 加载数据
     */
    public void loadData() {
    }

    //******************************沉浸式状态栏********************************************
    private ImmersionProxy immersionProxy = new ImmersionProxy(this);

    @Override
    public void onVisible() {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onLazyBeforeView() {
    }

    @Override
    public void onLazyAfterView() {
    }
}
