/*
 * About page that fills the version line from the app name and TDevice's version name, and opens
 * the server switch on a long press of that line.
 */
package beltaria.ghana.main.ui.activity.a;

import android.view.View;
import android.widget.TextView;

import beltaria.ghana.main.R;
import beltaria.ghana.main.util.TestUtil;
import beltaria.ghana.main.ui.base.BaseActivity;
import beltaria.ghana.main.util.t.TDevice;

/**
 * Shows the app name and version; a long press on the version opens the server switch. The title
 * bar's back closes it.
 */
public class EMAboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initViews() {
        TextView versionText = viewHelper.findView(R.id.tv_version);
        // For example, with app name "App" and version "1.0.2" the text reads "App V1.0.2".
        versionText.setText(getString(R.string.app_name) + " V" + TDevice.getVersionName());
        versionText.setOnLongClickListener(v -> {
            new TestUtil(this).showTestDialog();
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    /**
     * Left empty because this page has no click handlers of its own.
     */
    @Override
    public void onClick(View v) {
    }
}
