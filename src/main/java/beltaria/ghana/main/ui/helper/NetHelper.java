/*
 * Sends GET and JSON POST requests through OkHttpUtils and routes every response to the single
 * StringCallBack given to the constructor. Each request method follows the same order: check the
 * URL and network with isRequestable, set or clear the click view on the shared callback, refresh
 * the signature with RequestHeader, then build the request with headers, the caller's requestCode
 * as its id and the context as its tag. Because one callback serves all requests from a helper,
 * the id is what lets that callback tell responses apart, and the click view is replaced by each
 * new request. updateToken only changes state held statically by RequestHeader.
 */
package beltaria.ghana.main.ui.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.manager.net.StringCallBack;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.d.DeviceUtil;

/**
 * 封装网络请求
 */
public class NetHelper {

    public static final int CODE_1 = 1;
    public static final int CODE_10 = 10;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_9999 = 9999;
    public static final int CODE_9001 = 9001;
    public static final int CODE_9002 = 9002;
    public static final int CODE_9003 = 9003;
    public static final int CODE_9004 = 9004;
    public static final int CODE_9005 = 9005;

    /**
     * Used for the no-network toast text, for building headers and as the request tag, so requests
     * can be grouped by this context in OkHttpUtils.
     */
    private Context context;
    /**
     * Shared by every request made through this helper, so its click view always reflects the most
     * recent request.
     */
    private StringCallBack callback;

    public NetHelper(Context context, StringCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 请求之前判断url与网络状态
     */
    public boolean isRequestable(String url) {
        // A null or empty URL is rejected without any toast.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http"))
            return false;

        // A network type of 0 is the only case that shows the no-network toast before refusing the
        // request.
        if (DeviceUtil.getNetworkType() == 0) {
            UIUtils.showToastCentered(context.getString(R.string.app_no_network));
            return false;
        }
        return true;
    }

    /**
     * 通用get
     *
     * @param requestCode 用于识别接口返回的数据
     * @param clickView   触发请求的view，交给回调
     */
    public void get(final int requestCode, String url, View clickView) {

        if (!isRequestable(url))
            return;

        // The click view is cleared when none is given, so the shared callback does not keep the
        // view from an earlier request.
        if (clickView != null) {
            callback.setClickView(clickView);
        } else {
            callback.setClickView(null);
        }
        // Called before getHeaders in the builder below, so the headers are built after the
        // signature update.
        RequestHeader.updateSignature();

        // id(requestCode) is how the shared callback identifies which call a response belongs to.
        OkHttpUtils
                .get()
                .url(url)
                .headers(RequestHeader.getHeaders(context))
                .id(requestCode)
                .tag(context)
                .build()
                .execute(callback);
    }


    /**
     * 通用post 原始json 把转json的过程交给外部
     *
     * @param requestCode 用于识别接口返回的数据
     * @param clickView   触发请求的view，交给回调
     */
    public void postBody(final int requestCode, String url, String postString, View clickView) {


        try {
            if (!isRequestable(url))
                return;

            if (clickView != null) {
                callback.setClickView(clickView);
            } else {
                callback.setClickView(null);
            }
            RequestHeader.updateSignature();

            // The caller's string is sent as the body exactly as given, labelled as UTF-8 JSON.
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .headers(RequestHeader.getHeaders(context))
                    .id(requestCode)
                    .tag(context)
                    .content(postString)
                    .build()
                    .execute(callback);

        } catch (Exception e) {

        }


    }


    /**
     * 将键值对map转为json请求
     *
     * @param requestCode 用于识别接口返回的数据
     * @param clickView   触发请求的view，交给回调
     */
    public void postMap(final int requestCode, String url, Map map, View clickView) {
        if (!isRequestable(url))
            return;

        if (clickView != null) {
            callback.setClickView(clickView);
        } else {
            callback.setClickView(null);
        }
        RequestHeader.updateSignature();

        // The raw Map is serialized by Gson from its runtime contents, so {"phone": "1"} is sent
        // as {"phone":"1"}.
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(RequestHeader.getHeaders(context))
                .id(requestCode)
                .tag(context)
                .content(new Gson().toJson(map))
                .build()
                .execute(callback);
    }


    /**
     * 请求参数key:value对，转为json请求
     *
     * @param requestCode 用于识别接口返回的数据
     * @param params      每项为 [0]key, [1]value
     * @param clickView   触发请求的view，交给回调
     */
    public void postPairs(final int requestCode, String url, String[][] params, View clickView) {
        if (!isRequestable(url))
            return;
        // Each row must have at least two elements; extra elements are ignored, and a repeated key
        // keeps the later value, so {{"k","1"},{"k","2"}} is sent as {"k":"2"}.
        HashMap<String, String> map = new HashMap();
        for (int i = 0; i < params.length; i++) {
            map.put(params[i][0], params[i][1]);
        }
        if (clickView != null) {
            callback.setClickView(clickView);
        } else {
            callback.setClickView(null);
        }
        RequestHeader.updateSignature();

        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(RequestHeader.getHeaders(context))
                .id(requestCode)
                .tag(context)
                .content(new Gson().toJson(map))
                .build()
                .execute(callback);
    }


    /**
     * 更新accessToken
     */
    public void updateToken(String token) {
        // The token is set on RequestHeader through a static call, so it is not tied to this
        // helper instance.
        RequestHeader.setAuthorization(token);
    }
}
