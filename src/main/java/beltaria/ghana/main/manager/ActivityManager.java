/*
 * Static accessor that forwards to BaseActivity's record of the most recently created or resumed
 * page; it is null when no page is alive.
 */
package beltaria.ghana.main.manager;

import beltaria.ghana.main.ui.base.BaseActivity;

/**
 * 当前 Activity（由 BaseActivity 记录）
 */
public class ActivityManager {

    public static BaseActivity getCurrentActivity() {
        return BaseActivity.getCurrentActivity();
    }
}
