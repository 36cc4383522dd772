/*
 * Base for a view-backed section of a screen hosted in a BaseActivity. A constructor inflates or
 * adopts a root view, creates a ViewHelper and a NetHelper for it, calls the subclass's initView,
 * and then registers the pager as a lifecycle observer. NetHelper callbacks drive one lazily
 * created LoadingDialog: it is shown when a request starts and hidden after a success or an error.
 * Each callback is also forwarded to an overridable hook such as onBefore, onResponse,
 * onRequestError or onAfter. Every hook here is empty except the abstract initView.
 */
package beltaria.ghana.main.ui.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.StringCallBack;
import beltaria.ghana.main.model.EMHomeInfo;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.ui.helper.NetHelper;
import beltaria.ghana.main.ui.helper.ViewHelper;
import beltaria.ghana.main.ui.widget.LoadingDialog;

public abstract class BasePager implements LifecycleObserver {
	public Context context;
	private BaseActivity baseActivity;
	private View view;

	public ViewHelper viewHelper;
	public NetHelper netHelper;
	private LoadingDialog loadingDialog;

	/**
	 * The order matters. The helpers must exist before initView so subclasses can use viewHelper
	 * and netHelper there, and the view must be set before registerLifecycle looks it up by id.
	 * The context must be a BaseActivity, or the cast throws ClassCastException.
	 */
	public BasePager(Context context, int contentViewId) {
		this.context = context;
		baseActivity = (BaseActivity) context;
		this.view = LayoutInflater.from(context).inflate(contentViewId, null);
		initHelpers();
		this.initView();
		registerLifecycle(context);
	}

	/**
	 * Leaves context, view, helpers and baseActivity unset and registers no observer. The loading
	 * methods read baseActivity, which only the other constructors assign.
	 */
	public BasePager() {

	}

	/**
	 * Same sequence as the inflating constructor, but it adopts an existing view instead of
	 * inflating a layout.
	 */
	public BasePager(Context context, View view) {
		this.context = context;
		baseActivity = (BaseActivity) context;
		this.view = view;
		initHelpers();
		this.initView();
		registerLifecycle(context);
	}

	// 优先绑定包含该视图的Fragment的生命周期，否则绑定Activity的生命周期
	private void registerLifecycle(Context context) {
		// A fragment matches only when looking up this view's id in the fragment's view tree
		// returns this exact object. A view whose id is NO_ID is never found that way, so it
		// always falls back to the activity's lifecycle.
		boolean isSelf = false;
		if (context instanceof FragmentActivity) {
			List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
			for (Fragment fragment : fragments) {
				View view = fragment.getView();
				if (view != null && view.findViewById(this.view.getId()) == this.view) {
					isSelf = true;
					fragment.getLifecycle().addObserver(this);
					break;
				}
			}
		}
		// Reached when no fragment owns the view, or when the context is not a FragmentActivity.
		if (!isSelf) {
			if (context instanceof LifecycleOwner) {
				((LifecycleOwner) context).getLifecycle().addObserver(this);
			}
		}
	}

	public void onResponse(EMBaseResponse response, int id) {
	}

	public void onBaseResponse(EMBaseResponse response) {
	}

	public void onHomeInfo(EMHomeInfo homeInfo) {
	}

	public void onFinish() {
	}

	abstract public void initView();

	public void onInitData() {
	}

	public void onReload() {
	}

	public void onRefresh() {
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * Created on first use. It returns null while nothing has been created and the activity is
	 * finishing, so every caller checks for null first.
	 */
	private LoadingDialog getLoadingDialog() {
		if (loadingDialog == null && !(baseActivity.isFinishing())) {
			loadingDialog = new LoadingDialog(baseActivity);
		}
		return loadingDialog;
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void onResume() {

	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onStop() {

	}

	/**
	 * Subclasses that override this should call super so the observer removal still runs.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		if (context instanceof LifecycleOwner) {
			((LifecycleOwner) context).getLifecycle().removeObserver(this);
		}
	}

	/**
	 * The NetHelper callback keeps a fixed order: the dialog is handled first, and then the
	 * matching subclass hook is called.
	 */
	private void initHelpers() {
		viewHelper = new ViewHelper(context, view);
		netHelper = new NetHelper(context, new StringCallBack(context) {
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				BasePager.this.hideLoading();
				BasePager.this.onAfter(id);
			}

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				// Each request start shows the loading_data text with cancel-on-outside-touch
				// turned off, and only then calls the subclass's onBefore.
				BasePager.this.showLoadingWithMessage(BasePager.this.context.getString(R.string.loading_data), false);
				BasePager.this.onBefore(request, id);
			}

			@Override
			public void onError(Call call, Exception e, int id) {
				super.onError(call, e, id);
				BasePager.this.hideLoading();
				BasePager.this.onRequestError(call, e, id);
			}

			@Override
			public void onSuccess(EMBaseResponse response, int id) {
				// A null response returns here, so the dialog is not hidden on this path and
				// onResponse is not called.
				if (null == response) {
					return;
				}
				BasePager.this.hideLoading();
				BasePager.this.onResponse(response, id);
			}
		});

	}

	public void onAfter(int id) {
	}

	public void onBefore(Request request, int id) {
	}

	/**
	 * If the dialog is already showing, it is dismissed and shown again rather than left as it is.
	 */
	public void showLoading() {
		if (getLoadingDialog() == null) {
			return;
		}
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
		getLoadingDialog().show();
	}

	public void showLoadingWithMessage(String message, boolean canceledOnTouchOutside) {
		if (getLoadingDialog() == null) {
			return;
		}
		// An empty or null message keeps whatever text the dialog last showed.
		if (!TextUtils.isEmpty(message)) {
			getLoadingDialog().setMessageText(message);
		}
		getLoadingDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
		showLoading();
	}

	public void hideLoading() {

		if (getLoadingDialog() == null) {
			return;
		}
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
	}

	public View getView() {
		return view;
	}

	public void onRequestError(Call call, Exception e, int id) {
	}

	public void onEmpty() {
	}
}
