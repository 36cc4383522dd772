/*
 * Wraps a server response as a JSONObject parsed at construction, which throws JSONException for
 * malformed text. The getters read the code, msg and data keys and fall back to 0, an empty string
 * or null when a key is missing. isOk also shows the message as a toast when the code is not 200.
 */
package beltaria.ghana.main.model.b;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.g.GsonTools;

/**
 * Description:请求体json解析
 */

public class EMBaseResponse extends JSONObject {

    public EMBaseResponse(String json, Context context) throws JSONException {
        super(json);
        this.mContext = context;
    }

    /** 错误码*/
    private String retCode;
    /** 消息*/
    private String msg;
    /** 结果*/
    private String result;

    private Context mContext;


    /**
     * A missing or non-numeric code returns 0, which fails both success checks.
     */
    public int getCode() {
        try {
            return getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Android's getString turns a nested object or array into its JSON text, which is what lets
     * getDataBean pass it to GsonTools; a missing key gives "".
     */
    public String getData() {
        try {
            return getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public <T> T getDataBean(Class<T> cla) {
        return GsonTools.fromJson(getData(), cla);
    }

    public JSONArray getDataJSONArray() {
        JSONArray jsonArray = optJSONArray("data");
        if (jsonArray == null) {
            return null;
        } else {
            return jsonArray;
        }
    }

    public JSONObject getDataJSONObject() {
        JSONObject jsonObject = optJSONObject("data");
        if (jsonObject == null) {
            // When data is absent or is not an object, the whole response is returned instead of
            // null.
            return this;
        } else {
            return jsonObject;
        }
    }

    public String getMessage() {
        try {
            return getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Same check as isOk without the toast: for {"code":500,"msg":"x"}, isOk shows x and returns
     * false, while this only returns false.
     */
    public boolean isNoToastOk() {
        return getCode() == 200;
    }

    public boolean isOk() {
        if (getCode() == 200) {
            return true;
        } else {
            UIUtils.showToastCentered(getMessage());
            return false;
        }
    }
}
