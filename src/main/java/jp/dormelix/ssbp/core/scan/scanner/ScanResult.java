/*
 * Wraps one platform scan result and passes the device and RSSI straight through.
 */
package jp.dormelix.ssbp.core.scan.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * One scan result, over android.bluetooth.le.ScanResult.
 */
public class ScanResult {
    public final android.bluetooth.le.ScanResult result;

    public ScanResult(android.bluetooth.le.ScanResult result) {
        this.result = result;
    }

    public BluetoothDevice getDevice() {
        return result.getDevice();
    }

    /**
     * Returns null instead of a wrapper around null, and builds a new ScanRecord on every call.
     */
    public ScanRecord getScanRecord() {
        return result.getScanRecord() == null ? null : new ScanRecord(result.getScanRecord());
    }

    public int getRssi() {
        return result.getRssi();
    }
}
