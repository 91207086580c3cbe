/*
 * Field-name strings for a location log record: its date, latitude, longitude, altitude, the acca
 * and acch values, event kind, timezone, local time and a debug flag.
 */
package jp.valnerio.entities;

public final class LocationLogFields {
    public final static String LOCATION_DATE = "locationDate";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ALTITUDE = "altitude";
    public final static String ACCA = "acca";
    public final static String ACCH = "acch";
    public final static String EVENT_KIND = "eventKind";
    public final static String TIMEZONE = "timezone";
    public final static String LOCAL_TIME = "localTime";
    public final static String DEBUG = "debug";
}
