/*
 * Drives the app from its splash activity as a device would, opening each app activity the current
 * one starts, until 50 rounds in a row bring no new one; then it saves the class name and visible
 * texts of the screen reached. Each screen is built with the intent that started it so its extras
 * arrive, and starts with no component only count as quiet rounds.
 */
package beltaria.ghana.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beltaria.ghana.main.ui.activity.s.EMSplashActivity;

/**
 * The start (tools/start.sh), not a test: launches the launcher activity under Robolectric against
 * the server the app's settings name, follows each screen it starts until the app settles, and
 * writes the screen it reached to target/screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // a device has an id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the user accepts the permissions the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo("beltaria.ghana.main", PackageManager.GET_PERMISSIONS).requestedPermissions);
        // setup runs create, start and resume, so the splash begins its work at once.
        Activity activity = Robolectric.buildActivity(EMSplashActivity.class).setup().get();
        // quiet counts rounds without a new app screen and is reset by each one; 50 rounds of 100
        // ms looper time plus a 20 ms sleep end the run.
        for (int quiet = 0; quiet < 50; ) {
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) { // a system screen (permissions, dialer) is not the app's
                quiet++;
                continue;
            }
            quiet = 0;
            // The intent is passed on so the next screen gets the extras and data it was started
            // with.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        StringBuilder screen = new StringBuilder(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), screen);
        // The path is relative to the working directory, and an earlier file is overwritten.
        try (FileWriter out = new FileWriter("target/screen.txt")) {
            out.write(screen.toString());
        }
    }

    private static void settle() throws InterruptedException {
        // idleFor moves the looper clock 100 ms ahead so delayed posts such as splash timers run;
        // the real sleep lets network threads answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the file lists only text a user would read, one per line
        // indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
