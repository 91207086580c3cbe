/*
 * Field-name strings for a target beacon record: id, name and position, uuid, major and minor,
 * last detection time, priority, proximity, address, attributesJson, contentPopupNg, wildcard id,
 * targetBeacon and wildcardDetected. A nested class holds paths into the record's groups
 * collection.
 */
package jp.valnerio.entities;

public final class TargetBeaconInfoFields {

    public final static String ID = "id";
    public final static String NAME = "name";
    public final static String LATITUDE = "latitude";
    public final static String LONGITUDE = "longitude";
    public final static String ALTITUDE = "altitude";

    public final static String UUID = "uuid";
    public final static String MAJOR = "major";
    public final static String MINOR = "minor";
    public final static String LAST_DETECTED = "lastDetected";
    public final static String PRIORITY = "priority";

    public final static String PROXIMITY = "proximity";
    public final static String ADDRESS = "address";
    public final static String ATTRIBUTES_JSON = "attributesJson";
    public final static String CONTENT_POPUP_NG = "contentPopupNg";
    public final static String WILD_CARD_ID = "wildCardId";
    public final static String TARGET_BEACON = "targetBeacon";
    public final static String WILDCARD_DETECTED = "wildcardDetected";

    /**
     * Same six group paths as GeofenceInfoFields.GROUPS, each "groups." plus a BeaconGroupFields
     * top-level name, e.g. "groups.extraInfo".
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
