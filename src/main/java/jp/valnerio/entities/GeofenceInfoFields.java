/*
 * Field-name strings for a geofence record: id, name, latitude, longitude, altitude and radius,
 * first enter and exit times, and notifiedEnter and notifiedExit. A nested class holds paths into
 * the record's groups collection.
 */
package jp.valnerio.entities;

public final class GeofenceInfoFields {

    public final static String ID = "id";
    public final static String NAME = "name";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ALTITUDE = "altitude";
    public final static String RADIUS = "radius";


    public final static String FIRST_ENTER_TIME = "firstEnterTime";
    public final static String FIRST_EXIT_TIME = "firstExitTime";
    public final static String NOTIFIED_ENTER = "notifiedEnter";
    public final static String NOTIFIED_EXIT = "notifiedExit";

    /**
     * Group paths, each "groups." plus a BeaconGroupFields top-level name; USER_GROUPS and
     * CONTENTS reach only the collections, not their members.
     */
    public static final class GROUPS {
        public static final String $ = "groups";
        public static final String ID = "groups.id";
        public static final String NAME = "groups.name";
        public static final String TYPE = "groups.type";
        public static final String EXTRA_INFO = "groups.extraInfo";
        public static final String USER_GROUPS = "groups.userGroups";
        public static final String CONTENTS = "groups.contents";
    }

}
