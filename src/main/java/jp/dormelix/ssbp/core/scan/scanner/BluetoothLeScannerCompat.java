/*
 * Keeps one scanner object per process and maps each caller's ScanCallback to the platform
 * callback made for it, so that stopScan can find that platform callback again. startScan unwraps
 * the filters and settings, records the mapping and starts the platform scan; each platform result
 * is wrapped as a ScanResult before it reaches the caller. Both methods are synchronized on the
 * instance, so the map is changed under one lock.
 */
package jp.dormelix.ssbp.core.scan.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts and stops BLE scans through the default adapter's android.bluetooth.le.BluetoothLeScanner,
 * handing results to this package's ScanCallback.
 */
public class BluetoothLeScannerCompat {

    private static BluetoothLeScannerCompat instance;

    /**
     * Keyed by the caller's callback; starting again with the same callback replaces its entry, so
     * only the newer platform callback can still be stopped.
     */
    private final Map<ScanCallback, android.bluetooth.le.ScanCallback> callbacks = new HashMap<>();

    public static synchronized BluetoothLeScannerCompat getScanner() {
        if (instance == null) instance = new BluetoothLeScannerCompat();
        return instance;
    }

    /**
     * Looks the adapter up on every call and throws IllegalStateException when there is no adapter
     * or no LE scanner, as when Bluetooth is off.
     */
    private static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || adapter.getBluetoothLeScanner() == null)
            throw new IllegalStateException("BT le scanner not available");
        return adapter.getBluetoothLeScanner();
    }

    /**
     * settings must not be null; a null filters list becomes an empty list, so the scan runs
     * without filters.
     */
    public synchronized void startScan(List<ScanFilter> filters, ScanSettings settings, final ScanCallback callback) {
        List<android.bluetooth.le.ScanFilter> leFilters = new ArrayList<>();
        if (filters != null) {
            for (ScanFilter filter : filters) leFilters.add(filter.filter);
        }
        // Adapter from the platform callback to the caller's: single results, batches (each
        // element wrapped) and failure codes are passed on one for one.
        android.bluetooth.le.ScanCallback leCallback = new android.bluetooth.le.ScanCallback() {
            @Override
            public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
                callback.onScanResult(callbackType, new ScanResult(result));
            }

            @Override
            public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
                List<ScanResult> list = new ArrayList<>();
                for (android.bluetooth.le.ScanResult result : results) list.add(new ScanResult(result));
                callback.onBatchScanResults(list);
            }

            @Override
            public void onScanFailed(int errorCode) {
                callback.onScanFailed(errorCode);
            }
        };
        // Recorded before the platform scan starts; stopScan depends on this entry to reach the
        // platform callback.
        callbacks.put(callback, leCallback);
        scanner().startScan(leFilters, settings.settings, leCallback);
    }

    public synchronized void stopScan(ScanCallback callback) {
        // Removing first makes a second stopScan for the same callback do nothing, and an unknown
        // callback is ignored.
        android.bluetooth.le.ScanCallback leCallback = callbacks.remove(callback);
        if (leCallback != null) {
            try {
                scanner().stopScan(leCallback);
            } catch (IllegalStateException ignored) {
                // Bluetooth is off or unavailable; the scan has already ended.
            }
        }
    }
}
