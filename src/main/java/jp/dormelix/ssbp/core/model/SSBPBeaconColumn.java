/*
 * Decodes Bluetooth LE advertisement bytes into one beacon's readings and derives distance and
 * proximity from signal strength. setSpecificData parses an iBeacon-style payload that must begin
 * 0x02 0x15 into uuid, major, minor and power. setSpecificDataFromServicePacket parses a
 * service-data payload into the same fields plus a battery level, adding a fixed prefix to the
 * uuid. The calculate methods that take a byte array read a whole scan record at fixed offsets. A
 * caller sets rssi, and power through a parse, before calling calculateDistance, which then
 * updates proximity; most fields hold -1 or an empty string until set.
 */
package jp.dormelix.ssbp.core.model;

import android.text.TextUtils;

public class SSBPBeaconColumn {

    public static final String TAG = SSBPBeaconColumn.class.getSimpleName() + " - ";
    /**
     * Fixed first four hex digits of each uuid built by setSpecificDataFromServicePacket, which
     * takes the other 28 digits from 14 packet bytes.
     */
    public static final String UUID_PREFIX_FOR_BATTERY_LEVEL = "93be";

    public enum Proximity {
        Unknown, Immediate, Near, Far
    }

    public String uuid = "";
    public String major = "";
    public String minor = "";
    public int power = 0;
    public String localName = "";
    public String moduleId = "";
    /**
     * Stays -1 until a service packet is parsed; that parse sets it to 0 before it may read byte
     * 19.
     */
    public int batteryLevel = -1;
    /**
     * Set only by setSpecificData, from the top bit of the raw major: 5 when set, 100 when clear.
     */
    public int batteryStatus = -1;
    /**
     * An rssi of exactly 0 is taken by calculateDistance to mean no reading.
     */
    public double rssi = -1;
    public double distance = -1;
    public Proximity proximity = Proximity.Unknown;
    public String bleAddress = "";
    public String firmwareVersion = "";
    public float batteryVoltage = -1;         // バッテリ電圧[V]
    public int beaconType = -1;               // ビーコン種別
    public float temperature = -1;            // 温度
    public boolean isBatteryLevelPacket = false;  // battery levelのパケットか否か

