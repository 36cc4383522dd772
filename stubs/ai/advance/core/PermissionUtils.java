/*
 * Stand-in for the advance.ai SDK's ai.advance.core.PermissionUtils (part of the advance.ai SDK,
 * which no registry here serves): whether this app holds a permission.
 */
package ai.advance.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
