/*
 * Sets up process-wide state once at start. It stores the static instance, the main thread id and
 * a main-looper handler that other code reads, then applies the saved server address and channel.
 * After that it sets up screen metrics, a cookie-keeping HTTP client, and the Branch and Firebase
 * SDKs. The statics hold their values only once onCreate has run, because nothing else assigns
 * them.
 */
package beltaria.ghana.main;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.google.firebase.FirebaseApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import io.branch.referral.Branch;

import okhttp3.OkHttpClient;

import beltaria.ghana.main.manager.net.PersistentCookieStore;
import beltaria.ghana.main.util.s.ScreenUtil;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 应用入口：保存单例与主线程信息，读取 TestUtil 保存的服务器地址与渠道，初始化网络与 SDK
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    public static int mainThreadId;
    private static Handler mainHandler;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Process.myTid gives the calling thread's id; onCreate runs on the main thread, so this
        // is the main thread's id.
        mainThreadId = Process.myTid();
        mainHandler = new Handler(Looper.getMainLooper());

        // "IP" and "channel" are written by TestUtil; without them the built-in defaults stay
        SharedPreferences prefs = SharedPreferencesUtil.getInstance(this).getPreferences();
        // This runs before the HTTP client is built and before any page reads Constants. An empty
        // saved string leaves the default in place, because init ignores empty values.
        Constants.init(prefs.getString("IP", Constants.API_BASE_URL), prefs.getString("channel", Constants.channel));

        ScreenUtil.initMetrics(this);

        // Cookies are kept by a PersistentCookieStore bound to this context rather than only in
        // memory.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new PersistentCookieStore(this)))
                .build());

        // Without a branch_key in the manifest Branch logs a warning and keeps a keyless instance
        Branch.getAutoInstance(this);
        // Without google-services values this logs and returns null
        FirebaseApp.initializeApp(this);
    }
}
