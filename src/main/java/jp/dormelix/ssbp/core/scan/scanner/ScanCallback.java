/*
 * Scan events with empty default bodies, so a subclass overrides only the ones it needs;
 * BluetoothLeScannerCompat calls them from its platform callback.
 */
package jp.dormelix.ssbp.core.scan.scanner;

import java.util.List;

/**
 * Receives scan results from BluetoothLeScannerCompat.
 */
public abstract class ScanCallback {
    public void onScanResult(int callbackType, ScanResult result) {
    }

    public void onBatchScanResults(List<ScanResult> results) {
    }

    public void onScanFailed(int errorCode) {
    }
}
