/*
 * Thin wrappers over android.util.Log: d, error and info take a tag, while log and print use the
 * fixed TAG at debug level, and print passes its message through String.valueOf.
 */
package beltaria.ghana.main.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
