/*
 * Pairs the built platform settings with a batching flag. Its Builder passes scan mode and report
 * delay to the platform builder and keeps the flag beside it.
 */
package jp.dormelix.ssbp.core.scan.scanner;

/**
 * Scan settings, over android.bluetooth.le.ScanSettings. Hardware batching is Android's choice
 * there, so that setting is only kept.
 */
public class ScanSettings {
    public final android.bluetooth.le.ScanSettings settings;
    public final boolean useHardwareBatchingIfSupported;

    public ScanSettings(android.bluetooth.le.ScanSettings settings, boolean useHardwareBatchingIfSupported) {
        this.settings = settings;
        this.useHardwareBatchingIfSupported = useHardwareBatchingIfSupported;
    }

    public static final class Builder {
        private final android.bluetooth.le.ScanSettings.Builder builder = new android.bluetooth.le.ScanSettings.Builder();
        /**
         * True when the setter is never called.
         */
        private boolean useHardwareBatchingIfSupported = true;

        public Builder setScanMode(int scanMode) {
            builder.setScanMode(scanMode);
            return this;
        }

        /**
         * A delay above zero asks the platform to batch results into onBatchScanResults, which
         * BluetoothLeScannerCompat wraps into a list; zero delivers each result as it comes.
         */
        public Builder setReportDelay(long reportDelayMillis) {
            builder.setReportDelay(reportDelayMillis);
            return this;
        }

        public Builder setUseHardwareBatchingIfSupported(boolean use) {
            useHardwareBatchingIfSupported = use;
            return this;
        }

        /**
         * Each call builds new platform settings from the builder's current values.
         */
        public ScanSettings build() {
            return new ScanSettings(builder.build(), useHardwareBatchingIfSupported);
        }
    }
}
