/*
 * Shows a dialog for editing the server address and channel, prefilled from the compiled-in
 * constants. On confirm, saveAndRestart stores the trimmed values in shared preferences under "IP"
 * and "channel", commits and refreshes them, and then kills the process so that the next launch
 * starts with the new values. An instance is bound to one BaseActivity, which supplies the context
 * for the dialog and the preferences.
 */
package beltaria.ghana.main.util;

import android.content.DialogInterface;
import android.os.Process;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

public class TestUtil {

    private BaseActivity activity;

    public TestUtil(BaseActivity activity) {
        this.activity = activity;
    }


    private void saveAndRestart(EditText etIp, EditText etChannel, DialogInterface dialog, int which) {
        String ip = etIp.getText().toString().trim();
        String channel = etChannel.getText().toString().trim();

        SharedPreferencesUtil.getInstance(activity).getEditor().putString("IP", ip);
        SharedPreferencesUtil.getInstance(activity).getEditor().putString("channel", channel);
        SharedPreferencesUtil.getInstance(activity).getEditor().commit();

        SharedPreferencesUtil.getInstance(activity).refresh();

        // 结束进程，重新启动后使用新的配置
        Process.killProcess(Process.myPid());
    }
    
    public void showTestDialog() {
        View view = View.inflate(activity, R.layout.dialog_test, null);
        EditText etIp = view.findViewById(R.id.et_ip);
        EditText etChannel = view.findViewById(R.id.et_channel);
        
        etIp.setTextColor(ContextCompat.getColor(activity, R.color.black_333B48));
        etChannel.setTextColor(ContextCompat.getColor(activity, R.color.black_333B48));

        // Prefilling with the current constants means that confirming without edits writes the
        // active values back unchanged.
        etIp.setText(Constants.API_BASE_URL);
        etChannel.setText(Constants.channel);

        new AlertDialog.Builder(activity)
                .setTitle("测")
                .setView(view)
                .setPositiveButton("確定", (dialog, which) -> saveAndRestart(etIp, etChannel, dialog, which))
                .show();
    }
}
