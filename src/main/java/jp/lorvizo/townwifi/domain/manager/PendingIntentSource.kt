/*
 * Defines a closed set of parcelable payloads, each naming a notification by UUID, name, id and
 * channel id; only NotificationAction adds an action name, so readers tell cases apart by subtype.
 */
package jp.lorvizo.townwifi.domain.manager

import android.os.Parcelable
import java.util.UUID
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationActionName
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId
import kotlinx.parcelize.Parcelize

/**
 * Sealed plus Parcelable lets a value travel as an Intent extra and be matched exhaustively with
 * when.
 */
sealed class PendingIntentSource : Parcelable {

    @Parcelize
    data class NotificationAction(
        val actionName: NotificationActionName,
        val notificationUuid: UUID,
        val notificationName: NotificationName,
        val notificationId: NotificationId,
        val notificationChannelId: NotificationChannelId
    ) : PendingIntentSource()

    @Parcelize
    data class NotificationContent(
        val notificationUuid: UUID,
        val notificationName: NotificationName,
        val notificationId: NotificationId,
        val notificationChannelId: NotificationChannelId
    ) : PendingIntentSource()

    @Parcelize
    data class NotificationDelete(
        val notificationUuid: UUID,
        val notificationName: NotificationName,
        val notificationId: NotificationId,
        val notificationChannelId: NotificationChannelId
    ) : PendingIntentSource()
}
