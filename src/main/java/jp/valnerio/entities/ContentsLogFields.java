/*
 * Field-name strings for a contents log record: position with horizontal and vertical accuracy, a
 * log category, timezone and time lag, the detected time, and the ids of the user group, contents,
 * beacon and group involved.
 */
package jp.valnerio.entities;

public final class ContentsLogFields {
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ALTITUDE = "altitude";
    public final static String ACCURACY_HORIZONTAL = "accuracyHorizontal";
    public final static String ACCURACY_VERTICAL = "accuracyVertical";
    public final static String LOG_CATEGORY = "logCategory";
    public final static String TIMEZONE = "timezone";
    public final static String TIME_LAG = "timeLag";
    public final static String DETECTED_TIME = "detectedTime";
    public final static String USER_GROUP_ID = "userGroupId";
    public final static String CONTENTS_ID = "contentsId";
    public final static String BEACON_ID = "beaconId";
    public final static String GROUP_ID = "groupId";
}
