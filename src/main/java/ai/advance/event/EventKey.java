/*
 * String constants that give one shared spelling for event field names. The values mix two styles:
 * snake_case for SDK, camera and result details, and camelCase for the common fields. A new key's
 * style should therefore follow its group.
 */
package ai.advance.event;

public class EventKey {

    public static final String JNI_VERSION_KEY = "jni_version";
    public static final String PARAM_VERSION_KEY = "param_version";
    public static final String NATIVE_MODEL_VERSION_KEY = "native_model_version";
    public static final String AUTH_FAILED_REASON_KEY = "auth_failed_reason";
    public static final String ACTION_LOG_KEY = "action_log";
    public static final String FAILED_TIMES_KEY = "failed_times";
    public static final String GIVE_UP_TIMES_KEY = "give_up_times";
    public static final String UI_CALLBACK_RESULT_KEY = "ui_callback_result";
    public static final String FRONT_CAMERA_ID_KEY = "front_camera_id";
    public static final String BACK_CAMERA_ID_KEY = "back_camera_id";
    public static final String CAMERA_NUMBERS_KEY = "camera_numbers";

    // common info
    public static final String EVENT_COST_MS_KEY = "eventCostInMilliSeconds";
    /**
     * This common-info group uses camelCase, unlike the keys above and below it.
     */
    public static final String SDK_VERSION_KEY = "sdkVersion";
    public static final String EVENT_TIMESTAMP_KEY = "eventTimestamp";
    public static final String BIZ_TYPE_KEY = "bizType";
    public static final String LOCALE_KEY = "locale";
    public static final String CORE_JAR_VERSION_KEY = "coreJarVersion";
    public static final String APPLICATION_ID_KEY = "applicationId";
    public static final String APP_NAME_KEY = "appName";
    public static final String DEVICE_ID_KEY = "deviceId";
    public static final String NETWORK_STATUS_KEY = "networkStatus";
    public static final String EVENT_TYPE_KEY = "eventType";
    public static final String INFO_KEY = "info";
    public static final String MOBILE_INFO_KEY = "mobileInfo";
    public static final String DETAIL_KEY = "detail";

    /**
     * customer_user_id is snake_case even though it sits after the camelCase common keys.
     */
    public static final String CUSTOMER_USER_ID_KEY = "customer_user_id";

    // liveGuardian related keys
    public static final String CAMERA_PREVIEW_SIZE_KEY = "camera_preview_size";
    public static final String CAMERA_ANGLE_KEY = "camera_angle";
    public static final String SCREEN_SIZE_KEY = "screen_size";

    // duration related keys
    public static final String AUTH_DURATION_KEY = "auth_duration";
    public static final String PREPARE_DURATION_KEY = "prepare_duration";
    /**
     * A suffix, not a full key: "auth" plus "_duration" gives "auth_duration", the same string as
     * AUTH_DURATION_KEY, and "prepare" gives PREPARE_DURATION_KEY.
     */
    public static final String DURATION_SUFFIX_KEY = "_duration";

    /**
     * failed_reason is a different string from auth_failed_reason above, so the two name distinct
     * fields.
     */
    public static final String FAILED_REASON_KEY = "failed_reason";
    /**
     * Success is split three ways (SDK, server and final), each with its own key.
     */
    public static final String SDK_DETECTION_SUCCESS_KEY =
            "sdk_detection_success";
    public static final String FINAL_SUCCESS_KEY = "final_success";
    public static final String SERVER_DETECTION_SUCCESS_KEY = "server_detection_success";
    public static final String SERVER_DETECTION_FAILED_MESSAGE_KEY =
            "server_detection_failed_message";

}
