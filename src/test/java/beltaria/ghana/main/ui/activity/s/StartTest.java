/*
 * Checks the splash screen on Robolectric's paused main looper. Every permission is granted up
 * front so that no prompt holds the splash. The init request is awaited by stepping the clock one
 * frame at a time, and then the clock is jumped ahead to see which screen the countdown starts and
 * that it starts only one. prefs is both how a test sets the starting state (first start, login)
 * and how it reads the splash's effects (cached config, uuid, blackbox). The server-down case
 * points Constants at a closed port so that the request fails.
 */
package beltaria.ghana.main.ui.activity.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.Constants;
import beltaria.ghana.main.R;
import beltaria.ghana.main.model.InitCommonData;
import beltaria.ghana.main.ui.activity.EMGuideActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.util.UIUtils;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** A1: the splash asks, sends the init request, counts down and moves on once. */
public class StartTest extends AppTest {
    private SharedPreferencesUtil prefs;

    @Before
    public void grantPermissions() throws Exception {
        // The permissions granted are the full list the app's manifest requests, read from its
        // package info.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo("beltaria.ghana.main", PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The store is fetched for each test's application.
        prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // animation frames (the loading dialog's) would otherwise move the looper clock on by themselves
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the looper clock on and returns the one screen the splash started by then, if any. */
    private static Intent after(EMSplashActivity splash, long ms) {
        // idleFor runs every main-looper task that falls due within the given time, which is what
        // advances the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        ShadowActivity shadow = shadowOf(splash);
        Intent next = shadow.getNextStartedActivity();
        // The first call took the started intent off the queue, so a second non-null intent would
        // mean the splash started two screens.
        assertNull("started only once", shadow.getNextStartedActivity());
        return next;
    }

    /** Like waitFor, but moves the looper clock on a frame at a time, so that screens get drawn. */
    private static void until(BooleanSupplier condition) {
        waitFor(() -> {
            // 16 ms is about one 60 Hz frame; the real 10 ms sleep gives the network threads time
            // to answer while the clock moves on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return condition.getAsBoolean();
        });
    }

    @Test
    public void firstStartShowsTheAdvertCachesTheConfigAndOpensTheGuideOnce() {
        EMSplashActivity splash = Robolectric.buildActivity(EMSplashActivity.class).setup().get();
        ImageView advert = splash.findViewById(R.id.iv_advert);
        Drawable before = advert.getDrawable();
        // The update JSON becomes non-empty only once the init answer has been cached, which is
        // how the test knows the request returned.
        until(() -> !prefs.getUpdateJson().isEmpty());
        TextView time = splash.findViewById(R.id.tv_time);
        assertEquals(View.VISIBLE, time.getVisibility());
        // While the countdown runs, the label shows a whole number of seconds from 1 to 4 followed
        // by S.
        assertTrue(time.getText().toString().matches("[1-4]S"));
        // the config is cached where the hotline and the home tab read it
        InitCommonData config = UIUtils.getCommonData(splash);
        assertEquals("+233 30 200 1234", config.getCustomerServicePhone());
        assertEquals(server.baseUrl() + "/img/start.png", config.getAppStartPageInfo().getImgUrl());
        assertTrue(prefs.getPreferences().contains("uuid"));
        // After a further 1000 ms the countdown is not over, so the answer alone has started
        // nothing.
        assertNull("the request alone does not move on", after(splash, 1000));

        // Another 3500 ms takes the clock past the end of the countdown; on a first start the
        // guide follows.
        Intent next = after(splash, 3500);
        assertEquals(EMGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The advert image is replaced later, once the configured picture has loaded; the check is
        // on identity with the first drawable.
        until(() -> advert.getDrawable() != before);
        // A long further wait starts nothing more, so the countdown moves on only once.
        assertNull(after(splash, 10000));
    }

    @Test
    public void laterStartOpensMainWhichSendsTheBlackbox() {
        // Not a first start and logged in, so the splash leads to the main screen instead of the
        // guide.
        prefs.setFirstStart(false);
        loginAs("0241234567");
        EMSplashActivity splash = Robolectric.buildActivity(EMSplashActivity.class).setup().get();
        until(() -> !prefs.getUpdateJson().isEmpty());
        Intent next = after(splash, 4500);
        assertEquals(EMMainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(after(splash, 10000));

        // The splash stored a blackbox; the main screen, built from the splash's own intent, must
        // send it to the server for this user.
        String blackbox = prefs.getTongdunBlackbox();
        assertFalse(blackbox.isEmpty());
        Robolectric.buildActivity(EMMainActivity.class, next).setup();
        until(() -> blackbox.equals(server.blackbox("0241234567")));
    }

    @Test
    public void leavingTheSplashOpensNothingLater() {
        ActivityController<EMSplashActivity> screen = Robolectric.buildActivity(EMSplashActivity.class).setup();
        until(() -> !prefs.getUpdateJson().isEmpty());
        // Finishing alone is not enough for the check; the screen is also taken through pause,
        // stop and destroy, and the countdown must start nothing afterwards.
        screen.get().finish(); // the user backs out
        screen.pause().stop().destroy();
        assertNull(after(screen.get(), 10000));
    }

    @Test
    public void serverDownStillMovesOnOnce() throws Exception {
        int closed;
        // Port 0 makes the system pick a free port; once the socket is closed nothing listens
        // there, so the app's request is refused at once.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Only the base URL changes; the current channel is passed back as it is.
        Constants.init("http://localhost:" + closed, Constants.channel);
        prefs.setFirstStart(false);
        EMSplashActivity splash = Robolectric.buildActivity(EMSplashActivity.class).setup().get();
        TextView time = splash.findViewById(R.id.tv_time);
        // the error path hides the countdown and moves on after its own delay
        until(() -> time.getVisibility() == View.GONE);
        until(() -> splash.isFinishing());
        // A zero-length idle only reads what the splash has already started.
        Intent next = after(splash, 0);
        assertEquals(EMMainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(after(splash, 10000));
        // The failed request cached no config, so the update JSON is still empty.
        assertEquals("", prefs.getUpdateJson());
    }
}
