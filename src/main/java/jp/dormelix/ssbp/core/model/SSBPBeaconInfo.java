/*
 * Serializable record of one beacon's details as passed to listeners alongside a uuid, major and
 * minor: the same three ids, latitude, longitude and altitude as strings, and a list of tag
 * strings. The fields are public and are also reached through plain getters and setters.
 */
package jp.dormelix.ssbp.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SSBPBeaconInfo implements Serializable {

    /**
     * Same value as in SSBPBeacon; as the two are different classes, the shared number does not
     * clash.
     */
    public static final long serialVersionUID = 6961002963706325310L;

    public String major;
    public String minor;
    public String altitude;
    /**
     * The setter stores the caller's list and the getter returns that same list, so a change made
     * through either reference shows in both.
     */
    public ArrayList<String> beaconTags;
    public String latitude;
    public String longitude;
    public String uuid;

    public String getAltitude() {
        return altitude;
    }

    public ArrayList<String> getBeaconTags() {
        return beaconTags;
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
     * Named getUuId and setUuId although the field is uuid, so tools that derive property names
     * from accessors see "uuId".
     */
    public String getUuId() {
        return uuid;
    }

    public void setAltitude(final String altitude) {
        this.altitude = altitude;
    }

    public void setBeaconTags(final ArrayList<String> beaconTags) {
        this.beaconTags = beaconTags;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public void setMajor(final String major) {
        this.major = major;
    }

    public void setMinor(final String minor) {
        this.minor = minor;
    }

    public void setUuId(final String uuId) {
        this.uuid = uuId;
    }

    @Override
    public String toString() {
        // beaconTags is not included, so two infos that differ only in their tags print the same.
        return "uuid:" + uuid +
                " major:" + major +
                " minor:" + minor +
                " latitude:" + latitude +
                " longitude:" + longitude +
                " altitude:" + altitude;
    }
}
