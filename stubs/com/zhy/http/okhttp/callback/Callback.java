/*
 * Stand-in for okhttputils' Callback (com.zhy:okhttputils 2.6.2, not served by any registry here).
 * parseNetworkResponse runs on okhttp's worker thread; the other hooks as RequestCall describes.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
