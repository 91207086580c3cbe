/*
 * Forwards each call to the wrapped platform record; the byte getters return null when the
 * advertisement has no such entry.
 */
package jp.dormelix.ssbp.core.scan.scanner;

import android.os.ParcelUuid;

/**
 * An advertisement's record, over android.bluetooth.le.ScanRecord.
 */
public class ScanRecord {
    public final android.bluetooth.le.ScanRecord record;

    /**
     * record should not be null; ScanResult.getScanRecord makes a ScanRecord only when the
     * platform record exists.
     */
    public ScanRecord(android.bluetooth.le.ScanRecord record) {
        this.record = record;
    }

    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return record.getManufacturerSpecificData(manufacturerId);
    }

    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        return record.getServiceData(serviceDataUuid);
    }

    public String getDeviceName() {
        return record.getDeviceName();
    }

    public byte[] getBytes() {
        return record.getBytes();
    }
}
