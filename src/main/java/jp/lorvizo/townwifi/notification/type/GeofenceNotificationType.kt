/*
 * Maps geofence events to notification parameters. Its one variant, Dwell, takes the spot's name
 * and coordinates and builds a high-priority notification on the important channel under
 * NotificationId.GEOFENCE.
 */
package jp.lorvizo.townwifi.notification.type

import androidx.core.app.NotificationCompat
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationParam

internal sealed class GeofenceNotificationType : NotificationType {

    /** Shown when the user dwells near a Wi-Fi spot; tapping it opens navigation to the spot. */
    data class Dwell(
        val wifiName: String,
        val latitude: Double,
        val longitude: Double,
    ) : GeofenceNotificationType() {
        /**
         * Sets the reserved GeofenceDwell name alongside the id. The spot name fills the title
         * format, and the coordinates go to the Navigate intent unchanged.
         */
        override fun toParam() = NotificationParam.Builder(NotificationId.GEOFENCE)
            .channelId(NotificationChannelId.IMPORTANT)
            .priority(NotificationCompat.PRIORITY_HIGH)
            .name(NotificationName.Reserved.GeofenceDwell)
            .title(R.string.notification_geofence_dwell_title, wifiName)
            .message(R.string.notification_geofence_dwell_message)
            .contentIntent(PendingIntentType.Activity.Navigate(latitude, longitude))
            .autoCancel(true)
            .build()
    }
}
