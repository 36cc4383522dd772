/*
 * Builds one shared, ordered map of request headers on first use and returns that same map on
 * every later call, so updates through the setters reach all callers. setUid, setAuthorization and
 * updateSignature change nothing until getHeaders has created the map. updateSignature should
 * follow setUid, since the sign mixes the current uid with a fresh nonce and timestamp.
 */
package beltaria.ghana.main.manager.net;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.R;
import beltaria.ghana.main.util.ChannelUtil;
import beltaria.ghana.main.util.MD5Util;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import beltaria.ghana.main.util.t.TDevice;

/**
 * 请求头管理
 */

public class RequestHeader {

    private static Map<String, String> headers;

    /**
     * Values are read only on the first call; a later change to the stored authorization reaches
     * the map only through setAuthorization.
     */
    public static Map<String, String> getHeaders(Context context) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
            headers.put("Device-ID", TDevice.getDeviceId());
            headers.put("macAddress", TDevice.getMacAddress());
            headers.put("imsiAddress", TDevice.getImsi());
            headers.put("platform_type", "2");
            headers.put("packageName", "com.cash");
            headers.put("appName", UIUtils.getString(R.string.app_name));
            headers.put("appchannel", ChannelUtil.getChannel(BaseApplication.getInstance()));
            headers.put("AppVersionCode", "" + TDevice.getVersionCode());
            headers.put("deviceBrand", Build.BRAND + "|" + Build.MANUFACTURER + "|" +
                    Build.DEVICE + "|" + Build.MODEL);
            headers.put("Authorization", SharedPreferencesUtil.getInstance(context).getAuthorization());
            headers.put("X-TenantID", "tenant_9");
            headers.put("accept-language", TDevice.getLanguage());
            headers.put("lang","en");
        }
        return headers;
    }

    //随机6位不重复的字符（0-9、A-Z）
    public static String randomNonce() {
        String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        char[] chars = alphabet.toCharArray();
        String nonceString = "";
        for (int i = 0; i < 6; i++) {
            // 这里做说明：由于产生的为string，所以就要截取 一个字符串进行随机，来实现获取
            char ch = chars[((int) (Math.random() * 36))];

            //若随机到已有的字符，则重新获取
            if (nonceString.contains(String.valueOf(ch))) {
                // Undoing the increment retries this position, so the result always holds six
                // distinct characters.
                i--;
            } else {
                nonceString += ch;
            }
        }
        return nonceString;
    }

    private static String generateSign(){

        String nonce = headers.get("nonce");
        String timeStamp = headers.get("stamp");
        String uid = headers.get("uid");

        // A uid never set is concatenated as the text "null".
        return MD5Util.md5Hex(uid + nonce + timeStamp, true);

    }

    public static void setUid(String uid){
        if(headers != null){
            headers.put("uid",uid);
        }

    }

    public static void updateSignature(){
        String nonce = randomNonce();
        // The nonce and stamp are made even when the map is absent, and are then discarded.
        String stamp = System.currentTimeMillis()+"";

        if(headers != null){
            headers.put("nonce",nonce);
            headers.put("stamp",stamp);
            headers.put("sign",generateSign());
        }

    }

    public static void setAuthorization(String token){
        if(headers != null){
            headers.put("Authorization",token);
        }
    }

}
