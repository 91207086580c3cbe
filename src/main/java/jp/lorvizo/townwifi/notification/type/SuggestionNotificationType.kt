/*
 * Describes the suggestion-confirm notification as a sealed type with a single object, whose
 * toParam builds its parameters. Unlike the saved-traffic notifications, it goes on the IMPORTANT
 * channel with high priority. A tap opens the suggestion-confirm activity and removes the
 * notification.
 */
package jp.lorvizo.townwifi.notification.type

import androidx.core.app.NotificationCompat
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationParam

sealed interface SuggestionNotificationType: NotificationType {
    data object SuggestionConfirm: SuggestionNotificationType {
        override fun toParam(): NotificationParam {
            // On Android 8 and later the channel's importance governs how the notification is
            // shown; the priority value matters on earlier versions, so both are set.
            return NotificationParam.Builder(NotificationId.SUGGESTION)
                .channelId(NotificationChannelId.IMPORTANT)
                .priority(NotificationCompat.PRIORITY_HIGH)
                .name(NotificationName.Reserved.SuggestionConfirm)
                .title(R.string.notification_suggestion_confirm_title)
                .message(R.string.notification_suggestion_confirm_message)
                .contentIntent(PendingIntentType.Activity.SuggestionConfirm)
                .autoCancel(true)
                .build()
        }
    }
}
