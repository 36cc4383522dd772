/*
 * Looks up the channel name in saved preferences and falls back to the built-in constant.
 */
package beltaria.ghana.main.util;

import android.content.Context;
import android.text.TextUtils;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/**
 * 渠道工具类
 */
public class ChannelUtil {
    // TestUtil saves the channel under this key
    private static final String CHANNEL_KEY = "channel";

    /**
     * Returns the saved channel setting, or Constants.channel when none is saved.
     */
    public static String getChannel(Context context) {
        // The "" default lets one isEmpty check cover both an absent key and a saved empty value.
        String channel = SharedPreferencesUtil.getInstance(context).getPreferences().getString(CHANNEL_KEY, "");
        return TextUtils.isEmpty(channel) ? Constants.channel : channel;
    }
}
