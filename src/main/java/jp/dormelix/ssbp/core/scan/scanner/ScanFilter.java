/*
 * Thin holder of a platform scan filter, built by a Builder that passes each setting straight on
 * to the platform builder.
 */
package jp.dormelix.ssbp.core.scan.scanner;

/**
 * A scan filter, over android.bluetooth.le.ScanFilter.
 */
public class ScanFilter {
    public final android.bluetooth.le.ScanFilter filter;

    public ScanFilter(android.bluetooth.le.ScanFilter filter) {
        this.filter = filter;
    }

    public static final class Builder {
        private final android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder();

        /**
         * mask marks which bytes of data must match; SSBPUtility.hexStringToByteArray with mask
         * set yields all 0xFF, so every byte must match.
         */
        public Builder setManufacturerData(int manufacturerId, byte[] data, byte[] mask) {
            builder.setManufacturerData(manufacturerId, data, mask);
            return this;
        }

        public ScanFilter build() {
            return new ScanFilter(builder.build());
        }
    }
}
