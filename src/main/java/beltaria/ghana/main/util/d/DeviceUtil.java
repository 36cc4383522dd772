/*
 * Static device helpers: the network type from ConnectivityManager, opening the dialer with a
 * number, and saving a location through SharedPreferencesUtil.
 */
package beltaria.ghana.main.util.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 设备工具类
 */
public class DeviceUtil {

    /**
     * 0 without a connected network, 1 for Wi-Fi, 2 for any other network.
     */
    public static int getNetworkType() {
        // Uses the application instance, so callers pass no context; a missing service and no
        // active network both give 0.
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static void dialNumber(String number, Activity activity) {
        // ACTION_DIAL only fills in the dialer and the user places the call, so no call permission
        // is used.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    /**
     * Stores the position under the latitude and longitude settings that requests and the H5
     * bridge read.
     */
    public static void saveLocation(Context context, double latitude, double longitude) {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(context);
        // Concatenation stores the Double.toString text, e.g. 5.6 becomes "5.6".
        prefs.setLatitude("" + latitude);
        prefs.setLongitude("" + longitude);
    }
}
