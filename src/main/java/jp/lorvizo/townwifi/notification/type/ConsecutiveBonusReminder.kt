/*
 * Builds the consecutive-login bonus notification from a day count and a point amount. It picks
 * either the bonus text or the restart text, then fills in the shared point notification builder.
 */
package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.model.NotificationName
import jp.lorvizo.townwifi.notification.NotificationParam
import jp.lorvizo.townwifi.ui.resource.AString

internal data class ConsecutiveBonusReminder(
    private val day: Int,
    private val point: Int,
) : NotificationType {

    override fun toParam(): NotificationParam {
        val (title, message) = when {
            // From day 2 on, the points go into the title, so day 3 with point 10 formats 10 into
            // the bonus title. Day 1, 0 or below uses the restart strings and ignores point.
            day >= 2 -> AString.Resource(R.string.notification_consecutive_bonus_title, point) to
                R.string.notification_consecutive_bonus_message
            else -> AString.Resource(R.string.notification_consecutive_bonus_restart_title) to
                R.string.notification_consecutive_bonus_restart_message
        }
        return NotificationParam.pointNotificationBuilder()
            .name(NotificationName.ConsecutiveBonusDay(day))
            .title(title)
            .message(message)
            .contentIntent(PendingIntentType.Activity.PointEarnTabInMain)
            .build()
    }
}
