/*
 * Base activity that hosts a configured WebView with a progress bar, a title bar and a
 * tap-to-retry error layout. Navigation is routed by the WebViewClient: http(s) URLs load in place
 * and other schemes go to an external VIEW intent. Load errors set showingError and hasError;
 * onPageFinished then applies showingError to the visibility of the WebView and the error layout.
 * The page title feeds the bar and historyTitles. The back key either finishes, after an error, or
 * defers to the subclass's onBackPressedCustom. The isActive flag goes false in onDestroy so that
 * late WebView callbacks change nothing.
 */
package beltaria.ghana.main.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

public abstract class BaseWebViewActivity extends BaseActivity {

	private WebView webView;
	private WebSettings webSettings;
	private RelativeLayout loadErrorLayout;
	public boolean hasError;
	private ProgressBar progressBar;
	public BaseBarView barView;
	/**
	 * Grows by one entry for each accepted title the page reports, repeats included, and is never
	 * trimmed here.
	 */
	public List<String> historyTitles=new ArrayList<>();
	/**
	 * Every WebViewClient callback checks this flag, so a callback that arrives after onDestroy
	 * does not touch views.
	 */
	private boolean isActive=true;
	/**
	 * Set by the error callbacks and read only by updateErrorVisibility, which onPageFinished and
	 * the retry click call.
	 */
	private boolean showingError=false;
	private AlertDialog alertDialog;
	private String errorHtml="找不到网页";
	private boolean loaded;
	@Override
	public int getLayoutId() {
		return R.layout.activity_basewebview;
	}

