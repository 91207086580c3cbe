/*
 * Plain holder of one geofence: coordinates and start and end times as strings defaulting to "",
 * the radius as a Double defaulting to 0, and _id starting at -1.
 */
package jp.dormelix.ssbp.core.db;

/**
 * Row of the geofence table (SsbpGeofenceDbHelper).
 */
public class TSsbpGeofence {
    public Integer _id = Integer.valueOf(-1);
    public String geofenceId = "";
    public String geofenceMessage = "";
    public String latitude = "";
    public String longitude = "";
    public Double radius = Double.valueOf(0);
    public String geofenceStartAt = "";
    public String geofenceEndAt = "";
    public String created = "";
    public String updated = "";
}
