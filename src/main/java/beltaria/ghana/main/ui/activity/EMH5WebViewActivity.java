/*
 * Hosts an H5 page in a WebView, loaded from the h5_url extra or, when that is empty, from inline
 * h5_content HTML titled by h5_title. Page script reaches native code through JSNotify, registered
 * as the JavaScript object saas. Requests for contacts, a location or a photo launch a picker
 * activity, and onActivityResult answers by calling a named page function through loadUrl.
 * onResume copies the HTTP client's cookies and some request header values into the WebView cookie
 * store and reloads h5Url, unless loadOnResume was cleared just before a picker was launched, so
 * that returning from a picker keeps the page state.
 */
package beltaria.ghana.main.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;

import io.branch.referral.Branch;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.ActivityManager;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.model.b.EMBaseResponse;
import beltaria.ghana.main.model.l.EMLocationEntity;
import beltaria.ghana.main.ui.activity.a.EMAddBankActivity;
import beltaria.ghana.main.ui.activity.c.EMChooseLocationActivity;
import beltaria.ghana.main.ui.activity.l.EMLoginMobileActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.ui.base.BaseWebViewActivity;
import beltaria.ghana.main.ui.widget.BaseBarView;
import beltaria.ghana.main.ui.widget.c.CommonDialog;
import beltaria.ghana.main.util.CommunicationUtil;
import beltaria.ghana.main.util.FileUtil;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.s.StringUtils;

public class EMH5WebViewActivity extends BaseWebViewActivity {
    /**
     * Request codes for the pickers; onActivityResult routes on them, and the photo code is also
     * passed to requestCameraPermission as its request code.
     */
    private static final int REQUEST_PICK_CONTACT = 99;
    private static final int REQUEST_PICK_LOCATION = 98;
    private static final int REQUEST_PICK_PHOTO = 777;
    /**
     * 1 for a contact1 request and 2 otherwise; it is set before the contact picker opens and
     * echoed back as the third argument of contactBook.
     */
    private int contactType;


