/*
 * Collects nearby Wi-Fi scan results and Bluetooth LE devices for one intent, then attaches them
 * to that intent as an event string together with extra info supplied by the subclass.
 * handleIntent starts both scans and blocks for getScanIntervalMillis if either one started. It
 * then stops the BLE scan, builds a RiskEvent and hands the intent to the parent's handleIntent.
 * The two result fields are shared state: scanResults is replaced whenever a results broadcast
 * reaches scanReceiver, and bluetoothDevices is appended to by scan callbacks on another thread.
 * Subclasses must supply the event type and biz type.
 */
package ai.advance.core;

import ai.advance.event.RiskEvent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class WifiAndBLEScanService extends LServiceParent {

    /**
     * Starts null and stays null until the first results broadcast arrives; each broadcast
     * replaces the whole list rather than adding to it.
     */
    public List<ScanResult> scanResults;

    public List<BluetoothDevice> bluetoothDevices;

    /**
     * Set only on the Lollipop-and-later path so that handleIntent can stop that scan; null means
     * there is nothing to stop.
     */
    private ScanCallback bleScanCallback;

    @SuppressLint("MissingPermission")
    public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            try {
                // If this call throws, the previous list is kept.
                scanResults = getWifiManager().getScanResults();
            } catch (Exception ignore) {
            }
        }
    };

    private WifiManager getWifiManager() {
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @SuppressLint("MissingPermission")
    private boolean startBleScan() {

        // This is reset before the permission check, so a denied or failed scan reports an empty
        // list instead of devices from an earlier run. Scan callbacks add to it on another thread
        // than the one that sends it, so it is synchronized.
        bluetoothDevices = Collections.synchronizedList(new ArrayList<>());

        // Without the permission the method returns false with the fresh empty list, so
        // handleIntent may skip its wait.
        if (!PermissionUtils.isPermissionGranted(getApplicationContext(),
                Manifest.permission.BLUETOOTH)) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                BluetoothAdapter bluetoothAdapter =
                        ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                if (bluetoothAdapter.isEnabled()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        bluetoothAdapter.startLeScan(new BluetoothAdapter.LeScanCallback() {
                            @Override
                            public void onLeScan(BluetoothDevice device,
                                                 int rssi,
                                                 byte[] scanRecord) {
                                bluetoothDevices.add(device);
                            }
                        });
                    } else {
                        bluetoothAdapter.getBluetoothLeScanner()
                                .startScan(bleScanCallback = new ScanCallback() {

                                    @Override
                                    public void onScanResult(int callbackType,
                                                             android.bluetooth.le.ScanResult result) {
                                        super.onScanResult(callbackType, result);
                                        // There is no deduplication: a device reported several
                                        // times is added each time.
                                        bluetoothDevices.add(result.getDevice());
                                    }
                                });
                    }
                    // Returning true makes handleIntent wait so the callbacks can fill the list.
                    return true;
                }
            }
        } catch (Exception ignore) {
        }

        // Reached when no scan started: denied, below API 18, Bluetooth off or a failed start.
        return false;
    }

    @SuppressLint("MissingPermission")
    private boolean startWifiScan() {
        try {
            IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

            // The receiver is registered before the permission check, so it listens for results
            // broadcasts even when the scan start is refused.
            registerReceiver(scanReceiver, intentFilter);

            WifiManager wifiManager = getWifiManager();

            if (!PermissionUtils.isPermissionGranted(getApplicationContext(),
                    Manifest.permission.CHANGE_WIFI_STATE)) {
                return false;
            }
            // The WifiManager's own answer is returned; false here also lets handleIntent skip the
            // wait.
            return wifiManager.startScan();
        } catch (Exception ignore) {
        }
        return false;
    }

    // You can override this method to change waiting time
    public long getScanIntervalMillis() {
        // 5000 ms, spent only if at least one scan started.
        return 5 * 1000;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public String getStringParam(String param, String defaultValue) {
        return null;
    }

    public abstract String getEventType();

    public abstract String getBizType();

    @Override
    public void handleIntent(@NonNull Intent intent) {

        boolean wifiScanStart = startWifiScan();
        boolean bleScanStart = startBleScan();
        // Example: a refused Wi-Fi start with a started BLE scan gives one 5000 ms sleep; two
        // refused starts give no wait and an empty device list. An interrupt ends the wait early,
        // and the event is still built.
        if (wifiScanStart || bleScanStart) {
            try {
                Thread.sleep(getScanIntervalMillis());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The BLE scan lasts only for the wait, so it does not run on between intents.
        try {
            if (bleScanCallback != null) {
                ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                        .getBluetoothLeScanner().stopScan(bleScanCallback);
                bleScanCallback = null;
            }
        } catch (Exception ignore) {
        }
        RiskEvent re = new RiskEvent(getApplicationContext(), getEventType(), getBizType());

        // You can provide extra info to risk-control system by this method
        Map<String, Object> extra = getExtraInfo();
        // A null map adds nothing; otherwise every entry is passed to putInfo one at a time.
        if (extra != null) {
            for (String key : extra.keySet()) {
                re.putInfo(key, extra.get(key));
            }
        }

        re.setBluetoothDevices(bluetoothDevices);
        re.setWifiScanResults(scanResults);

        // The event is serialized before the parent call, so the parent receives the intent with
        // the eventInfo extra already set.
        intent.putExtra("eventInfo", re.buildEventInfo().toString());

        super.handleIntent(intent);
    }

    /**
     * You can override this method to deliver extra info
     */
    @Nullable
    public Map<String, Object> getExtraInfo() {
        return null;
    }

    @Override
    @Nullable
    public JSONArray getExtraArray() {
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            // Guarded because the receiver is registered only once startWifiScan has run, and
            // unregistering a receiver that was never registered throws.
            unregisterReceiver(scanReceiver);
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }
}
