package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Tests only: Umeng's shipped MobclickAgent (common 9.4.4) has no stack map frames, so the JVM
 * refuses to load it (it runs on Android's dex verifier only). This stand-in, first on the test
 * class path, takes the events the screens send and drops them, as the SDK does without a network.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
