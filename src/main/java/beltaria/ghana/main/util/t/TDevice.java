/*
 * Gathers device and app facts: ids saved in SharedPreferencesUtil, the Wi-Fi MAC, version data
 * from the package manager, the locale's language and network state. Lookups that need a context
 * use the BaseApplication instance, and the guarded lookups return a neutral value ("", 0 or
 * false) instead of throwing or giving null.
 */
package beltaria.ghana.main.util.t;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 设备信息
 */
public class TDevice {

    /**
     * The device id saved at start (uuid), or the Android id when none is saved.
     */
    public static String getDeviceId() {
        String uuid = SharedPreferencesUtil.getInstance(BaseApplication.getInstance()).getUuid();
        // isEmpty treats null and "" alike, so an unsaved uuid falls through to the Android id,
        // which may itself be null.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Gives "" when there is no Wi-Fi service, no connection info or no MAC, so callers never
        // receive null here.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * The IMSI saved at start, or "" when none is saved.
     */
    public static String getImsi() {
        return SharedPreferencesUtil.getInstance(BaseApplication.getInstance()).getImsi();
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 here and "" in getVersionName are what callers get when the package info cannot be
        // read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getLanguage() {
        // Only the language part, e.g. "en" for an English-UK default, without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static boolean isNetworkConnectedFor(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // false both when no network is active and when the active one is still connecting.
        return info != null && info.isConnected();
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
