/*
 * Stand-in for the advance.ai SDK's ai.advance.event.RiskEvent (part of the advance.ai SDK, which
 * no registry here serves): a "risk" GuardianEvents whose detail collects extra info, the
 * Bluetooth devices seen (address) and the Wi-Fi scan results (SSID, BSSID, level, frequency).
 */
package ai.advance.event;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.ScanResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class RiskEvent extends GuardianEvents {
    private final JSONObject info = new JSONObject();

    public RiskEvent(Context context, String eventType, String bizType) {
        super(context, bizType, eventType, "risk");
    }

    public void putInfo(String key, Object value) {
        try {
            info.put(key, JSONObject.wrap(value));
        } catch (JSONException ignore) {
        }
    }

    public void setBluetoothDevices(List<BluetoothDevice> devices) {
        JSONArray array = new JSONArray();
        if (devices != null) {
            // toArray copies without a modification check; scan callbacks may still be adding.
            for (Object device : devices.toArray()) {
                array.put(((BluetoothDevice) device).getAddress());
            }
        }
        putInfo("bluetoothDevices", array);
    }

    public void setWifiScanResults(List<ScanResult> scanResults) {
        JSONArray array = new JSONArray();
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                JSONObject wifi = new JSONObject();
                try {
                    wifi.put("ssid", result.SSID);
                    wifi.put("bssid", result.BSSID);
                    wifi.put("level", result.level);
                    wifi.put("frequency", result.frequency);
                } catch (JSONException ignore) {
                }
                array.put(wifi);
            }
        }
        putInfo("wifiScanResults", array);
    }

    public JSONObject buildEventInfo() {
        return buildPayload(info);
    }
}
