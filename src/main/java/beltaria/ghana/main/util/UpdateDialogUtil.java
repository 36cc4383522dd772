/*
 * Builds and shows the update dialog from the version info in InitCommonData, and supplies a
 * default click handler when the caller gives none.
 */
package beltaria.ghana.main.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import beltaria.ghana.main.model.InitCommonData;
import beltaria.ghana.main.ui.dialog.UpdateDialog;

/**
 * 版本更新弹窗
 */
public class UpdateDialogUtil {

    /**
     * Shows the update dialog with the version content. Without a listener, "update" opens the
     * download URL and "cancel" only closes the dialog.
     */
    public static void showUpdateDialog(final Activity activity, InitCommonData commonData, UpdateDialog.OnUpdateClickListener listener) {
        // A finishing activity should not get a new window, so the dialog is skipped then; with no
        // update info there is nothing to show.
        if (activity == null || activity.isFinishing() || commonData.getAppVersionUpdateInfo() == null) {
            return;
        }
        final InitCommonData.VersionInfo info = commonData.getAppVersionUpdateInfo();
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setListener(listener != null ? listener : new UpdateDialog.OnUpdateClickListener() {
            @Override
            public void onUpdate() {
                // An empty URL makes update do nothing; otherwise ACTION_VIEW hands the URL to
                // whatever app handles it, usually a browser.
                if (!TextUtils.isEmpty(info.getDownloadUrl())) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadUrl())));
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        // setContent needs the views that show() creates
        dialog.setContent(info.getVersionContent());
    }
}
