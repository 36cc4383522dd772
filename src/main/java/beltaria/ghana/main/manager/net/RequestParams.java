/*
 * Refreshes the token, nonce, version, timestamp and an MD5 sign in one reused map on each call,
 * so any other keys a caller adds stay there for later calls.
 */
package beltaria.ghana.main.manager.net;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.t.TDevice;

/**
 * 业务参数
 */
public class RequestParams {

    private static Map<String, Object> params;
    private static int MIN_NONCE = 10000000;
    private static int MAX_NONCE = 99999999;

    public static Map<String, Object> getParams(Context context) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put("token", SharedPreferencesUtil.getInstance(context).getAuthorization());
        String timestamp = System.currentTimeMillis() + "";
        Random rand = new Random();
        // nextInt gives 0 to 99999998; modulo 90000000 plus the minimum keeps it in 10000000 to
        // 99999999, so 95000000 becomes 15000000.
        int nonceNum = rand.nextInt(MAX_NONCE) % (MAX_NONCE - MIN_NONCE + 1) + MIN_NONCE;
        params.put("nonce", nonceNum);
        String version = TDevice.getVersionName();
        params.put("version", version);
        params.put("timestamp", timestamp);
        String sign = MD5Util.md5(timestamp + nonceNum + version + Constants.SIGN_KEY);
        params.put("sign", sign);
        return params;
    }
}
