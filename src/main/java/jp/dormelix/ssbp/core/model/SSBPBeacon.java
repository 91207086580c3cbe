/*
 * Serializable record of one beacon: its id, name, major and minor, local name, module, facility
 * and floor ids, latitude, longitude and altitude stored as strings, plus proximity and a relative
 * X/Y position as nullable Integers. The fields are public and are also reached through getters
 * and setters. The three Integer getters turn an unset (null) value into 0, while toString prints
 * the raw fields, so the same unset value appears as null there.
 */
package jp.dormelix.ssbp.core.model;

import java.io.Serializable;

public class SSBPBeacon implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 6961002963706325310L;

    public String beaconId;
    public String beaconName;
    public String major;
    public String minor;
    /**
     * Null until set; getProximity then reports 0, so callers cannot tell an unset proximity from
     * a stored 0.
     */
    public Integer proximity;
    /**
     * Nullable like proximity; their getters also turn null into 0.
     */
    public Integer relativeX;
    public Integer relativeY;
    public String actions;
    public String localName;
    public String moduleId;
    public String facilityId;
    public String floorId;
    /**
     * Kept as the text it was given; nothing here parses or checks the coordinates.
     */
    public String latitude;
    public String longitude;
    public String altitude;

    public String getActions() {
        return actions;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getBeaconId() {
        return beaconId;
    }

    public String getBeaconName() {
        return beaconName;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocalName() {
        return localName;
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

    public String getModuleId() {
        return moduleId;
    }

    public Integer getProximity() {
        // Returning 0 instead of null lets callers unbox the result to int without a
        // NullPointerException.
        if (proximity == null) {
            return 0; // Unknown
        }
        return proximity;
    }

    /**
     * A null coordinate reads as 0, the same as a beacon actually placed at 0.
     */
    public Integer getRelativeX() {
        if (relativeX == null) {
            return 0;
        }
        return relativeX;
    }

    public Integer getRelativeY() {
        if (relativeY == null) {
            return 0;
        }
        return relativeY;
    }

    public void setActions(final String actions) {
        this.actions = actions;
    }

    public void setAltitude(final String altitude) {
        this.altitude = altitude;
    }

    public void setBeaconId(final String beaconId) {
        this.beaconId = beaconId;
    }

    public void setBeaconName(final String beaconName) {
        this.beaconName = beaconName;
    }

    public void setFacilityId(final String facilityId) {
        this.facilityId = facilityId;
    }

    public void setFloorId(final String floorId) {
        this.floorId = floorId;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setLocalName(final String localName) {
        this.localName = localName;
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

    public void setModuleId(final String moduleId) {
        this.moduleId = moduleId;
    }

    public void setProximity(final Integer proximity) {
        this.proximity = proximity;
    }

    public void setRelativeX(final Integer relativeX) {
        this.relativeX = relativeX;
    }

    public void setRelativeY(final Integer relativeY) {
        this.relativeY = relativeY;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so an unset proximity prints
        // "proximity:null", not 0.
        return "beaconId:" + beaconId +
                " beaconName:" + beaconName +
                " major:" + major +
                " minor:" + minor +
                " proximity:" + proximity +
                " actions:" + actions +
                " localName:" + localName +
                " moduleId:" + moduleId +
                " latitude:" + latitude +
                " longitude:" + longitude +
                " altitude:" + altitude +
                " facilityId:" + facilityId +
                " floorId:" + floorId +
                " relativeX:" + relativeX +
                " relativeY:" + relativeY;
    }
}
