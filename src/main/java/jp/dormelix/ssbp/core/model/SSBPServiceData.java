/*
 * Reads the service data stored under one fixed service UUID in a BLE scan record. It splits the
 * bytes into a module id, a firmware version and an optional battery byte. The two analysis
 * methods have the same logic: one takes the project's own ScanRecord, the other the platform
 * android.bluetooth.le one. Each returns true and fills the fields only when that service data is
 * present.
 */
package jp.dormelix.ssbp.core.model;

import android.os.ParcelUuid;

import jp.dormelix.ssbp.core.scan.scanner.ScanRecord;

@SuppressWarnings("all")
public class SSBPServiceData {

    public String venderName = "";
    public String moduleId = "";
    public String firmwareVersion = "";
    /**
     * -1 means no battery byte was parsed.
     */
    public int batteryLevel = -1;

    /**
     * Returns an empty string when data has fewer than start + len bytes, rather than reading past
     * the end.
     */
    private String asciiToStr(byte[] data, int start, int len) {
        StringBuilder builder = new StringBuilder();
        if (data.length >= start + len) {
            for (int i = start; i < start + len; i++) {
                // Masking makes the byte unsigned, so each byte becomes the character with code
                // 0–255. Example: 0x41 gives "A", and byte -1 gives code 255.
                builder.append(String.valueOf(Character.toChars(0x000000FF & (int) data[i])));
            }
        }
        return builder.toString();
    }

    public boolean analysisData(ScanRecord data) {
        ParcelUuid pUuid = ParcelUuid.fromString("0000d00d-0000-1000-8000-00805f9b34fb");
        byte[] scanData = data.getServiceData(pUuid);
        if(scanData != null){
            venderName = "Kontakt";
            // Bytes 0–3 form the module id and bytes 4–5 the firmware version. A shorter array
            // leaves the affected field empty.
            moduleId = asciiToStr(scanData,0,4);
            firmwareVersion = asciiToStr(scanData,4,2);
            // The battery is read only when a seventh byte exists, and it is read as unsigned.
            // Example: byte -100 gives 156.
            if(scanData.length > 6)batteryLevel = (0x000000FF & (int) scanData[6]);
            return true;        //kontact beacon 取得
        }

        return false;
    }

    /**
     * Same parsing as analysisData, applied to the platform's ScanRecord type.
     */
    public boolean analysisDataBle(android.bluetooth.le.ScanRecord data) {
        ParcelUuid pUuid = ParcelUuid.fromString("0000d00d-0000-1000-8000-00805f9b34fb");
        byte[] scanData = data.getServiceData(pUuid);
        if(scanData != null){
            venderName = "Kontakt";
            moduleId = asciiToStr(scanData,0,4);
            firmwareVersion = asciiToStr(scanData,4,2);
            if(scanData.length > 6)batteryLevel = (0x000000FF & (int) scanData[6]);
            return true;        //kontact beacon 取得
        }

        return false;
    }

}