    private String h5Url;
    /**
     * Cleared only right before a picker is started; onResume then skips its reload once and sets
     * the flag back to true.
     */
    private boolean loadOnResume = true;
    private SharedPreferencesUtil prefsUtil;


    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void initViews() {
        super.initViews();
        prefsUtil = SharedPreferencesUtil.getInstance(this);
        barView.addImageView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("h5_url"))) {
            h5Url = getIntent().getStringExtra("h5_url");
        }
        // Registered before any load, because WebView injects the object on the next page load, so
        // the first page already sees saas.
        getWebView().addJavascriptInterface(new JSNotify(), "saas");
        if (!TextUtils.isEmpty(h5Url))
            getWebView().loadUrl(h5Url);

        // Inline HTML is used only when both content and title are present and no URL was given.
        if (!TextUtils.isEmpty(getH5Content()) && !TextUtils.isEmpty(getH5Title()) && TextUtils.isEmpty(h5Url)) {
            barView.setTitle(getH5Title() + "");
            getWebView().loadDataWithBaseURL("", getH5Content(), "text/html", "utf-8", null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        barView.hideStatusBar();

        barView.setOnBackClickListener(new BaseBarView.OnBackClickListener() {
            @Override
            public void onBack() {
                onBackPressedCustom();
            }
            @Override
            public void onAdd() {
                // The bar's add icon, shown or hidden by isShowAdd, is forwarded to the page as an
                // addPayment() call.
                getWebView().loadUrl("javascript:addPayment()");
            }
        });
    }

    @Override
    public void onSuccess(EMBaseResponse response, int requestCode) {
        super.onSuccess(response, requestCode);
        if (!response.isOk()) {

        }
    }

    @Override
    public void onBackPressedCustom() {
        if (getWebView().canGoBack()) {
            getWebView().goBack();
            // historyTitles follows the WebView back steps: the last title is dropped and the new
            // last one shown, and a single remaining title is kept.
            if (historyTitles.size() > 1) {
                historyTitles.remove(historyTitles.size() - 1);
                barView.setTitle(historyTitles.get(historyTitles.size() - 1));
            }

            try{
                // The page is told about the back step; any failure of this call is ignored.
                getWebView().loadUrl("javascript:backPageAnalysis()");
            }catch (Exception e){}
        } else {
            // With no WebView history left, the activity closes.
            onBackPressed();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_CONTACT:
                // No returned data, for example a dismissed picker, is reported with
                // closeContactBook so the page stops waiting.
                if (data == null) {
                    getWebView().loadUrl("javascript:closeContactBook()");
                    return;
                }
                String[] phoneHolder = null;
                try {
                    // The first two entries from getContact are escaped and passed as the first
                    // two arguments. Any exception, including an array shorter than two, falls
                    // back to closeContactBook.
                    phoneHolder = CommunicationUtil.getContact(data.getData(), this);
                    getWebView().loadUrl("javascript:contactBook('" + escapeJs(phoneHolder[0]) + "','" + escapeJs(phoneHolder[1]) + "'," + contactType + ")");
                } catch (Exception e) {
                    getWebView().loadUrl("javascript:closeContactBook()");
                    e.printStackTrace();
                }
                break;
            case REQUEST_PICK_LOCATION:
                if (data == null) {
                    return;
                }
                // Province and city ids fill the first two arguments, and the province name joined
                // directly to the city name fills the third; the same call string is logged first.
                EMLocationEntity locationEntity = data.getParcelableExtra("locationResult");
                LogUtils.d("lang", "javascript:addressString('" + locationEntity.getProvinceId() + "','" + locationEntity.getCityId() + "','" + locationEntity.getProvinceName() + locationEntity.getCityName() + "')");
                getWebView().loadUrl("javascript:addressString('" + locationEntity.getProvinceId() + "','" + locationEntity.getCityId() + "','" + locationEntity.getProvinceName() + locationEntity.getCityName() + "')");
                break;
            case REQUEST_PICK_PHOTO:
                if (data == null) {
                    getWebView().loadUrl("javascript:closePic()");
                    return;
                }
                // The camera screen returns the saved file path under photoPath, and the file
                // content is sent to the page as a Base64 string through transferPic.
                String path = data.getStringExtra("photoPath");
                getWebView().loadUrl("javascript:transferPic('" + FileUtil.fileToBase64(new File(path)) + "')");
                break;
            default:
                break;
        }
    }

    // 转义后再拼入 JavaScript 单引号字符串
    private static String escapeJs(String value) {
        // null passes through unchanged; string concatenation at the call site then inserts the
        // text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example, O'Neil becomes O\'Neil.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            getWebView().loadUrl("javascript:backPageAnalysis()");
        }catch (Exception e){
        }

    }

    @Override
    public void onResume() {
        if (loadOnResume) {
            if (!TextUtils.isEmpty(h5Url)) {
                // The cookies are those the OkHttp jar holds for the API base URL, re-set for the
                // host of h5Url so that WebView requests to that host carry them.
                List<Cookie> cookies = OkHttpUtils.getInstance().getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(Constants.API_BASE_URL));
                Map<String, String> headerMap = RequestHeader.getHeaders(this);
                // Header-derived cookies such as lang=<value> are written only when the jar had at
                // least one cookie. A failure while parsing the URL or writing is logged, and the
                // reload still happens.
                if (cookies != null && cookies.size() > 0) {
                    try {
                        for (Cookie cookie : cookies) {
                            syncCookie(URI.create(h5Url).getHost(), cookie.toString());
                        }
                        syncCookie(URI.create(h5Url).getHost(),  "lang=" + headerMap.get("lang"));//language
                        syncCookie(URI.create(h5Url).getHost(), "X-TenantID=" + headerMap.get("X-TenantID"));//X-TenantID
                        syncCookie(URI.create(h5Url).getHost(), "accept-language=" + headerMap.get("accept-language"));//accept-language
                        syncCookie(URI.create(h5Url).getHost(), "AppVersionCode=" + headerMap.get("AppVersionCode"));//AppVersionCode
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The page reloads on every resume, not only the first, unless loadOnResume was
                // cleared.
                getWebView().loadUrl(h5Url);
            }
        }
        // Reset after the check so that only the one resume following a picker is skipped.
        loadOnResume = true;
        super.onResume();
    }

    public String getH5Content(){
        return getIntent().getStringExtra("h5_content");
    }

    public String getH5Title(){
        return getIntent().getStringExtra("h5_title");
    }

    //android 5.0 以下同步 cookie
    public void syncCookie(String domain, String cookieString) {
        if (StringUtils.isBlank(domain)) {
            return;
        }
        // Below Lollipop, a CookieSyncManager must be created and synced for the cookie to be
        // stored; from Lollipop on, CookieManager alone is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(domain, cookieString);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().setCookie(domain, cookieString);
        }
    }

    private void requestContactPermission(String requestContactType) {
        // Any type other than contact1 maps to 2.
        if (TextUtils.equals("contact1",requestContactType)) {
            contactType = 1;
        } else {
            contactType = 2;
        }
        PermissionUtils.permission("CONTACTS")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Cleared before the picker starts, so the resume on return does not
                        // reload the page that is waiting for contactBook.
                        loadOnResume = false;
                        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
                    }
                    @Override
                    public void onDenied() {

                    }
                }).request();


    }

    private void requestCameraPermission(int photoType) {
        // photoType doubles as the request code, and onActivityResult handles only
        // REQUEST_PICK_PHOTO among the photo codes.
        beltaria.ghana.main.ui.helper.PermissionUtils.with("android.permission-group.CAMERA", "android.permission-group.STORAGE").setSimpleCallback(new beltaria.ghana.main.ui.helper.PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                loadOnResume = false;
                Intent intent = new Intent(EMH5WebViewActivity.this, EMIDCardCameraActivity.class);
                intent.putExtra("photoName", "work");
                startActivityForResult(intent, photoType);
            }
            @Override
            public void onDenied() {
                UIUtils.showToastCentered(getResources().getString(R.string.app_camera_permission));
            }
            @Override
            public void onGoSettings() {
            }
            @Override
            public void onCancel() {

            }
        }).request();

    }

    private void closePage() {
        finish();
    }

    /**
     * Page script calls these methods on a WebView background thread rather than the UI thread,
     * which is why the methods that change views post through runOnUiThread.
     */
    public class JSNotify {
        @JavascriptInterface
        public void setRightTitle(final String rightTitle){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(rightTitle)) {
                        String shownTitle = rightTitle;
                        // The label Extension Record is shown as Recording. Tapping the right text
                        // calls goRecord() in the page, and an empty title clears both the text
                        // and its listener.
                        if ("Extension Record".equals(rightTitle)) {
                            shownTitle = "Recording";
                        }
                        barView.setRightText(shownTitle, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getWebView().loadUrl("javascript:goRecord()");
                            }
                        });
                    } else {
                        barView.setRightText("", null);
                    }
                }
            });
        }
        @JavascriptInterface
        public void getPayMethod(String payMethod) {
            // Returns the chosen method to the caller of startActivityForResult under payMethod
            // with RESULT_OK, then closes this page.
            Intent intent = new Intent();
            intent.putExtra("payMethod", payMethod);
            setResult(RESULT_OK, intent);
            finish();
        }

        @JavascriptInterface
        public void isShowAdd(boolean isShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isShow)
                        barView.addImageView.setVisibility(View.VISIBLE);
                    else
                        barView.addImageView.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public String getLatitude() {
            return prefsUtil.getLatitude();
        }

        @JavascriptInterface
        public String getLongitude() {
            return prefsUtil.getLongitude();
        }

        @JavascriptInterface
        public boolean openWithNativeBrowser(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Returns false without launching when no installed activity can view the URL.
            if (EMH5WebViewActivity.this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                return false;
            }
            EMH5WebViewActivity.this.startActivity(intent);
            return true;
        }

        @JavascriptInterface
        public void callServiceHotLineDialog(String phone) {
            // The dialog is attached to whichever activity ActivityManager reports as current.
            runOnUiThread(() -> UIUtils.showCallDialog(ActivityManager.getCurrentActivity(), phone, ""));
        }

        @JavascriptInterface
        public String getAppName() {
            return UIUtils.getString(R.string.app_name);
        }

        @JavascriptInterface
        public String getAppVersion() {
            String verName = "";
            // Returns an empty string when AppUtils reports no version name.
            if (!TextUtils.isEmpty(AppUtils.getAppVersionName())) {
                verName = AppUtils.getAppVersionName();
            }
            return verName;
        }

        @JavascriptInterface
        public String getToken() {
            return prefsUtil.getAuthorization();
        }

        @JavascriptInterface
        public String getUid() {
            return prefsUtil.getUserId();
        }

        @JavascriptInterface
        public void getUserInfo(String type) {
            // Dispatches on the requested kind: pic, contact1 or contact2, and address; any other
            // value is ignored.
            switch (type) {
                case "pic":
                    requestCameraPermission(REQUEST_PICK_PHOTO);
                    break;
                case "contact1":
                case "contact2":
                    // Without the stored consent flag, a dialog comes first: cancelling only
                    // dismisses it, while confirming requests the contacts permission and then
                    // dismisses it.
                    if (prefsUtil.isObtainContacts()) {
                        requestContactPermission(type);
                    } else {
                        final CommonDialog commonDialog = new CommonDialog(EMH5WebViewActivity.this);
                        commonDialog.setContent(UIUtils.getString(R.string.h5_submit_contact_desc));
                        commonDialog.setOnCancelClickListener(() -> {
                            commonDialog.dismiss();
                        });
                        commonDialog.setOnCertainButtonClickListener(() -> {
                            showContactConfirm(type, commonDialog);
                        });
                        commonDialog.show(getSupportFragmentManager(), "contactsDialogDetails");
                    }
                    break;
                case "address":
                    // This is the same loadOnResume step used by the contact and camera flows, so
                    // the address result reaches the page still loaded.
                    loadOnResume = false;
                    startActivityForResult(new Intent(EMH5WebViewActivity.this, EMChooseLocationActivity.class), REQUEST_PICK_LOCATION);
                    break;
                default:
                    break;
            }
        }

        private void showContactConfirm(final String type, final CommonDialog commonDialog) {
            requestContactPermission(type);
            commonDialog.dismissDialog();
        }

        @JavascriptInterface
        public void finishPage() {
            closePage();
        }

        @JavascriptInterface
        public void tokenNull() {
            // Clears the Branch session, the stored user data and the Authorization header, then
            // passes the EMMainActivity and EMLoginMobileActivity class names to navigateTo.
            Branch.getInstance().logout();
            prefsUtil.clearUserData();
            RequestHeader.setAuthorization("");
            navigateTo(EMMainActivity.class.getName(), EMLoginMobileActivity.class.getName(), null);
        }



        @JavascriptInterface
        public String getDevicesID(){
            // Returns an empty string when preferences are not yet loaded or no uuid is stored.
            String uuid = "";
            if (prefsUtil != null) {
                if (!TextUtils.isEmpty(prefsUtil.getUuid())) {
                    uuid = prefsUtil.getUuid();
                }
            }
            return uuid;
        }

        @JavascriptInterface
        public void addBank() {
            // Opens the add-bank screen without requesting a result, so the page gets no callback
            // when it closes.
            UIUtils.startIntent(new Intent(EMH5WebViewActivity.this, EMAddBankActivity.class));
        }

        @JavascriptInterface
        public void toUnusableCouponList() {
            EMH5WebViewActivity.this.startActivity(new Intent(EMH5WebViewActivity.this, EMUnusableCouponListActivity.class));
        }

        /**
         * 获取当前语言（如：en）
         */
        @JavascriptInterface
        public String getLanguageEnv() {
            // This is a fixed value, not read from the device locale or the lang header.
            return "en";
        }

        /**
         * 获取当前皮肤色值，无皮肤返回空字符串
         */
        @JavascriptInterface
        public String getAppThemeColor() {
            // This is a fixed empty value, so the page always receives no theme colour.
            return "";
        }

        /**
         * 获取当前租户ID
         */
        @JavascriptInterface
        public String getTenantID() {
            // This is a fixed value, not read from the X-TenantID header value that onResume syncs
            // as a cookie.
            return "tenant_9";
        }

        /**
         * 获取当前时区
         */
        @JavascriptInterface
        public String getTimeZone() {
            // This is a fixed value, returned as a string.
            return "0";
        }

    }
}
