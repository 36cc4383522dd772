/*
 * Static helpers for device-level event fields: the default locale as a string, and a permission
 * check against the app's own package.
 */
package ai.advance.event;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.Locale;

public class BaseInfo {

    public static final String UNKNOWN_VALUE = "unknown";

    public static final String getLocale() {
        // Locale.toString gives forms such as en_US.
        return Locale.getDefault().toString();
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {

        return context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED;
    }
}
