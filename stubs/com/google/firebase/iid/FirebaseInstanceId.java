/*
 * Stand-in for firebase-iid's FirebaseInstanceId (com.google.firebase:firebase-iid). The real
 * token is issued by Google's server for a FirebaseApp configured with google-services values,
 * neither of which can be had here. This plain stand-in computes the token from the device and
 * app identity instead: "<id>:<key>", where id is the first 11 characters and key the whole of
 * URL-safe Base64 (no padding) of SHA-256 over ANDROID_ID, the device model and the package name.
 * The same device and app always get the same token. getInstanceId() answers with a completed
 * play-services Task, whose listeners run on the main thread.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    /**
     * Unlike firebase-iid, this needs no initialized default FirebaseApp, so it never throws
     * IllegalStateException for a missing app.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            // the real one reaches the application through FirebaseApp; this one asks the process
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            String identity = androidId + "|" + Build.MODEL + "|" + app.getPackageName();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
            String key = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            String token = key.substring(0, 11) + ":" + key;
            return Tasks.forResult(() -> token);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
