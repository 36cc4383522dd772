/*
 * Stand-in for okhttputils' RequestCall (com.zhy:okhttputils 2.6.2, not served by any registry
 * here): runs the okhttp3 call asynchronously on the shared client. As in the library, onBefore
 * runs on the calling thread, parseNetworkResponse on okhttp's worker thread, and
 * onResponse/onError followed by onAfter on the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Every call in this stub goes out on the shared client from OkHttpUtils.getInstance(),
        // whereas the library's RequestCall also offers per-call read, write and connect timeouts,
        // which make it send on a separate client built from the shared one.
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        if (callback != null) {
            callback.onBefore(request, id);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(mainHandler, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailResult(mainHandler, call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailResult(mainHandler, call,
                                new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    final Object result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    sendFailResult(mainHandler, call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailResult(Handler mainHandler, final Call call, final Exception e, final Callback callback) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
