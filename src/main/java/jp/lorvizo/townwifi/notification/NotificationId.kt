/*
 * Fixed, non-contiguous integer notification ids, one per notification kind, exposed through
 * value.
 */
package jp.lorvizo.townwifi.notification

enum class NotificationId(val value: Int) {
    PUSH(4),
    TRAFFIC_SAVED(6),
    FOREGROUND_SERVICE(16),
    CAMPAIGN(17),
    UPGRADE_VERSION(18),
    WI2(19),
    SUGGESTION(20),
    POINT(21),
    MISSION_REMINDER(22),
    AUTHENTICATION(23),
    GEOFENCE(24),

    DEBUG(100),
}
