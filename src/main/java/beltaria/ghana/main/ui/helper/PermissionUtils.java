/*
 * Requests Android runtime permissions by group name and reports the outcome through one-shot
 * callbacks. with() expands each group through PermissionConstants, keeps only permissions
 * declared in the manifest, and stores the new object in a static instance; request() then splits
 * those permissions into already granted and still to request. If any remain, a transparent
 * PermissionActivity is started from the application context; it reads the static instance, may
 * show a rationale, asks the system, and on the result classifies each permission as granted,
 * denied or permanently denied before notifyCallbacks runs. Callbacks are cleared once they are
 * notified, and a simple callback facing permanent denials gets a dialog offering the app's
 * settings page.
 */
package beltaria.ghana.main.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import beltaria.ghana.main.BaseApplication;
import beltaria.ghana.main.PermissionConstants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.manager.ActivityManager;
import beltaria.ghana.main.ui.activity.s.EMSplashActivity;
import beltaria.ghana.main.ui.base.BaseActivity;

public final class PermissionUtils {

    /**
     * Read once when the class loads, so BaseApplication must already have an instance by the
     * first use of this class.
     */
    private static final List<String> manifestPermissions = getAppPermissions();
    /**
     * Set by every constructor and read by PermissionActivity, so a newer with() call replaces the
     * helper an open request would report to.
     */
    private static PermissionUtils instance;
    /**
     * Permissions still ungranted when request() ran; classification and the result activity both
     * work from this list.
     */
    private List<String> requestPermissions;
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    private List<String> permanentlyDeniedPermissions;
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;
    private OnRationaleListener rationaleListener;
    private ThemeCallback themeCallback;
    /**
     * LinkedHashSet keeps insertion order and drops duplicates when two groups expand to the same
     * permission.
     */
    private Set<String> permissionSet = new LinkedHashSet();

    private PermissionUtils(final String... permissions) {
        // A group whose permissions are all undeclared in the manifest contributes nothing; if the
        // set ends up empty, request() reports granted at once.
        for (final String permission : permissions) {
            for (final String aPermission : PermissionConstants.getPermissions(permission)) {
                if (manifestPermissions.contains(aPermission)) {
                    permissionSet.add(aPermission);
                }
            }
        }
        instance = this;
    }

    public static PermissionUtils getInstance() {
        return instance;
    }

    /**
     * Return the permissions used in application.
     *
     * @return the permissions used in application
     */
    public static List<String> getAppPermissions() {
        // Returns the permissions the running app itself declares.
        return getPackagePermissions(BaseApplication.getInstance().getPackageName());
    }

