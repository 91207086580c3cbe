package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationParam

/**
 * Reminds the user about points; tapping it opens the point earn tab.
 */
internal object PointReminder : NotificationType {
    /**
     * Sets only name, title and intent on top of pointNotificationBuilder; no message is supplied
     * here.
     */
    override fun toParam() = NotificationParam.pointNotificationBuilder()
        .name(NotificationName.Reserved.PointReminder)
        .title(R.string.notification_point_reminder_title)
        .contentIntent(PendingIntentType.Activity.PointEarnTabInMain)
        .build()
}
