/*
 * Keeps user session, account and device values in one private SharedPreferences file, reached
 * through a lazily created singleton. getInstance opens the file once and stores static prefs and
 * editor handles that every accessor shares. Getters read prefs with a per-key default. Setters
 * stage a value on the single shared Editor and commit it synchronously. clearUserData empties the
 * HTTP client's cookie store, then removes a fixed set of account keys and every captcha-time key
 * in one commit, keeping device identifiers, location and first-start data.
 */
package beltaria.ghana.main.util.s;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import okhttp3.OkHttpClient;

public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "xs_user_data";
    // 手机号
    private static final String PHONE_NUM_KEY = "phoneNum";
    // 头像
    private static final String PICTURE_KEY = "picture";
    // 是否登录
    private static final String LOGIN_STATUS_KEY = "LOGIN_STATUS";
    // 是否登录密码
    private static final String LOGIN_PWD_STATUS_KEY = "LOGIN_PWD_STATUS";
    // 首页状态
    private static final String HOME_PAGE_STATUS_KEY = "homePageStatus";
    // 真实姓名
    private static final String REAL_NAME_KEY = "realName";
    // 上次获取验证码的时间
    private static final String LAST_OBTAIN_CAPTCHA_KEY = "lastObtainCaptcha";
    // app 是否第一次启动
    private static final String FIRST_START_KEY = "isFirstStart";
    // 身份验证
    private static final String AUTHORIZATION_KEY = "authorization";
    // 经度
    private static final String LONGITUDE_KEY = "longitude";
    // 纬度
    private static final String LATITUDE_KEY = "latitude";
    // 位置获取时间
    private static final String LOCATION_TIME_KEY = "locationTime";
    // 设备唯一标识码
    private static final String DEVICE_TOKEN_KEY = "deviceToken";
    // app 版本更新
    private static final String GO_UPDATE_KEY = "goUpdate";
    // json 的 url
    private static final String UPDATE_JSON_KEY = "updateJson";
    /**
     * These four keys are public and no accessor in this class reads or writes them.
     */
    public static final String SUCCESS_DIALOG_SHOWED_KEY = "isSuccessDialogShowed";
    public static final String RATING_COUNTING_KEY = "showRatingCounting";
    public static final String RATED_KEY = "isRated";
    public static final String USER_STATE_KEY = "userState";
    // 是否逾期
    private static final String CREDIT_OVERDUE_KEY = "isCreditOverdue";
    /**
     * This key is only touched by clearUserData, which removes it.
     */
    private static final String CREDIT_BUTTON_VISIBLE_KEY = "isCreditButtonVisible";
    // 性别
    private static final String USER_SEX_KEY = "userSex";
    // 借款次数
    private static final String LOAN_TIMES_KEY = "loanTimes";
    // 工作信息填写状态
    private static final String WORK_INFO_FILL_STATUS_KEY = "workInfoFillStatus";
    // 社会关系信息填写状态
    private static final String CONTACT_INFO_FILL_STATUS_KEY = "contactInfoFillStatus";
    // 首页转跳登录页面
    public static final String TO_LOGIN_ACTIVITY_KEY = "is_to_login_activity";
    // 主页活动是否显示
    private static final String SHOW_HOMEPAGE_ACTIVITIES_KEY = "isShowHomepageActivities";
    // 用户 id
    private static final String USER_ID_KEY = "userId";
    // 身份证认证状态
    private static final String USER_ID_CARD_AUTH_STATUS_KEY = "userIdCardAuthStatus";
    // 是否借款过
    private static final String BORROWED_KEY = "isBorrowed";
    // 活体检测返回的图片
    private static final String LIVENESS_BITMAP_KEY = "livenessBitmap";
    // GPS 信息
    private static final String GPS_INFO_KEY = "GPSInfo";
    // 金额分层
    private static final String AMOUNT_SCOPE_KEY = "amountScope";
    // 协议
    private static final String AGREEMENT_KEY = "agreement";
    // 获取联系人
    private static final String OBTAIN_CONTACTS_KEY = "is_obtain_contacts";
    // imsi
    public static final String IMSI_KEY = "imsi";
    // imei
    public static final String IMEI_KEY = "imei";
    // uuid
    public static final String UUID_KEY = "uuid";
    // serial
    public static final String SERIAL_KEY = "serial";
    // 是否开启联系人功能
    private static final String CONTACTS_KEY = "is_contacts";
    /**
     * Read and written by setAuthDesc and isAuthDesc with a default of false, and removed by
     * clearUserData.
     */
    private static final String AUTH_DESC_KEY = "isAuthDesc";
    // 同盾 blackbox
    private static final String TONGDUN_BLACKBOX_KEY = "tongdun_blackbox";

    // SharedPreferencesUtil(单例模式)
    private static volatile SharedPreferencesUtil instance = null;
    /**
     * Set once by getInstance. Every getter reads through prefs, and every setter and
     * clearUserData stage their changes on the one editor.
     */
    private static SharedPreferences prefs = null;
    /**
     * Replaced by refresh(). Changes staged on the old editor and not yet committed are lost when
     * it is replaced.
     */
    private static Editor editor = null;

    private SharedPreferencesUtil() {
    }

    /**
     * 获取 SharedPreferencesUtil实例
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two racing first callers from both creating it.
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                    // Only the first caller's context is used, and only through its application
                    // context. The context passed on later calls is ignored.
                    prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    editor = prefs.edit();
                }
            }
        }
        return instance;
    }

    public void setAmountScope(String amountScope) {
        // The commit result is dropped here. Because the editor is shared, this commit also writes
        // any other puts or removes still pending on it.
        getEditor().putString(AMOUNT_SCOPE_KEY, amountScope);
        getEditor().commit();
    }

    /**
     * 设置用户身份验证
     */
    public void setAuthorization(String userToken) {
        getEditor().putString(AUTHORIZATION_KEY, userToken);
        getEditor().commit();
    }

    /**
     * Unlike the void setters, this returns commit's result: true if the write reached storage.
     */
    public boolean setPicture(String picture) {
        getEditor().putString(PICTURE_KEY, picture);
        return getEditor().commit();
    }

    public String getAuthorization() {
        // Returns an empty string when no token was saved or after clearUserData removed it.
        return prefs.getString(AUTHORIZATION_KEY, "");
    }

    public String getPicture() {
        // The default is null rather than the empty string most other getters return.
        return prefs.getString(PICTURE_KEY, null);
    }

    /**
     * 设置设备唯一标识码
     */
    public void setDeviceToken(String devicetoken) {
        getEditor().putString(DEVICE_TOKEN_KEY, devicetoken);
        getEditor().commit();
    }

    public String getDeviceToken() {
        return prefs.getString(DEVICE_TOKEN_KEY, "");
    }

    /**
     * 设置 GPS 信息
     */
    public void setGpsInfo(String gpsInfo) {
        getEditor().putString(GPS_INFO_KEY, gpsInfo);
        getEditor().commit();
    }

    public String getGpsInfo() {
        return prefs.getString(GPS_INFO_KEY, "");
    }

    /**
     * 设置更新版本的url
     */
    public void setUpdateJson(String json) {
        getEditor().putString(UPDATE_JSON_KEY, json);
        getEditor().commit();
    }

    public String getUpdateJson() {
        return prefs.getString(UPDATE_JSON_KEY, "");
    }

    public void setAuthDesc(boolean authDesc) {
        getEditor().putBoolean(AUTH_DESC_KEY, authDesc);
        getEditor().commit();
    }

    public boolean isAuthDesc() {
        return prefs.getBoolean(AUTH_DESC_KEY, false);
    }

    public void setContacts(boolean iscontacts) {
        getEditor().putBoolean(CONTACTS_KEY, iscontacts);
        getEditor().commit();
    }

    public boolean isContacts() {
        return prefs.getBoolean(CONTACTS_KEY, false);
    }

    public void setFirstStart(boolean isFirstStart) {
        getEditor().putBoolean(FIRST_START_KEY, isFirstStart);
        getEditor().commit();
    }

    public boolean isFirstStart() {
        // Defaults to true, so a fresh install reads true until setFirstStart(false) is committed.
        return prefs.getBoolean(FIRST_START_KEY, true);
    }

    public void setObtainContacts(boolean obtainContacts) {
        getEditor().putBoolean(OBTAIN_CONTACTS_KEY, obtainContacts);
        getEditor().commit();
    }

    public boolean isObtainContacts() {
        return prefs.getBoolean(OBTAIN_CONTACTS_KEY, false);
    }

    public void setLatitude(String latitude) {
        getEditor().putString(LATITUDE_KEY, latitude);
        getEditor().commit();
    }

    public String getLatitude() {
        // Coordinates are stored as strings; when none was saved, the literal "00.0000" is
        // returned.
        return prefs.getString(LATITUDE_KEY, "00.0000");
    }

    /**
     * 设置活体检测的图片
     */
    public void setLivenessBitmap(String base64) {
        getEditor().putString(LIVENESS_BITMAP_KEY, base64);
        getEditor().commit();
    }

    public String getLivenessBitmap() {
        return prefs.getString(LIVENESS_BITMAP_KEY, "");
    }

    /**
     * 设置位置获取时间
     */
    public void setLocationTime(long currentTimeMills) {
        getEditor().putLong(LOCATION_TIME_KEY, currentTimeMills);
        getEditor().commit();
    }

    public long getLocationTime() {
        // 0L means no location time has been saved.
        return prefs.getLong(LOCATION_TIME_KEY, 0L);
    }

    public void setLoginPwdStatus(boolean loginPwdStatus) {
        getEditor().putBoolean(LOGIN_PWD_STATUS_KEY, loginPwdStatus);
        getEditor().commit();
    }

    public boolean isLoginPwdStatus() {
        return prefs.getBoolean(LOGIN_PWD_STATUS_KEY, false);
    }

    /**
     * 设置登录状态
     */
    public void setLoginStatus(boolean loginStatus) {
        getEditor().putBoolean(LOGIN_STATUS_KEY, loginStatus);
        getEditor().commit();
    }

    public boolean isLoginStatus() {
        return prefs.getBoolean(LOGIN_STATUS_KEY, false);
    }

    public void setLongitude(String longitude) {
        getEditor().putString(LONGITUDE_KEY, longitude);
        getEditor().commit();
    }

    public String getLongitude() {
        return prefs.getString(LONGITUDE_KEY, "00.0000");
    }

    /**
     * 设置用户的手机号
     */
    public boolean setPhoneNum(String mobile) {
        getEditor().putString(PHONE_NUM_KEY, mobile);
        return getEditor().commit();
    }

    public String getPhoneNum() {
        // Null when no number was saved, for example right after clearUserData.
        return prefs.getString(PHONE_NUM_KEY, null);
    }

    public void setLastObtainCaptcha(String actStamp, long obtainCaptchaTime) {
        // The key is the base key with actStamp appended, so each stamp keeps its own time:
        // "login" gives "lastObtainCaptchalogin". A null actStamp gives "lastObtainCaptchanull".
        getEditor().putLong(LAST_OBTAIN_CAPTCHA_KEY + actStamp, obtainCaptchaTime);
        getEditor().commit();
    }

    public long getLastObtainCaptcha(String actStamp) {
        // Returns 0L when no time was saved under this stamp.
        return prefs.getLong(LAST_OBTAIN_CAPTCHA_KEY + actStamp, 0L);
    }

    public void setRealName(String realName) {
        getEditor().putString(REAL_NAME_KEY, realName);
        getEditor().commit();
    }

    public String getRealName() {
        return prefs.getString(REAL_NAME_KEY, "");
    }

    /**
     * 设置设备风险信息
     */
    public void setRiskInfo(String riskInfo) {
        // Uses a literal key rather than a constant, and clearUserData does not remove it.
        getEditor().putString("riskInfo", riskInfo);
        getEditor().commit();
    }

    public String getRiskInfo() {
        return prefs.getString("riskInfo", "");
    }

    public void setToLoginActivity(boolean isTo) {
        getEditor().putBoolean(TO_LOGIN_ACTIVITY_KEY, isTo);
        getEditor().commit();
    }

    public boolean isToLoginActivity() {
        return prefs.getBoolean(TO_LOGIN_ACTIVITY_KEY, false);
    }

    public void setTongdunBlackbox(String blackbox) {
        getEditor().putString(TONGDUN_BLACKBOX_KEY, blackbox);
        getEditor().commit();
    }

    public String getTongdunBlackbox() {
        return prefs.getString(TONGDUN_BLACKBOX_KEY, "");
    }

    public void setGoUpdate(int code) {
        // Stored as an int. getGoUpdate returns 0 when no code was saved.
        getEditor().putInt(GO_UPDATE_KEY, code);
        getEditor().commit();
    }

    public int getGoUpdate() {
        return prefs.getInt(GO_UPDATE_KEY, 0);
    }

    /**
     * 清空用户资料
     */
    public boolean clearUserData() {
        // 清除 cookie
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        // The client's jar is okhttputils' CookieJarImpl over the app's PersistentCookieStore.
        if (okHttpClient != null && okHttpClient.cookieJar() != null && okHttpClient.cookieJar() instanceof CookieJarImpl) {
            ((CookieJarImpl) okHttpClient.cookieJar()).getCookieStore().removeAll();
        }
        // These removals are only staged on the shared editor. Nothing changes on disk until the
        // commit at the end. The cookie store above has already been emptied by then, whatever the
        // commit's result.
        getEditor().remove(AUTHORIZATION_KEY);
        getEditor().remove(USER_ID_KEY);
        getEditor().remove(REAL_NAME_KEY);
        getEditor().remove(USER_SEX_KEY);
        getEditor().remove(PHONE_NUM_KEY);
        getEditor().remove(PICTURE_KEY);
        getEditor().remove(LOGIN_STATUS_KEY);
        getEditor().remove(LOGIN_PWD_STATUS_KEY);
        getEditor().remove(CREDIT_OVERDUE_KEY);
        getEditor().remove(LOAN_TIMES_KEY);
        getEditor().remove(WORK_INFO_FILL_STATUS_KEY);
        getEditor().remove(CONTACT_INFO_FILL_STATUS_KEY);
        getEditor().remove(DEVICE_TOKEN_KEY);
        getEditor().remove(CREDIT_BUTTON_VISIBLE_KEY);
        getEditor().remove(USER_ID_CARD_AUTH_STATUS_KEY);
        getEditor().remove(CONTACTS_KEY);
        getEditor().remove(TONGDUN_BLACKBOX_KEY);
        getEditor().remove(AUTH_DESC_KEY);
        getEditor().remove(OBTAIN_CONTACTS_KEY);
        // getAll gives a snapshot map. The removals are only staged on the editor, so the key set
        // being looped over does not change. Any key containing the captcha base key matches,
        // which covers every actStamp variant.
        for (String key : prefs.getAll().keySet()) {
            if (key.contains(LAST_OBTAIN_CAPTCHA_KEY)) {
                getEditor().remove(key);
            }
        }
        // One commit applies all the staged removals together and reports whether the write
        // succeeded.
        return getEditor().commit();
    }

    public int getHomePageStatus() {
        return prefs.getInt(HOME_PAGE_STATUS_KEY, 0);
    }

    public void setHomePageStatus(int homePageStatus) {
        getEditor().putInt(HOME_PAGE_STATUS_KEY, homePageStatus);
        getEditor().commit();
    }

    public String getImei() {
        return prefs.getString(IMEI_KEY, "");
    }

    public void setImei(String imei) {
        getEditor().putString(IMEI_KEY, imei);
        getEditor().commit();
    }

    public String getImsi() {
        return prefs.getString(IMSI_KEY, "");
    }

    public void setImsi(String imsi) {
        getEditor().putString(IMSI_KEY, imsi);
        getEditor().commit();
    }

    public String getSerial() {
        return prefs.getString(SERIAL_KEY, "");
    }

    public void setSerial(String serial) {
        getEditor().putString(SERIAL_KEY, serial);
        getEditor().commit();
    }

    public String getUuid() {
        return prefs.getString(UUID_KEY, "");
    }

    public void setUuid(String uuid) {
        getEditor().putString(UUID_KEY, uuid);
        getEditor().commit();
    }

    public String getUserId() {
        return prefs.getString(USER_ID_KEY, "");
    }

    public void setUserId(String userId) {
        getEditor().putString(USER_ID_KEY, userId);
        getEditor().commit();
    }

    /**
     * 获取 Editor实例
     */
    public Editor getEditor() {
        // Callers who put values through this editor must commit themselves, or their changes are
        // written by the next setter's commit.
        return editor;
    }

    /**
     * Starts a new shared Editor after values were committed outside the setters (TestUtil).
     */
    public void refresh() {
        // Gives later setters a fresh Editor from the same prefs; anything left uncommitted on the
        // previous one is discarded.
        editor = prefs.edit();
    }

    /**
     * 获取 SharedPreferences实例
     */
    public SharedPreferences getPreferences() {
        // Returns the same static SharedPreferences that every getter here reads.
        return prefs;
    }
}
