/*
 * Stand-in for Tongdun's FMAgent (Tongdun FMAgent device-fingerprint SDK, which no registry here
 * serves). The real blackbox is produced together with Tongdun's server, which can't be had here.
 * This plain stand-in computes it from the device identity instead: Base64 (no wrap) of SHA-256
 * over ANDROID_ID, the device model and the package name, cut to OPTION_BLACKBOX_MAXSIZE
 * characters when that option is given. initWithCallback hands it to onEvent on the calling thread.
 */
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import cn.tongdun.android.shell.inter.FMCallback;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";
    public static final String OPTION_DOMAIN = "domain";
    public static final String OPTION_BLACKBOX_MAXSIZE = "blackboxMaxSize";

    /**
     * env and every option except the maximum size are ignored here, whereas the Tongdun SDK uses
     * env to pick the server environment it reports to.
     */
    public static void initWithCallback(Context context, String env, Map<String, Object> options, FMCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String identity = androidId + "|" + Build.MODEL + "|" + context.getPackageName();
        String blackbox;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
            blackbox = Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Object maxSize = options == null ? null : options.get(OPTION_BLACKBOX_MAXSIZE);
        if (maxSize instanceof Integer && blackbox.length() > (Integer) maxSize) {
            blackbox = blackbox.substring(0, (Integer) maxSize);
        }
        if (callback != null) {
            callback.onEvent(blackbox);
        }
    }
}
