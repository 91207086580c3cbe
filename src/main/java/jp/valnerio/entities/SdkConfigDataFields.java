/*
 * Field-name strings for the SDK configuration record. It covers scan interval and duration,
 * location-log and geofence timing, a maximum log count, and correctNear and correctImm. It also
 * holds three disable flags, the location interval, fastest interval and priority, the
 * status-check interval and BLE scan mode. Its flags cover terms agreement, shared-beacon
 * detection, agreement-not-required and security mode.
 */
package jp.valnerio.entities;

public final class SdkConfigDataFields {
    public final static String ID = "id";
    public final static String SCAN_INTERVAL = "scanInterval";
    public final static String SCAN_DURATION = "scanDuration";
    /**
     * The stored name is snake_case, unlike every other name here, so it cannot be derived from
     * the camelCase pattern of its neighbours.
     */
    public final static String SCAN_BY_DISTANCE_INTERVAL = "scan_by_distance_interval";
    public final static String LOCATION_LOG_INTERVAL = "locationLogInterval";
    public final static String GEOFENCE_INTERVAL = "geofenceInterval";
    public final static String GEOFENCE_DURATION = "geofenceDuration";
    public final static String MAX_NUMBER_OF_LOGS = "maxNumberOfLogs";
    public final static String CORRECT_NEAR = "correctNear";
    public final static String CORRECT_IMM = "correctImm";
    public final static String DISABLE_LOCATION_ON_EXIT_LOG = "disableLocationOnExitLog";
    public final static String DISABLE_BEHAVIOR_LOG = "disableBehaviorLog";
    public final static String DISABLE_REALTIME_SENDLOGS = "disableRealtimeSendlogs";
    public final static String LOCATION_INTERVAL_MILLIS = "locationIntervalMillis";
    public final static String LOCATION_FASTEST_INTERVAL_MILLIS = "locationFastestIntervalMillis";
    public final static String LOCATION_PRIORITY = "locationPriority";
    public final static String GET_STATUS_INTERVAL = "getStatusInterval";
    public final static String BLE_SCAN_MODE = "bleScanMode";
    public final static String IS_TERMS_AGREED = "isTermsAgreed";
    public final static String IS_DETECT_SHARED_BEACON = "isDetectSharedBeacon";
    public final static String IS_AGREEMENT_NOT_REQUIRED = "isAgreementNotRequired";
    public final static String IS_SECURITY_MODE = "isSecurityMode";
}
