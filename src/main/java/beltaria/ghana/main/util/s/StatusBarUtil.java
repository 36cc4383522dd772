/*
 * Switches the status-bar icon colour of an activity by setting or clearing one system-UI flag on
 * its decor view.
 */
package beltaria.ghana.main.util.s;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * true gives dark status-bar icons (for a light background), false gives light icons.
     */
    public static void setLightMode(Activity activity, boolean lightMode) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The current flags are read and only the light-status-bar bit is changed, so other
        // system-UI flags already set stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * true gives dark status-bar icons, false gives light icons.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean darkMode) {
        setLightMode(activity, darkMode);
    }
}
