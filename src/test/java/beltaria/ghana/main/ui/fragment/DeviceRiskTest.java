/*
 * Checks the location the main screen records for web pages. With permissions granted and GPS
 * enabled on the shadow LocationManager, the home asks for updates, stores the first fix in shared
 * preferences and stops listening. A later resume asks again only once the stored fix time is more
 * than 30 minutes old. The web-view screen's "saas" JavaScript interface then hands the stored
 * position to pages.
 */
package beltaria.ghana.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;




import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import beltaria.ghana.main.AppTest;
import beltaria.ghana.main.R;
import beltaria.ghana.main.ui.activity.EMH5WebViewActivity;
import beltaria.ghana.main.ui.activity.m.EMMainActivity;
import beltaria.ghana.main.util.s.SharedPreferencesUtil;

/** L23: the device-risk data the app gathers in the background. */
public class DeviceRiskTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeTakesLocationAtMostEvery30MinutesForTheWebPages() {
        loginAs("0244000010");
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
        // Both location permissions are granted at run time, so the home can ask without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so that a request for updates can be made on it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityController<EMMainActivity> main = Robolectric.buildActivity(EMMainActivity.class).setup();
        // The request for updates is made asynchronously after the home loads, so the test polls
        // for a registered listener.
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(5.6037);
        fix.setLongitude(-0.187);
        // simulateLocation delivers the fix to the registered listeners, and idling the looper
        // runs any callbacks it posted.
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Latitude and longitude are stored as strings, in the form the doubles print.
        assertEquals("5.6037", prefs.getLatitude());
        assertEquals("-0.187", prefs.getLongitude());
        // One fix is enough: the listener has been removed.
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // the home reloads within 30 minutes: no new fix is asked for
        main.pause().resume();
        // settle lets the reload's work finish before the test checks that no listener was added.
        settle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // 31 minutes later it is
        prefs.setLocationTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        main.pause().resume();
        waitFor(() -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());

        // web pages read the stored position through the bridge
        EMH5WebViewActivity page = Robolectric.buildActivity(EMH5WebViewActivity.class,
                new Intent(app, EMH5WebViewActivity.class).putExtra("h5_url", server.baseUrl() + "/h5/notice")).setup().get();
        WebView web = page.findViewById(R.id.baseWebview);
        // The object the activity registered under "saas" is fetched from the shadow WebView and
        // cast to the activity's nested class.
        EMH5WebViewActivity.JSNotify saas = (EMH5WebViewActivity.JSNotify) shadowOf(web).getJavascriptInterface("saas");
        // The position is still the first fix, since no new one was simulated after the second
        // request.
        assertEquals("5.6037", saas.getLatitude());
        assertEquals("-0.187", saas.getLongitude());
    }
}
