package jp.dormelix.ssbp.core.db;

/**
 * Row of the t_beacon table (SsbpBeaconDbHelper): a beacon from the master list, with the values of
 * its latest sighting.
 */
public class TSsbpBeacon {
    public Integer _id = Integer.valueOf(-1);
    public String beaconId = "";
    public String beaconName = "";
    public String uuid = "";
    public String major = "";
    public String minor = "";
    public Integer proximity = Integer.valueOf(0);
    public String localName = "";
    public String moduleId = "";
    public String latitude = "";
    public String longitude = "";
    public String altitude = "";
    public String facilityId = "";
    public String floorId = "";
    public Integer relativeX = Integer.valueOf(0);
    public Integer relativeY = Integer.valueOf(0);
    public String actions = "";
    public Integer batteryLevel = Integer.valueOf(0);
    public Integer batteryStatus = Integer.valueOf(0);
    public Integer rssi = Integer.valueOf(0);
    public Double distance = Double.valueOf(0);
    public String created = "";
    public String updated = "";
    public Integer txPower = Integer.valueOf(-1);

    /** Not stored: set when the proximity of a sighting differs from the last one. */
    public boolean proximityChange = false;
    /** Not stored: time (ms) of the last sighting, for check-in/out. */
    public long lastDetected = 0;
}
