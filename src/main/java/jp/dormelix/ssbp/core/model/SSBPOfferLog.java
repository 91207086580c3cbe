/*
 * Holds one offer usage record as a serializable bean: the offer id, the beacon identifiers it
 * relates to, device location and two timestamps, getTimestamp and useTimestamp. type is an
 * Integer whose getter returns 0 in place of null.
 */
package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

public class SSBPOfferLog implements Serializable {

    public static final long serialVersionUID = -2930772730509469912L;

    /**
     * Integer, so it can be unset; only getType maps null to 0.
     */
    public Integer type;
    public String beaconId;
    public String uuid;
    public String major;
    public String minor;
    public String offerId;
    public String latitude;
    public String longitude;
    public String accuracy;
    /**
     * A field whose name starts with "get". Its accessors are therefore getGetTimestamp and
     * setGetTimestamp.
     */
    public String getTimestamp;
    public String useTimestamp;

    public String getAccuracy() {
        return accuracy;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getGetTimestamp() {
        return getTimestamp;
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

    public String getOfferId() {
        return offerId;
    }

    /**
     * Returns 0 when type was never set, so callers cannot tell an unset type from a stored 0.
     */
    public Integer getType() {
        if (type == null) return 0;
        return type;
    }

    public String getUseTimestamp() {
        return useTimestamp;
    }

    public String getUuId() {
        return uuid;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setBeaconId(String beaconId) {
        this.beaconId = beaconId;
    }

    public void setGetTimestamp(String getTimestamp) {
        this.getTimestamp = getTimestamp;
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

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUseTimestamp(String useTimestamp) {
        this.useTimestamp = useTimestamp;
    }

    public void setUuId(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints raw fields, so an unset type shows as "null", not 0.
        return "type:" + type
                + "offerId:" + offerId
                + " beaconId:" + beaconId
                + " uuid:" + uuid
                + " major:" + major
                + " minor:" + minor
                + " latitude:" + latitude
                + " longitude:" + longitude
                + " accuracy:" + accuracy
                + " getTimestamp:" + getTimestamp
                + " useTimestamp:" + useTimestamp;
    }

}
