/*
 * Builds an update-prompt notification from a ready-made title and message, passed as plain
 * strings rather than resource ids. It is posted on the IMPORTANT channel with high priority, and
 * a tap goes to PendingIntentType.Activity.PlayStore.self.
 */
package jp.lorvizo.townwifi.notification.type

import androidx.core.app.NotificationCompat
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationParam

/**
 * The fields are private, so callers can't read the text back, but as data-class properties they
 * still decide equality: two instances with the same title and message are equal.
 */
data class UpgradePromotion(
    private val title: String,
    private val message: String
) : NotificationType {
    override fun toParam(): NotificationParam {
        return NotificationParam.Builder(NotificationId.UPGRADE_VERSION)
            .channelId(NotificationChannelId.IMPORTANT)
            .priority(NotificationCompat.PRIORITY_HIGH)
            .name(NotificationName.Reserved.UpgradePromotion)
            .title(title)
            .message(message)
            .contentIntent(PendingIntentType.Activity.PlayStore.self)
            .autoCancel(true)
            .build()
    }
}
