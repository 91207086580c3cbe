/*
 * Field-name strings for a beacon log record: time zone and lag, position with horizontal and
 * vertical accuracy, log and event kinds, date-time and group ids, the beacon identifiers (uuid,
 * major, minor, beacon id, wildcard beacon id, address), rssi and detected distance, and debug and
 * noticed flags.
 */
package jp.valnerio.entities;

public final class BeaconLogFields {
    public final static String TIMEZONE = "timezone";
    /**
     * Spelled "timeLag" here, while CachedBeaconFields uses "timelag"; the strings are
     * case-sensitive, so each record must use its own.
     */
    public final static String TIME_LAG = "timeLag";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ALTITUDE = "altitude";
    public final static String ACCURACY_HORIZONTAL = "accuracyHorizontal";
    public final static String ACCURACY_VERTICAL = "accuracyVertical";
    public final static String LOG_KIND = "logKind";
    public final static String EVENT_KIND = "eventKind";
    public final static String DATE_TIME = "dateTime";
    public final static String GROUP_IDS = "groupIds";
    public final static String UUID = "uuid";
    public final static String MAJOR = "major";
    public final static String MINOR = "minor";
    public final static String WILDCARD_BEACON_ID = "wildcardBeaconId";
    public final static String BEACON_ID = "beaconId";
    public final static String RSSI = "rssi";
    public final static String DETECTED_DISTANCE = "detectedDistance";
    public final static String ADDRESS = "address";
    public final static String DEBUG = "debug";
    public final static String NOTICED = "noticed";
}
