/*
 * Tests the developer server switch behind the about screen's version text. A long press opens a
 * dialog holding the current server and channel, and saving it stores new values. Running
 * Application.onCreate again then puts them into Constants.API_BASE_URL and ChannelUtil, and a
 * later request goes to the saved server. Constants is static and shared with other tests, so the
 * test sets it at the start and resets it at the end.
 */
package beltaria.ghana.main.util;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.a.EMAboutUsActivity;

/** The developer's server switch: the next start talks to the saved server under the saved channel. */
public class ServerSwitchTest extends AppTest {

    @Test
    public void savedServerAndChannelAreUsedByTheNextStart() {
        // Port 9 on localhost is where this build's server appears to be, so the test can only
        // talk to the test server through the saved switch.
        Constants.init("http://localhost:9", "google"); // this build's server is not there
        EMAboutUsActivity activity = Robolectric.buildActivity(EMAboutUsActivity.class).setup().get();
        android.widget.TextView version = activity.findViewById(R.id.tv_version);
        // The version text is the app name followed by " V1.0".
        assertEquals(activity.getString(R.string.app_name) + " V1.0", version.getText().toString());
        version.performLongClick();
        // ShadowDialog.getLatestDialog returns the dialog shown most recently, which is the one
        // the long press opened.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The ip field starts with the base url given to Constants.init.
        assertEquals("http://localhost:9", ((EditText) dialog.findViewById(R.id.et_ip)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_ip)).setText(server.baseUrl());
        ((EditText) dialog.findViewById(R.id.et_channel)).setText("playtest");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());

        // Calling onCreate again on the same application stands for the next start and reads the
        // saved values.
        RuntimeEnvironment.getApplication().onCreate(); // the next start
        assertEquals(server.baseUrl(), Constants.API_BASE_URL);
        assertEquals("playtest", ChannelUtil.getChannel(RuntimeEnvironment.getApplication()));
        // its requests reach the saved server
        loginAs("0244400100");
        beltaria.ghana.main.ui.activity.m.EMMyBanksActivity banks =
                Robolectric.buildActivity(beltaria.ghana.main.ui.activity.m.EMMyBanksActivity.class).setup().get();
        waitFor(() -> banks.findViewById(R.id.activity_my_banks_error_root_view).getVisibility() == android.view.View.VISIBLE);
        // Puts back the test server and the "google" channel that the other tests expect in the
        // static Constants.
        Constants.init(server.baseUrl(), "google");
    }
}
