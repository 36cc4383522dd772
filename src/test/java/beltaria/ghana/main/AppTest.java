/*
 * Base for the Robolectric screen tests: before each test it starts or reuses an in-process
 * server, points the app at it and wipes the saved settings and request headers; after each test
 * it drains outstanding HTTP calls. Its static helpers run the main looper until requests finish,
 * read visible texts, simulate taps, open the mine tab and log a user in. Answers arrive on
 * okhttp's threads but are handled on the main looper, so nearly every helper idles that looper.
 */
package beltaria.ghana.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import beltaria.ghana.main.manager.net.RequestHeader;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;
import server.StubServer;

/**
 * Base of the screen tests: the stand-in server runs in-process on a free port and the app is
 * pointed at it, as the saved server setting would at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created by the first test that needs it and reused afterwards, so later tests share one
     * server and whatever state it keeps.
     */
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            // Port 0 lets the server take any free port; baseUrl reports the one chosen.
            server = StubServer.start(0);
        }
        // Passes the current channel back in, so only the base URL changes.
        Constants.init(server.baseUrl(), Constants.channel);
        // TDevice.getDeviceId falls back to this id, because the preferences cleared next hold no
        // saved uuid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the app keeps its settings and request headers in statics, which outlive one test's application
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getEditor().clear().commit();
        // Empty values drop any login header left in the statics by an earlier test.
        RequestHeader.setAuthorization("");
        RequestHeader.setUid("");
    }

    /** Lets the test's requests land in its own run, so no late answer reaches the next test's screens. */
    @After
    public void finishRequests() {
        do {
            // settle waits for the calls and then idles the looper, and handling an answer there
            // can start another request, so the loop repeats until none is running.
            settle();
        } while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0);
    }

    /** Runs the main looper until the app's requests have all answered and their answers are handled. */
    public static void settle() {
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        // Idling after the calls end runs the callbacks okhttp posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, each followed by '|'. */
    public static String texts(View v) {
        // A hidden or gone view drops its whole subtree; e.g. a layout with texts A and B gives
        // "A|B|", and an empty TextView still adds a lone "|".
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** A finger tap on a list row. */
    public static void tapRow(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, so the row must be on
        // screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the list, which matches the list-local coordinates tap
        // expects; the tap lands at the row's centre.
        tap(list, row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
    }

    /** A finger tap at (x, y) in the view's own coordinates, handed down as the window would. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down one, and both carry the down time as the gesture
        // start.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click instead of running it inside touch handling, so the looper is
        // idled to deliver it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on its mine tab, with the manifest's permissions granted. */
    public static EMMainActivity openMineTab() throws Exception {
        // Grants every permission the manifest requests, so no permission prompt stops the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("beltaria.ghana.main", PackageManager.GET_PERMISSIONS).requestedPermissions);
        EMMainActivity main = Robolectric.buildActivity(EMMainActivity.class).setup().get();
        main.clickTab(2);
        // An always-true condition makes waitFor idle the main looper exactly once.
        waitFor(() -> true);
        return main;
    }

    /** Logs in at the server through its code path and stores the login as the app's login screen does. */
    protected static String loginAs(String mobile) {
        String token = server.login(mobile);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setLoginStatus(true);
        prefs.setAuthorization(token);
        prefs.setPhoneNum(mobile);
        // The header is set as well as the preferences, since pointAppAtServer cleared the static
        // it lives in.
        RequestHeader.setAuthorization(token);
        return token;
    }

    /** Runs the main looper until the condition holds; the app's requests answer on okhttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        // A 10000 ms wall-clock deadline, checked after each idle, with 10 ms sleeps that give
        // okhttp's threads time to answer.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
