/*
 * Holds one beacon observation: beacon identifiers, proximity, signal values, device location,
 * battery readings and a timestamp. Gson uses the @SerializedName keys to map JSON to these
 * fields, and Serializable lets an instance go through Java serialization. Most readings are kept
 * as strings. Only proximity and the two battery fields are Integer, and their getters return a
 * fixed number instead of null.
 */
package jp.dormelix.ssbp.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SSBPBeaconLog implements Serializable {

    /**
     * Must stay unchanged while serialized instances exist. If it differs from the value in the
     * stored stream, Java deserialization fails with InvalidClassException.
     */
    public static final long serialVersionUID = 2129102119788454789L;

    /**
     * Each annotation fixes the JSON key Gson reads and writes. A field can be renamed without
     * changing the JSON format as long as its annotation is kept.
     */
    @SerializedName("beaconId")
    public String beaconId;
    @SerializedName("uuid")
    public String uuid;
    @SerializedName("major")
    public String major;
    @SerializedName("minor")
    public String minor;
    @SerializedName("proximity")
    public Integer proximity;
    @SerializedName("accuracy")
    public String accuracy;
    @SerializedName("rssi")
    public String rssi;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("gpsAccuracy")
    public String gpsAccuracy;
    @SerializedName("batteryLevel")
    public Integer batteryLevel;
    @SerializedName("battery")
    public Integer battery;
    @SerializedName("timestamp")
    public String timestamp;

    public String getAccuracy() {
        return accuracy;
    }

    /**
     * Returns -1 when the value was never set or was absent from the JSON. A stored -1 looks the
     * same to callers.
     */
    public Integer getBattery() {
        if (battery == null) return -1;
        return battery;
    }

    public Integer getBatteryLevel() {
        if (batteryLevel == null) return -1;
        return batteryLevel;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getGpsAccuracy() {
        return gpsAccuracy;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    /**
     * Null becomes 0 here, not the -1 the battery getters use.
     */
    public Integer getProximity() {
        if (proximity == null) return 0;
        return proximity;
    }

    public String getRssi() {
        return rssi;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUuId() {
        return uuid;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setGpsAccuracy(String gpsAccuracy) {
        this.gpsAccuracy = gpsAccuracy;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public void setProximity(Integer proximity) {
        this.proximity = proximity;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuId(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters, so unset proximity or battery print
        // as "null" instead of the getters' defaults.
        return "beaconId:" + beaconId
                + " uuid:" + uuid
                + " major:" + major
                + " minor:" + minor
                + " proximity:" + proximity
                + " accuracy:" + accuracy
                + " rssi:" + rssi
                + " latitude:" + latitude
                + " longitude:" + longitude
                + " gpsAccuracy:" + gpsAccuracy
                + " batteryLevel:" + batteryLevel
                + " battery:" + battery
                + " timestamp:" + timestamp;
    }

}
