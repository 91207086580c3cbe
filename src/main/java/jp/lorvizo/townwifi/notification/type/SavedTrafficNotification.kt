/*
 * Maps a count of saved gigabytes to a notification description that builds its own parameters.
 * The companion factory sends a count of exactly 1 to the fixed First object and every other count
 * to General, which carries the count. Each variant's toParam fills a NotificationParam builder
 * under the same TRAFFIC_SAVED id and sets auto-cancel. The two differ in their text and in where
 * a tap leads.
 */
package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.SavingTrafficDetailActivity
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.extensions.gigabytes
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationParam

sealed interface SavedTrafficNotification: NotificationType {
    companion object {
        /**
         * from(1) returns First and from(5) returns General(5); there is no range check, so 0 or a
         * negative count also yields General.
         */
        fun from(gigabytes: Int): SavedTrafficNotification {
            return when (gigabytes) {
                1 -> SavedTrafficNotification.First
                else -> SavedTrafficNotification.General(gigabytes)
            }
        }
    }

    /**
     * Uses fixed strings with no count argument, and a tap opens PointSpendTabInMain rather than
     * the saving-traffic detail screen that General opens.
     */
    data object First: SavedTrafficNotification {
        override fun toParam(): NotificationParam {
            return NotificationParam.Builder(NotificationId.TRAFFIC_SAVED)
                .name(NotificationName.Reserved.SavedTrafficFirst)
                .title(R.string.notification_first_analysis_title)
                .message(R.string.notification_first_analysis_message)
                .contentIntent(PendingIntentType.Activity.PointSpendTabInMain)
                .autoCancel(true)
                .build()
        }
    }

    /**
     * The count fills the title's format argument. The intent carries the value converted by
     * gigabytes.
     */
    data class General(val gigabytes: Int): SavedTrafficNotification {
        override fun toParam(): NotificationParam {
            return NotificationParam.Builder(NotificationId.TRAFFIC_SAVED)
                .name(NotificationName.Reserved.SavedTraffic)
                .title(R.string.notification_analysis_title, gigabytes)
                .message(R.string.notification_analysis_message)
                .contentIntent(
                    PendingIntentType.Activity.SavingTraffic(
                        type = SavingTrafficDetailActivity.Type.ACHIEVEMENT,
                        bytes = gigabytes.gigabytes
                    )
                )
                .autoCancel(true)
                .build()
        }
    }
}
