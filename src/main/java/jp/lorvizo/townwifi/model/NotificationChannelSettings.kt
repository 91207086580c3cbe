package jp.lorvizo.townwifi.model

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

/**
 * What the user has set for one notification channel, as the system reports it.
 */
data class NotificationChannelSettings(
    val isEnabled: Boolean,
    val importance: Importance,
    val lockscreenVisibility: LockscreenVisibility?,
    val canShowBadge: Boolean,
    val canBypassDnd: Boolean
) {
    enum class Importance(val value: Int, val eventValue: String) {
        UNSPECIFIED(NotificationManager.IMPORTANCE_UNSPECIFIED, "unspecified"),
        NONE(NotificationManager.IMPORTANCE_NONE, "none"),
        MIN(NotificationManager.IMPORTANCE_MIN, "min"),
        LOW(NotificationManager.IMPORTANCE_LOW, "low"),
        DEFAULT(NotificationManager.IMPORTANCE_DEFAULT, "default"),
        HIGH(NotificationManager.IMPORTANCE_HIGH, "high"),
        MAX(NotificationManager.IMPORTANCE_MAX, "max");

        companion object {
            fun from(value: Int): Importance = entries.firstOrNull { it.value == value } ?: UNSPECIFIED
        }
    }

    enum class LockscreenVisibility(val value: Int, val eventValue: String) {
        PUBLIC(Notification.VISIBILITY_PUBLIC, "public"),
        PRIVATE(Notification.VISIBILITY_PRIVATE, "private"),
        SECRET(Notification.VISIBILITY_SECRET, "secret");

        companion object {
            /** Null when the channel doesn't override the lock screen visibility. */
            fun from(value: Int): LockscreenVisibility? = entries.firstOrNull { it.value == value }
        }
    }

    companion object {
        /**
         * Null when the channel doesn't exist yet. A channel counts as enabled only while the app's
         * notifications are enabled and the channel isn't silenced.
         */
        fun from(isAppEnabled: Boolean, channel: NotificationChannel?): NotificationChannelSettings? =
            channel?.let {
                NotificationChannelSettings(
                    isEnabled = isAppEnabled && it.importance != NotificationManager.IMPORTANCE_NONE,
                    importance = Importance.from(it.importance),
                    lockscreenVisibility = LockscreenVisibility.from(it.lockscreenVisibility),
                    canShowBadge = it.canShowBadge(),
                    canBypassDnd = it.canBypassDnd()
                )
            }
    }
}
