/*
 * Expands a permission-group name into the runtime permissions to request for it, choosing the
 * phone set by SDK level. Any other string passes through unchanged as a one-element array, so a
 * caller may pass either a group name or a single permission.
 */
package beltaria.ghana.main;

import android.Manifest.permission;
import android.os.Build;

/**
 * 权限组（与 blankj utilcode 的 PermissionConstants 相同的用法）
 */
public final class PermissionConstants {

    public static final String CAMERA = "android.permission-group.CAMERA";
    public static final String CONTACTS = "android.permission-group.CONTACTS";
    public static final String LOCATION = "android.permission-group.LOCATION";
    public static final String PHONE = "android.permission-group.PHONE";
    public static final String STORAGE = "android.permission-group.STORAGE";

    private static final String[] GROUP_CAMERA = {permission.CAMERA};
    private static final String[] GROUP_CONTACTS = {permission.READ_CONTACTS, permission.WRITE_CONTACTS, permission.GET_ACCOUNTS};
    private static final String[] GROUP_LOCATION = {permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION};
    private static final String[] GROUP_PHONE = {permission.READ_PHONE_STATE, permission.READ_PHONE_NUMBERS, permission.CALL_PHONE,
            permission.ANSWER_PHONE_CALLS, permission.ADD_VOICEMAIL, permission.USE_SIP, permission.PROCESS_OUTGOING_CALLS};
    /**
     * This is the same list as GROUP_PHONE without ANSWER_PHONE_CALLS, which exists only from
     * Android O.
     */
    private static final String[] GROUP_PHONE_BELOW_O = {permission.READ_PHONE_STATE, permission.READ_PHONE_NUMBERS, permission.CALL_PHONE,
            permission.ADD_VOICEMAIL, permission.USE_SIP, permission.PROCESS_OUTGOING_CALLS};
    private static final String[] GROUP_STORAGE = {permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};

    /**
     * A group name gives its permissions; any other name is returned as a single permission.
     */
    public static String[] getPermissions(final String permission) {
        // A null argument throws a NullPointerException here, because the switch is on a String.
        switch (permission) {
            case CAMERA:
                return GROUP_CAMERA;
            case CONTACTS:
                return GROUP_CONTACTS;
            case LOCATION:
                return GROUP_LOCATION;
            case PHONE:
                // For example, on API 25 the phone group yields six permissions, and on API 26 and
                // above it yields seven.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return GROUP_PHONE_BELOW_O;
                return GROUP_PHONE;
            case STORAGE:
                return GROUP_STORAGE;
        }
        // This builds a new array on each call, while the group arrays above are shared. A caller
        // that changes a returned group array changes it for every later call.
        return new String[]{permission};
    }
}
