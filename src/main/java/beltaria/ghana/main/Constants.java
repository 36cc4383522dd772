/*
 * Holds the server base address, the channel and every endpoint URL as mutable statics, all
 * derived from API_BASE_URL. The static block builds them from the defaults when the class loads.
 * init rebuilds the whole set whenever the address changes, so readers should fetch a URL field at
 * request time instead of keeping a copy made earlier. The fields have no synchronization;
 * BaseApplication calls init once from onCreate.
 */
package beltaria.ghana.main;

/**
 * 服务器地址与接口。API_BASE_URL 与 channel 可由 TestUtil 保存的设置覆盖（BaseApplication 启动时调用 init）
 */
public final class Constants {
    public static String API_BASE_URL = "http://localhost:8080";
    /**
     * This initializer only copies the address once, at class load; init reassigns BASE_URL each
     * time so that it stays equal to API_BASE_URL.
     */
    public static String BASE_URL = API_BASE_URL;
    public static String channel = "google";
    // 请求签名的盐值
    public static final String SIGN_KEY = "beltaria_sign_salt";
    // 同盾 FMAgent OPTION_DOMAIN
    public static final String FM_DOMAIN = "localhost";

    /**
     * The endpoint fields are assigned only by init; the static block below fills them at class
     * load, so they are never read as null.
     */
    public static String INIT_COMMON_DATA;
    public static String API_INIT_CONFIG;
    public static String API_HOME_INFO;
    public static String API_UNREAD_MESSAGE;
    public static String API_HOME_BANNER;
    public static String API_LOGIN_AGREEMENT;
    public static String PRIVACY_CONTRACT_URL;
    public static String PRIVACY_AGREEMENT_URL;
    public static String ADD_BANK_PRIVACY_URL;
    public static String LOAN_AGREEMENT;
    public static String ADD_BANK_CARD_URL;
    public static String UPDATE_BANK_CARD_URL;
    public static String BANK_CARD_LIST_URL;
    public static String BANK_DICT_LIST_URL;
    public static String BLACKBOX_URL;
    public static String BORROW_INFO;
    public static String SIGN_CONTROL;
    public static String LOAN_COUPON_LIST;
    public static String LOAN_COUPON_URL;
    public static String HEAR_WHERE_LIST;
    public static String LIVENESS_LIMIT;
    public static String LIVENESS_LIMIT_URL;
    public static String LIVING_AUTH_LIMIT_URL;
    public static String LOAN_APPLY_URL;
    public static String USER_HOLDING_PHOTO_URL;
    public static String FIRST_LOAN_URL;
    public static String SIGN_CONTRACT_URL;
    public static String LOAN_CONTRACT_URL;
    public static String LOAN_DETAIL_URL;
    public static String WITHDRAW_DETAIL_URL;
    public static String LOAN_RECORD_LIST_URL;
    public static String REPAY_RECORD_URL;
    public static String IDENTITY_TYPE_LIST_URL;
    public static String USER_OCR_INFO_URL;
    public static String USER_AUTH_INFO_URL;

    static {
        // The block sits after the field initializers, which run in textual order, so API_BASE_URL
        // and channel already hold their defaults when they are passed in here.
        init(API_BASE_URL, channel);
    }

    /**
     * Points every URL at baseUrl and sets the channel. An empty value keeps the current one.
     */
    public static void init(String baseUrl, String channel) {
        // A null or empty value leaves the old one. For example, init("", "x") keeps the address
        // and only swaps the channel. Either way, every URL below is rebuilt.
        if (baseUrl != null && !baseUrl.isEmpty()) API_BASE_URL = baseUrl;
        // The field is qualified with the class name because the parameter of the same name hides
        // it.
        if (channel != null && !channel.isEmpty()) Constants.channel = channel;
        BASE_URL = API_BASE_URL;
        INIT_COMMON_DATA = API_BASE_URL + "/app/init/commonData";
        // An alias like this one, or the coupon and liveness ones below, must be assigned after
        // its source in this method, or it would keep the URL built from the previous address.
        API_INIT_CONFIG = INIT_COMMON_DATA;
        API_HOME_INFO = API_BASE_URL + "/home/info";
        API_UNREAD_MESSAGE = API_BASE_URL + "/message/unread";
        API_HOME_BANNER = API_BASE_URL + "/home/banner";
        API_LOGIN_AGREEMENT = API_BASE_URL + "/app/info/agreement/LOGIN_AGREEMENT";
        PRIVACY_CONTRACT_URL = API_BASE_URL + "/app/info/agreement/PRIVACY_AGREEMENT";
        PRIVACY_AGREEMENT_URL = API_BASE_URL + "/app/info/agreement/BANK_AGREEMENT";
        ADD_BANK_PRIVACY_URL = API_BASE_URL + "/app/info/agreement/ADD_BANK_AGREEMENT";
        LOAN_AGREEMENT = API_BASE_URL + "/app/info/agreement/LOAN_AGREEMENT";
        ADD_BANK_CARD_URL = API_BASE_URL + "/card/addCard";
        UPDATE_BANK_CARD_URL = API_BASE_URL + "/card/updateCard";
        BANK_CARD_LIST_URL = API_BASE_URL + "/card/list";
        BANK_DICT_LIST_URL = API_BASE_URL + "/card/bankDict";
        BLACKBOX_URL = API_BASE_URL + "/risk/blackBox";
        BORROW_INFO = API_BASE_URL + "/loan/borrowInfo/";
        SIGN_CONTROL = API_BASE_URL + "/loan/signControl";
        LOAN_COUPON_LIST = API_BASE_URL + "/loan/couponList";
        LOAN_COUPON_URL = LOAN_COUPON_LIST;
        HEAR_WHERE_LIST = API_BASE_URL + "/app/hearWhereList";
        LIVENESS_LIMIT = API_BASE_URL + "/loan/livenessLimit";
        LIVENESS_LIMIT_URL = LIVENESS_LIMIT;
        LIVING_AUTH_LIMIT_URL = LIVENESS_LIMIT;
        LOAN_APPLY_URL = API_BASE_URL + "/loan/apply";
        USER_HOLDING_PHOTO_URL = API_BASE_URL + "/loan/holdingPhotoApply";
        FIRST_LOAN_URL = API_BASE_URL + "/loan/firstLoan";
        SIGN_CONTRACT_URL = API_BASE_URL + "/loan/signContract";
        LOAN_CONTRACT_URL = API_BASE_URL + "/loan/contract";
        LOAN_DETAIL_URL = API_BASE_URL + "/loan/detail/";
        WITHDRAW_DETAIL_URL = API_BASE_URL + "/loan/withdrawDetail/";
        LOAN_RECORD_LIST_URL = API_BASE_URL + "/loan/records";
        REPAY_RECORD_URL = API_BASE_URL + "/loan/repayRecords";
        IDENTITY_TYPE_LIST_URL = API_BASE_URL + "/auth/identityTypes";
        USER_OCR_INFO_URL = API_BASE_URL + "/auth/ocrInfo";
        USER_AUTH_INFO_URL = API_BASE_URL + "/auth/info";
    }
}
