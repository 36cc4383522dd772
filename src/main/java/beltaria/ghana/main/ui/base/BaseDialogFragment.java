/*
 * Shows a fragment's layout as a dialog pinned to the bottom of the screen and half the screen
 * tall, and links it to shared view and network helpers. onCreateView inflates the layout once per
 * instance, then builds the helpers and calls initViews, so subclasses can rely on viewHelper and
 * netHelper there. Network results come back through a StringCallBack whose stages are passed to
 * the overridable onRequestSent, onSuccess, onRequestError and onRequestFinished hooks. Loading,
 * error and refresh handling are handed to the host activity, which is cast to BaseActivity.
 */
package beltaria.ghana.main.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import okhttp3.Call;
import okhttp3.Request;

import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.StringCallBack;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.helper.NetHelper;
import beltaria.ghana.main.ui.helper.ViewHelper;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * getClass() returns the runtime subclass, so this holds that subclass's simple name rather
     * than "BaseDialogFragment".
     */
    public final String className = getClass().getSimpleName();
    public ViewHelper viewHelper;
    public NetHelper netHelper;
    public View rootView;

    /**
     * Must run after rootView is inflated, because ViewHelper is built over it; onCreateView keeps
     * that order.
     */
    private void initHelpers() {
        this.viewHelper = new ViewHelper(getActivity(), rootView);
        this.netHelper = new NetHelper(getActivity(), new StringCallBack(getActivity()) {

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                BaseDialogFragment.this.onRequestFinished(id);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                BaseDialogFragment.this.onRequestSent(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                BaseDialogFragment.this.onRequestError(call, e, id);
            }

            // Unlike the other three overrides this one skips super, so a success reaches only the
            // fragment's onSuccess hook.
            @Override
            public void onSuccess(EMBaseResponse response, int id) {
                BaseDialogFragment.this.onSuccess(response, id);
            }

        });
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public void onRequestFinished(int id) {

    }

    public void onSuccess(EMBaseResponse response, int id) {

    }

    public void onRequestSent(Request request, int id) {

    }

    public void onRequestError(Call call, Exception e, int id) {

    }

    public void onAfterInit() {

    }

    /**
     * Needs an attached host that is a BaseActivity; unlike dismissLoading, this method does not
     * check for a missing activity.
     */
    public void showLoading() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showLoading();
    }

    public void showLoadingMessage(String message, boolean canceledOnTouchOutside) {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showLoadingMessage(message, canceledOnTouchOutside);
    }

    public View getRootView() {
        return this.rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog gets its own content from getLayoutId, with the BottomDialog style, no title
        // bar, and dismissal on outside touches.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this.getLayoutId());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; //底部显示
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps integer math from collapsing 3 / 6 to 0; a 1920-pixel
        // display gives 1920 * 3 / 6 = 960.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 6; //内容的高度 占屏幕的一半
        window.setAttributes(lp);
        return dialog;


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept when the view is re-created. Inflation, helper setup and initViews
        // therefore run once per instance, and later calls return the same view, taken out of the
        // dialog it was last shown in.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            this.initHelpers();
            this.initViews();
        } else if (this.rootView.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onReload() {

    }

    /**
     * Does nothing when the fragment is detached; otherwise the host's hideLoading closes the
     * spinner.
     */
    public void dismissLoading() {
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.hideLoading();
        }

    }

    /**
     * The host activity handles the error; when the fragment is detached the response is dropped.
     */
    public void handleError(EMBaseResponse jsonResponse) {
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.handleError(jsonResponse);
        }
    }

    public void finishRefresh() {
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.finishRefresh();
        }
    }

}
