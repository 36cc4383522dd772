/*
 * Stand-in for takephoto's TContextWrap (org.devio.takephoto:takephoto_library 4.x, not served by
 * any registry here): the Activity TakePhoto works for.
 */
package org.devio.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}