    /**
     * Swaps two 2-character groups, e.g. "0000abcd..." gives "cdab"; a null or shorter string
     * throws inside the try, which returns null.
     */
    private String parseBeaconUUID(String beaconUUID) {
        String UUID = null;
        try {
            UUID = beaconUUID.substring(6, 8) + beaconUUID.substring(4, 6);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UUID;
    }

    public void calculateBatteryVoltage(byte scanRecord[]) {
        try {
            if (scanRecord != null && scanRecord.length > 26) {
                // Unsigned byte 26 times 0.0140625, e.g. 0xD5 = 213 gives 2.9953125 V; a record of
                // 26 bytes or fewer leaves the old value.
                batteryVoltage = ((float) ((scanRecord[26] & 0xff))) * 0.0140625f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void calculateBeaconType(byte scanRecord[]) {
        try {
            if (scanRecord != null && scanRecord.length > 25) {
                // Unsigned byte 25, so the result is 0 to 255.
                beaconType = scanRecord[25] & 0xff;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 信号強度から距離を計測す
     */
    public void calculateDistance() {
        // An rssi of 0 gives distance -1, which calculateProximity turns into Unknown.
        if (rssi == 0) {
            distance = -1;
        } else {
            // Example: rssi -50 with power -59 gives a ratio of 0.847, and 0.847^10 is about 0.19.
            // rssi -70 gives 1.186, so 0.89976 * 1.186^7.7095 + 0.111 is about 3.46. If power is
            // still 0, the ratio is infinite and distance comes out infinite, which counts as Far.
            double ratio = rssi / (double) power;
            if (ratio < 1.0) {
                distance = (float) Math.pow(ratio, 10);
            } else {
                distance = (float) ((0.89976) * Math.pow(ratio, 7.7095) + 0.111);
            }
        }
        calculateProximity();
    }

    /**
     * Proximityの計算
     * 近いか遠いかの解析
     */
    public void calculateProximity() {
        // Below 0.2 is Immediate, 0.2 through 2.0 is Near, and anything larger is Far, so the
        // examples above give Immediate (0.19) and Far (3.46).
        if (distance < 0) {
            proximity = Proximity.Unknown;
        } else if (distance < 0.2) {
            proximity = Proximity.Immediate;
        } else if (distance <= 2.0) {
            proximity = Proximity.Near;
        } else {
            proximity = Proximity.Far;
        }
    }

    public void calculateTemperature(byte scanRecord[]) {
        try {
            if (scanRecord != null && scanRecord.length > 28) {
                // Bytes 27 and 28 form a big-endian signed 16-bit value in tenths: 0x00 0xFB is
                // 251, giving 25.1, and 0xFF 0xF6 is -10, giving -1.0.
                short s = (short) (((scanRecord[27] & 0xff) << 8) | (scanRecord[28] & 0xff));
                temperature = ((float) s) / 10.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String IntToHex2(int i) {
        // Writes the low 8 bits as two hex digits, e.g. 10 gives "0a"; higher bits are ignored.
        char hex_2[] = {Character.forDigit((i >> 4) & 0x0f, 16), Character.forDigit(i & 0x0f, 16)};
        String hex_2_str = new String(hex_2);
        return hex_2_str.toLowerCase();
    }

    /**
     * Proximityの検査・取得
     */
    public int getProximity() {
        // Maps the enum to 0 through 3; a null proximity would throw NullPointerException at this
        // switch.
        switch (this.proximity) {
            case Unknown:
                return 0;
            case Immediate:
                return 1;
            case Near:
                return 2;
            case Far:
                return 3;
            default:
                return 0;
        }
    }

    // iBeaconのパケットからビーコン情報を取得
    public boolean setSpecificData(byte[] specificData) {
        boolean retval = false;

        // At least two bytes are needed for the header check.
        if (specificData == null || specificData.length <= 1) {
            return false;
        }

        // The first two bytes must be 0x02 0x15, written as "0215"; any other header returns false
        // with the fields untouched.
        String bytes = IntToHex2(specificData[0] & 0xFF) + IntToHex2(specificData[1] & 0xFF);
        if (!bytes.equalsIgnoreCase("0215")) {
            return false;
        }

        // Clearing these first means a short packet cannot keep values from an earlier one; the
        // check at the end then fails on whichever field stays empty.
        uuid = "";
        major = "";
        minor = "";
        power = 0;

        // The uuid needs bytes 2 to 17, written in 4-2-2-2-6 byte groups joined by dashes.
        if (specificData.length > 17) {
            uuid = IntToHex2((specificData[2] & 0xFF)) + IntToHex2((specificData[3] & 0xFF)) + IntToHex2((specificData[4] & 0xFF)) + IntToHex2((specificData[5] & 0xFF)) + "-" +
                    IntToHex2((specificData[6] & 0xFF)) + IntToHex2((specificData[7] & 0xFF)) + "-" +
                    IntToHex2((specificData[8] & 0xFF)) + IntToHex2((specificData[9] & 0xFF)) + "-" +
                    IntToHex2((specificData[10] & 0xFF)) + IntToHex2((specificData[11] & 0xFF)) + "-" +
                    IntToHex2((specificData[12] & 0xFF)) + IntToHex2((specificData[13] & 0xFF)) + IntToHex2((specificData[14] & 0xFF)) + IntToHex2((specificData[15] & 0xFF)) + IntToHex2((specificData[16] & 0xFF)) + IntToHex2((specificData[17] & 0xFF));
        }
        if (specificData.length > 19) {
            // Major is big-endian in bytes 18 and 19, e.g. 0x80 0x05 gives 32773; its top bit
            // chooses batteryStatus.
            int majorValue = ((specificData[18] << 8) & 0xFF00) + (specificData[19] & 0xFF);

            if ((majorValue & 0x8000) == 0x8000) {
                batteryStatus = 5;
            } else {
                batteryStatus = 100;
            }
            // For this one uuid the top bit is removed from major, so 32773 becomes 5.
            if (uuid.equals("1233aacc-0dc1-40a7-8085-303a6d64ddb5")) {
                majorValue = (majorValue & 0x7fff);
            }
            major = String.valueOf(majorValue);
        }
        if (specificData.length > 21) {
            minor = String.valueOf(((specificData[20] << 8) & 0xFF00) + ((specificData[21] & 0xFF)));
        }
        if (specificData.length > 22) {
            // Byte 22 is read as signed, e.g. 0xC5 gives -59.
            power = (int) specificData[22];
        }

        // Succeeds only when uuid, major and minor are all filled, which takes at least 22 bytes;
        // with exactly 22, power stays 0.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(major) && !TextUtils.isEmpty(minor)) {
            retval = true;
        }
        return retval;
    }

    // サービスデータのパケットからビーコン情報とbattery levelを取得
    public boolean setSpecificDataFromServicePacket(byte[] specificData) {
        boolean retval = false;

        // Unlike setSpecificData, no header is checked, so any non-empty array is parsed.
        if (specificData == null || specificData.length == 0) {
            return false;
        }

        uuid = "";
        major = "";
        minor = "";
        power = 0;
        // isBatteryLevelPacket is not cleared here, so once a packet of 20 or more bytes has set
        // it, it stays true on this instance.
        batteryLevel = 0;

        // Bytes 0 to 13 form the uuid after the 4-digit prefix, in the same dashed layout as
        // setSpecificData.
        if (specificData.length > 13) {
            uuid = UUID_PREFIX_FOR_BATTERY_LEVEL +
                    IntToHex2((specificData[0] & 0xFF)) +
                    IntToHex2((specificData[1] & 0xFF)) + "-" +
                    IntToHex2((specificData[2] & 0xFF)) + IntToHex2((specificData[3] & 0xFF)) + "-" +
                    IntToHex2((specificData[4] & 0xFF)) + IntToHex2((specificData[5] & 0xFF)) + "-" +
                    IntToHex2((specificData[6] & 0xFF)) + IntToHex2((specificData[7] & 0xFF)) + "-" +
                    IntToHex2((specificData[8] & 0xFF)) + IntToHex2((specificData[9] & 0xFF)) + IntToHex2((specificData[10] & 0xFF)) + IntToHex2((specificData[11] & 0xFF)) + IntToHex2((specificData[12] & 0xFF)) + IntToHex2((specificData[13] & 0xFF));
        }
        if (specificData.length > 15) {
            int majorValue = ((specificData[14] << 8) & 0xFF00) + (specificData[15] & 0xFF);

            if (uuid.equals("1233aacc-0dc1-40a7-8085-303a6d64ddb5")) {
                majorValue = (majorValue & 0x7fff);
            }
            major = String.valueOf(majorValue);
        }
        if (specificData.length > 17) {
            minor = String.valueOf(((specificData[16] << 8) & 0xFF00) + ((specificData[17] & 0xFF)));
        }
        if (specificData.length > 18) {
            // Power is byte 18 and the battery level is byte 19, both read as signed bytes, e.g.
            // 0x64 gives 100.
            power = (int) specificData[18];
        }
        if (specificData.length > 19) {
            this.batteryLevel = (int) specificData[19];
            isBatteryLevelPacket = true;
        }

        // Uuid, major and minor are all filled only when at least 18 bytes are present.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(major) && !TextUtils.isEmpty(minor)) {
            retval = true;
        }

        return retval;
    }


}