	@Override
	public void initViews() {
		// The views are looked up before the settings and clients are applied, because everything
		// below dereferences webView, loadErrorLayout and progressBar.
		barView=viewHelper.findView(R.id.bar_base);
		webView=viewHelper.findView(R.id.baseWebview);
		loadErrorLayout=viewHelper.findView(R.id.load_reeor);
		progressBar=viewHelper.findView(R.id.progressBar);
		webSettings=webView.getSettings();
		webSettings.setUseWideViewPort(true);//任意比例缩放
		webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
		webSettings.setSupportZoom(true);//设置支持缩放
		webSettings.setBuiltInZoomControls(true);//设置出现缩放工具
		webSettings.setJavaScriptEnabled(true);//设置支持javascript
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持网页通过js打开新窗口
		webSettings.setSaveFormData(true); // 保存表单数据
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webView.requestFocusFromTouch();//支持获取手势焦点
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格
		webView.setWebChromeClient(chromeClient);
		// This activity handles the click on the error layout itself in onClick, which retries the
		// load.
		loadErrorLayout.setOnClickListener(this);

		webSettings.setDefaultTextEncodingName("UTF-8");
		// setMixedContentMode exists only from API 21, so the version check guards the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view,String url,Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new page start clears the flag without changing visibility. The layout is only
				// updated when a page finishes.
				if (isActive){
					setShowingError(BaseWebViewActivity.this,false);
				}
			}
			@Override
			public void onPageFinished(WebView view,String url) {
				super.onPageFinished(view, url);
				if (isActive){
					// Visibility is applied from the current flag before the flag is cleared. For
					// example, a main-frame error sets it true, the finish shows the error layout
					// and resets it, and the next successful finish shows the WebView again.
					showErrorPage(BaseWebViewActivity.this);
					setShowingError(BaseWebViewActivity.this,false);
				}
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				// A blank URL goes to the default behaviour. The "http" prefix test also covers
				// "https", so both load in this WebView. Any other scheme becomes a VIEW intent
				// limited to one package, and any failure to start it is swallowed. Every
				// non-blank URL returns true, so the WebView never handles it itself.
				if (StringUtils.isBlank(url)){
					return super.shouldOverrideUrlLoading(view,url);
				}else if (url.startsWith("https")||url.startsWith("http")){
					view.loadUrl(url);
				}else {
					try {
						Intent intent = new Intent("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						intent.setPackage("com.android.vending");
						startActivity(intent);
					} catch (Exception ignored) {
					}

				}
				return true;
			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Only failures of the main frame raise the error state. Failed sub-resources,
				// such as images or scripts, are ignored.
				if (isActive&&request.isForMainFrame()){
					setShowingError(BaseWebViewActivity.this, true);
					hasError = true;
				}
			}
			@Override
			public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
			private void cancelSsl(final SslErrorHandler handler, DialogInterface dialog, int which) {
				handler.cancel();
				finish();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// On API 21 and above this applies the same routing as the String overload to the
				// request's URL. Both branches return true.
				if (Build.VERSION.SDK_INT>=21){
					String htmlUrl=null;
					if (!TextUtils.isEmpty(request.getUrl().toString())){
						htmlUrl="133==="+request.getUrl().toString();
						String url =request.getUrl().toString();
						if (url.startsWith("https")||url.startsWith("http")){
							view.loadUrl(url);
						}else {
							try {
								Intent intent = new Intent("android.intent.action.VIEW");
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								intent.setPackage("com.android.vending");
								startActivity(intent);
							} catch (Exception ignored) {
							}
						}
					}
				}else {
					String url ="";
					if (!TextUtils.isEmpty(request.toString())){
						url =request.toString();
						if (url.startsWith("https")||url.startsWith("http")){
							view.loadUrl(url);
						}else {
							try {
								Intent intent = new Intent("android.intent.action.VIEW");
								Uri content_url = Uri.parse(url);
								intent.setData(content_url);
								intent.setPackage("com.android.vending");
								startActivity(intent);
							} catch (Exception ignored) {

							}
						}
					}
				}
				return true;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
										String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// This older error callback also hides the loading dialog and replaces the page
				// with errorHtml, loaded as UTF-8 HTML data.
				if (isActive){
					hideLoading();
					setShowingError(BaseWebViewActivity.this, true);
					hasError = true;
					view.loadData(getErrorHtml(BaseWebViewActivity.this), "text/html; charset=UTF-8", null);
				}
			}
		});
	}

	/**
	 * Opens the download URL in whatever app handles a VIEW intent. The private constructor means
	 * only this activity can create it.
	 */
	public class H5DownloadListener implements DownloadListener{
		private H5DownloadListener() {
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			if(url != null) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	}
	@Override
	public void loadData() {

	}

	public WebView getWebView() {
		return webView;
	}

	public WebSettings getWebSettings() {
		return webSettings;
	}
	public WebChromeClient chromeClient=new WebChromeClient(){
		@Override
		public boolean onJsAlert(WebView view,String url,String message,JsResult result) {
			return super.onJsAlert(view,url,message,result);
		}
		@Override
		public void onProgressChanged(WebView view,int newProgress) {
			// The bar is hidden at 100 and otherwise made visible with the new value, so a page
			// that goes 30, then 80, then 100 ends with the bar gone.
			if (newProgress==100){
				progressBar.setVisibility(View.GONE);
			}else {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			}
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles that are blank, contain "blank" (as "about:blank" does) or contain
			// "text/html" are skipped. These are the values an empty page or HTML loaded as data
			// can report as its title.
			if (!StringUtils.isBlank(title)&&!title.contains("blank")&&!title.contains("text/html")){
				barView.setTitle(title);
				historyTitles.add(title);
			}

		}
		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
			view.requestFocus();
		}
	};

	@Override
	public void onClick(View v) {
		// A retry clears both error flags, shows the WebView again, and then reloads the current
		// page.
		if (v.getId()==R.id.load_reeor){
			showingError=false;
			hasError=false;
			updateErrorVisibility();
			webView.reload();
			return;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive=false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. After an error it finishes outright, and otherwise the
		// subclass decides, for example whether to go back in the page history.
		if (keyCode==KeyEvent.KEYCODE_BACK){
			if (hasError){
				finish();
			}else {
				onBackPressedCustom();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	abstract public void onBackPressedCustom();
	@Override
	public void onResume() {
		// While the user is logged in, every resume runs refreshPage() in the page. This has an
		// effect only if the loaded page defines that function.
		if (SharedPreferencesUtil.getInstance(this).isLoginStatus()){
			webView.loadUrl("javascript:refreshPage()");
		}
		super.onResume();
	}
	/**
	 * These static accessors expose private state when given an instance; the anonymous
	 * WebViewClient uses setShowingError, showErrorPage and getErrorHtml.
	 */
	public static boolean isActive(BaseWebViewActivity activity){
		return activity.isActive;
	}

	public static boolean setShowingError(BaseWebViewActivity activity,boolean isError){
		return activity.showingError=isError;
	}
	public static void showErrorPage(BaseWebViewActivity activity) {
		activity.updateErrorVisibility();
	}
	public static String getErrorHtml(BaseWebViewActivity activity) {
		return activity.errorHtml;
	}
	public static AlertDialog getAlertDialog(BaseWebViewActivity activity) {
		return activity.alertDialog;
	}
	public static AlertDialog setAlertDialog(BaseWebViewActivity activity,AlertDialog dialog) {
		return activity.alertDialog=dialog;
	}
	public static ProgressBar getProgressBar(BaseWebViewActivity activity) {
		return activity.progressBar;
	}
	/**
	 * INVISIBLE, rather than GONE, keeps each view's space in the layout while the other one is
	 * shown.
	 */
	private void updateErrorVisibility() {
		if (showingError){
			webView.setVisibility(View.INVISIBLE);
			loadErrorLayout.setVisibility(View.VISIBLE);
		}else {
			webView.setVisibility(View.VISIBLE);
			loadErrorLayout.setVisibility(View.INVISIBLE);
		}
	}
}