    /**
     * Return the permissions requested by the given package.
     *
     * @param packageName The name of the package.
     * @return the permissions requested by the package
     */
    public static List<String> getPackagePermissions(final String packageName) {
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in; an unknown
            // package name falls through to an empty list.
            PackageInfo pi = pm.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
            return Arrays.asList(pi.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Maps each permission to a localized group label; the set merges permissions that share a
     * label, so READ and WRITE storage give one entry.
     */
    public static String buildPermissionMessage(List<String> permissions, final Activity activity) {
        Set<String> set = new HashSet<>();
        for (String permission : permissions) {
            switch (permission) {
                //存储权限
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    set.add(activity.getString(R.string.app_permission_storage));
                    break;
                //摄像头权限
                case Manifest.permission.CAMERA:
                    set.add(activity.getString(R.string.app_permission_camera));
                    break;
                //麦克风权限
                case Manifest.permission.RECORD_AUDIO:
                    set.add(activity.getString(R.string.app_permission_microphone));
                    break;
                //获取设备的手机号、imei等信息
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.READ_PHONE_NUMBERS:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.ADD_VOICEMAIL:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                case Manifest.permission.ANSWER_PHONE_CALLS:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.WRITE_CALL_LOG:
                    set.add(activity.getString(R.string.app_permission_phone));
                    break;
                //位置权限
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    set.add(activity.getString(R.string.app_permission_location));
                    break;
                //读取发送短信
                case Manifest.permission.SEND_SMS:
                case Manifest.permission.RECEIVE_SMS:
                case Manifest.permission.READ_SMS:
                case Manifest.permission.RECEIVE_MMS:
                case Manifest.permission.RECEIVE_WAP_PUSH:
                    set.add(activity.getString(R.string.app_permission_sms));
                    break;

                //传感器
                case Manifest.permission.BODY_SENSORS:
                    set.add("传感器");
                    break;
                //联系人
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.READ_CONTACTS:
                    set.add(activity.getString(R.string.app_permission_address_book));
                    break;
                //日历读取
                case Manifest.permission.WRITE_CALENDAR:
                case Manifest.permission.READ_CALENDAR:
                    set.add(activity.getString(R.string.app_permission_calendar));
                    break;
            }
        }
        // No recognized permission leaves the set empty, and a generic label is returned instead.
        if (set.isEmpty()) {
            return activity.getString(R.string.app_permission_about);
        } else {
            // HashSet order is not fixed, so label order can vary; for {Camera, Storage},
            // "[Camera, Storage]" loses its brackets and becomes "Camera、 Storage", and any comma
            // inside a label is replaced too.
            String toString = set.toString();
            return toString.substring(1, toString.length() - 1).replaceAll(",", "、");
        }
    }

    /**
     * Classify the permissions.
     */
    private void classifyPermissions(final Activity activity) {
        // Re-checks each requested permission at this moment, appending to lists that must already
        // exist; a denied permission whose rationale flag is false is also recorded as permanently
        // denied.
        for (String permission : requestPermissions) {
            if (isGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    permanentlyDeniedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * Return whether the permission is granted.
     *
     * @return {@code true}: yes<br>{@code false}: no
     */
    private static boolean isGranted(final String permission) {
        // Before Android M, permissions are granted at install time, so every one counts as
        // granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断这些权限是否都已授予
     */
    public static boolean isAllGranted(final String... permissions) {
        // Returns true for an empty argument list; the permissions are checked as given, without
        // the manifest filter.
        for (String s : permissions) {
            if(!isGranted(s)){
                return false;
            }
        }
        return true;
    }

    /**
     * 拒绝权限，再次询问用户，是否给权限
     */
    private void handleRationaleAnswer(boolean again) {
        // On "again", the activity is started once more; checkRationale has already cleared the
        // listener, so that start goes straight to the system request. On "no", the classification
        // made in checkRationale is reported.
        if (again) {
            startPermissionActivity();
        } else {
            notifyCallbacks();
        }
    }

    /**
     * Reached only from the denial dialog; the simple callback is cleared so it is notified once.
     */
    private void onDialogCancel(DialogInterface dialog, int which) {
        if (simpleCallback != null) {
            simpleCallback.onCancel();
        }
        simpleCallback = null;
    }

    /**
     * The callback is told before the settings screen opens.
     */
    private void onDialogSettings(DialogInterface dialog, int which) {
        if (simpleCallback != null) {
            simpleCallback.onGoSettings();
        }
        openAppSettings();
        simpleCallback = null;
    }

    /**
     * Open the settings for application.
     */
    public static void openAppSettings() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + BaseApplication.getInstance().getPackageName()));
        BaseApplication.getInstance().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Classification must come first because notifyCallbacks reads the lists it fills.
     */
    private void handlePermissionResult(final Activity activity) {
        classifyPermissions(activity);
        notifyCallbacks();
    }

    /**
     * Set the permissions.
     *
     * @param permissions The permissions.
     * @return the single {@link PermissionUtils} instance
     */
    public static PermissionUtils with(final String... permissions) {
        // Each call builds a new object, which becomes the static instance used by
        // PermissionActivity.
        return new PermissionUtils(permissions);
    }

    /**
     * Set which style of Activity you want to be.
     *
     * @param callback The theme callback.
     * @return the single {@link PermissionUtils} instance
     */
    public PermissionUtils setThemeCallback(final ThemeCallback callback) {
        themeCallback = callback;
        return this;
    }

    /**
     * Set the full callback.
     *
     * @param callback The full callback.
     * @return the single {@link PermissionUtils} instance
     */
    public PermissionUtils setFullCallback(final FullCallback callback) {
        fullCallback = callback;
        return this;
    }

    /**
     * Set the simple callback.
     *
     * @param callback The simple callback.
     * @return the single {@link PermissionUtils} instance
     */
    public PermissionUtils setSimpleCallback(final SimpleCallback callback) {
        simpleCallback = callback;
        return this;
    }

    /**
     * Set the rationale listener.
     *
     * @param listener The rationale listener.
     * @return the single {@link PermissionUtils} instance
     */
    public PermissionUtils setRationaleListener(final OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    /**
     * Start request.
     */
    public void request() {
        // Both lists are rebuilt for each request; the denied lists are created later in
        // startPermissionActivity, and notifyCallbacks allows them to be null.
        grantedPermissions = new ArrayList<>();
        requestPermissions = new ArrayList<>();
        // Below Android M, every filtered permission is reported as granted without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            grantedPermissions.addAll(permissionSet);
            notifyCallbacks();
        } else {
            for (String permission : permissionSet) {
                if (isGranted(permission)) {
                    grantedPermissions.add(permission);
                } else {
                    requestPermissions.add(permission);
                }
            }
            // When all are already granted, callbacks run right away and no activity is started.
            if (requestPermissions.isEmpty()) {
                notifyCallbacks();
            } else {
                startPermissionActivity();
            }
        }
    }

    /**
     * Started from the application context in a new task; it has no state of its own and works
     * entirely through the static PermissionUtils instance.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {

        public static void start(final Context context) {
            Intent starter = new Intent(context, PermissionActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();
            return true;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // Window flags are added before super.onCreate, on every path through this method.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // With no helper instance there is nothing to request or report, so the activity only
            // logs and closes.
            if (PermissionUtils.getInstance() == null) {
                super.onCreate(savedInstanceState);
                Log.e("PermissionUtils", "request permissions failed");
                finish();
                return;
            }
            // The theme callback runs before super.onCreate, where a theme set on the activity
            // still takes effect.
            if (PermissionUtils.getInstance().getThemeCallback() != null) {
                PermissionUtils.getInstance().getThemeCallback().onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            // When a rationale is shown, the activity closes now, and the listener's answer either
            // starts it again or reports the result.
            if (PermissionUtils.getInstance().checkRationale(this)) {
                finish();
                return;
            }
            if (PermissionUtils.getInstance().getRequestPermissions() != null) {
                int size = PermissionUtils.getInstance().getRequestPermissions().size();
                if (size <= 0) {
                    finish();
                } else {
                    // The request code is fixed at 1; the result handler ignores it and the result
                    // arrays, and re-reads each grant state instead.
                    ActivityCompat.requestPermissions(
                            this,
                            PermissionUtils.getInstance().getRequestPermissions().toArray(new String[size]),
                            1
                    );
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(
                int requestCode,
                @NonNull String[] permissions,
                @NonNull int[] grantResults
        ) {
            // Classifies by querying current grant state, then notifies callbacks, before the
            // activity finishes.
            PermissionUtils.getInstance().onPermissionResult(this);
            finish();
        }
    }

    private ThemeCallback getThemeCallback() {
        return themeCallback;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean checkRationale(final Activity activity) {
        if (rationaleListener != null) {
            boolean rationale = false;
            for (String permission : requestPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationale = true;
                    break;
                }
            }
            if (rationale) {
                // Classified before the listener runs, so a "no" answer can report the denials at
                // once. The system has not been asked yet, so none counts as denied for good.
                classifyPermissions(activity);
                permanentlyDeniedPermissions.clear();
                rationaleListener.showRationale(PermissionUtils.this::handleRationaleAnswer);
            }
            rationaleListener = null;
            return rationale;
        }
        return false;
    }

    private List<String> getRequestPermissions() {
        return requestPermissions;
    }

    private void onPermissionResult(final Activity activity) {
        handlePermissionResult(activity);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startPermissionActivity() {
        // Fresh denied lists are created on each start, including the rationale retry, so the
        // earlier classification is not carried over.
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        PermissionActivity.start(BaseApplication.getInstance());
    }

    /**
     * Reports granted when nothing was requested or when the granted count equals the filtered set
     * size: with 3 permissions, 1 granted up front and 2 granted in the dialog, the counts are 3
     * and 3.
     */
    private void notifyCallbacks() {
        if (simpleCallback != null) {
            if (requestPermissions.size() == 0 || permissionSet.size() == grantedPermissions.size()) {
                simpleCallback.onGranted();
            } else {
                if (!deniedPermissions.isEmpty()) {
                    if (!permanentlyDeniedPermissions.isEmpty()) {
                        // With no current activity, or when it is the splash screen, the dialog is
                        // skipped and onDenied is called directly.
                        final BaseActivity activity = ActivityManager.getCurrentActivity();
                        if (activity != null && !EMSplashActivity.class.getName().equals(activity.className)) {
                            String permissionLabels = buildPermissionMessage(permanentlyDeniedPermissions, activity);
                            // The dialog cannot be dismissed without a button, and both buttons
                            // notify the simple callback and then clear it.
                            Dialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle(activity.getString(R.string.app_permission_manager_refuse_point))
                                    .setMessage(
                                            activity.getString(R.string.app_permission_manager_refuse_tip1)
                                                    + activity.getString(R.string.app_name)
                                                    + activity.getString(R.string.app_permission_manager_refuse_tip2)
                                                    + permissionLabels
                                                    + activity.getString(R.string.app_permission))
                                    .setNegativeButton(activity.getString(R.string.cancel), PermissionUtils.this::onDialogCancel)
                                    .setPositiveButton(activity.getString(R.string.app_setting), PermissionUtils.this::onDialogSettings)
                                    .setCancelable(false).create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            if (simpleCallback != null) {
                                simpleCallback.onDenied();
                            }
                            simpleCallback = null;
                        }
                    } else {
                        if (simpleCallback != null) {
                            simpleCallback.onDenied();
                            simpleCallback = null;
                        }
                    }
                }
            }
            // The simple callback is kept only while denials exist, so the dialog buttons can
            // still reach it; in every other case it is cleared here.
            if (deniedPermissions == null || deniedPermissions != null && deniedPermissions.isEmpty()) {
                simpleCallback = null;
            }
        }
        // The full callback receives both denial lists, the permanent ones a subset of all denied,
        // and is always cleared afterwards.
        if (fullCallback != null) {
            if (requestPermissions.size() == 0 || permissionSet.size() == grantedPermissions.size()) {
                fullCallback.onGranted(grantedPermissions);
            } else {
                if (!deniedPermissions.isEmpty()) {
                    fullCallback.onDenied(permanentlyDeniedPermissions, deniedPermissions);
                }
            }
            fullCallback = null;
        }
        // These are cleared after every notification, so a later request() on the same object
        // needs them set again.
        rationaleListener = null;
        themeCallback = null;
    }

    /**
     * Invoked from PermissionActivity.onCreate before super.onCreate.
     */
    public interface ThemeCallback {
        void onActivityCreate(final Activity activity);
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        /**
         * The first list holds the permissions whose rationale flag was false when denied; when a
         * rationale is answered "no", it is empty.
         */
        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    /**
     * onGoSettings and onCancel are called only from the permanent-denial dialog.
     */
    public interface SimpleCallback {

        void onGoSettings();

        void onCancel();

        void onGranted();

        /**
         * Callback the denied permissions.
         */
        void onDenied();
    }

    /**
     * Nothing further happens until the implementation calls again() on the handle it is given.
     */
    public interface OnRationaleListener {

        void showRationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }
}
