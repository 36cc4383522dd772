/*
 * Checks the SDK's scan service, location lookup, exception events and base info through the calls
 * its users make, under Robolectric with the AppTest setup. The scan tests feed shadowed Wi-Fi and
 * BLE results into a subclassed service, wait for its parent's log entry, then read the JSON event
 * the service wrote onto the very intent it was started with. The other tests drive listeners and
 * builders directly and compare their output.
 */
package ai.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowScanResult;

import ai.advance.core.WifiAndBLEScanService;
import ai.advance.event.BaseInfo;
import ai.advance.event.ExceptionEventsParent;
import ai.advance.event.GuardianEvents;
import ai.advance.event.LocationInfo;
import beltaria.ghana.main.AppTest;

/** The advance.ai SDK parts of the first commit, each through its public calls as the SDK's callers use them. */
public class AdvanceSdkTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A caller's scan service: it names the event and business types and adds its own info. */
    public static class ApplyScanService extends WifiAndBLEScanService {
        @Override
        public String getEventType() {
            return "loan_apply";
        }

        @Override
        public String getBizType() {
            return "risk_check";
        }

        @Override
        public long getScanIntervalMillis() {
            // 300 ms, short next to the 10 s that waitFor allows before failing.
            return 300;
        }

        @Override
        public Map<String, Object> getExtraInfo() {
            // Ends up inside the event's detail object, where the Wi-Fi test reads orderId back as
            // "42".
            return Collections.singletonMap("orderId", "42");
        }
    }

    /** A caller's exception event. */
    static class CameraError extends ExceptionEventsParent {
        CameraError(Context context, String message) {
            // LIVENESS yields the bizType "liveness" that the exception test expects.
            super(context, GuardianEvents.BizType.LIVENESS, "camera_open", message);
        }
    }

    @Test
    public void scanServicePutsWifiResultsOnTheIntentForItsParent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH);
        // One access point: SSID HomeNet, the given BSSID, empty capabilities, level -40 dBm at
        // 2412 MHz.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(
                Collections.singletonList(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "", -40, 2412)));
        Intent intent = new Intent(app, ApplyScanService.class);
        // startCommand(0, 1) passes no flags and start id 1; the same intent object is handed in,
        // which is why its eventInfo extra can be read afterwards.
        Robolectric.buildService(ApplyScanService.class, intent).create().startCommand(0, 1);

        // The parent logs under LServiceParent once it handles the intent, so the first entry
        // marks that the event is complete.
        waitFor(() -> !ShadowLog.getLogsForTag("LServiceParent").isEmpty());
        JSONObject event = new JSONObject(intent.getStringExtra("eventInfo"));
        assertEquals("loan_apply", event.getString("event"));
        assertEquals("risk_check", event.getString("bizType"));
        JSONObject detail = event.getJSONObject("detail");
        assertEquals("HomeNet", detail.getJSONArray("wifiScanResults").getJSONObject(0).getString("ssid"));
        assertEquals("42", detail.getString("orderId"));
        // the parent handled the intent with that event on it
        assertEquals("HomeNet", new JSONObject(ShadowLog.getLogsForTag("LServiceParent").get(0).msg)
                .getJSONObject("detail").getJSONArray("wifiScanResults").getJSONObject(0).getString("ssid"));
    }

    @Test
    public void scanServiceSendsTheBleDevicesAndStopsItsBleScan() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        shadowOf(scanner).addScanResult(new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:66"), null, -50, 0)); // a beacon in range
        Intent intent = new Intent(app, ApplyScanService.class);
        Robolectric.buildService(ApplyScanService.class, intent).create().startCommand(0, 1);

        waitFor(() -> !ShadowLog.getLogsForTag("LServiceParent").isEmpty());
        assertEquals("00:11:22:33:44:66", new JSONObject(intent.getStringExtra("eventInfo"))
                .getJSONObject("detail").getJSONArray("bluetoothDevices").getString(0));
        assertTrue(shadowOf(scanner).getScanCallbacks().isEmpty()); // no scan runs on after the intent
    }

    @Test
    public void locationInfoReportsNoLocationWithoutPermissionElseTheFix() {
        List<String> heard = new ArrayList<>();
        // Each callback appends to heard, so the assertions can tell which callback ran and in
        // what order.
        LocationInfo.OnGetLocationListener listener = new LocationInfo.OnGetLocationListener() {
            @Override
            public void onNoLocation() {
                heard.add("none");
            }

            @Override
            public void onLocation(String provider, Location bestLocation, Address address) {
                heard.add(provider + " " + bestLocation.getLatitude() + "," + bestLocation.getLongitude());
            }
        };
        // No location permission is granted yet, so onNoLocation must already have run when
        // requestLocation returns.
        LocationInfo.requestLocation(app, listener);
        assertEquals(Collections.singletonList("none"), heard);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is enabled, so the fix must come from it and is reported with provider "gps".
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationInfo.requestLocation(app, listener);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(5.6037);
        fix.setLongitude(-0.187);
        shadowOf(lm).simulateLocation(fix);
        // The fix reaches the listener through the main looper, so the looper is idled before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // contains rather than equals, since heard still holds the earlier "none"; the message
        // shows the whole list on failure.
        assertTrue(heard.toString(), heard.contains("gps 5.6037,-0.187"));
    }

    @Test
    public void exceptionEventCarriesItsMessageAsAnExceptionOfItsBusiness() throws Exception {
        JSONObject payload = new CameraError(app, "Camera is busy").buildJson();
        assertEquals("exception", payload.getString("eventType"));
        assertEquals("liveness", payload.getString("bizType"));
        assertEquals("camera_open", payload.getString("event"));
        assertEquals("Camera is busy", payload.getJSONObject("detail").getString("message"));
        // A null message leaves the key out of detail rather than writing a null value.
        assertFalse(new CameraError(app, null).buildJson().getJSONObject("detail").has("message"));
    }

    @Test
    public void baseInfoGivesLocaleAndThisAppsPermissions() {
        // Locale.UK gives language en and country GB joined by an underscore.
        Locale.setDefault(Locale.UK);
        assertEquals("en_GB", BaseInfo.getLocale());
        // INTERNET counts as held while RECORD_AUDIO, never granted in this class, does not.
        assertTrue(BaseInfo.hasPermission(app, Manifest.permission.INTERNET));
        assertFalse(BaseInfo.hasPermission(app, Manifest.permission.RECORD_AUDIO));
    }
}
