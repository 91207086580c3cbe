/*
 * Contract for anything that can be expressed as a NotificationParam.
 */
package jp.lorvizo.townwifi.notification.type

import jp.lorvizo.townwifi.notification.NotificationParam

interface NotificationType {
    fun toParam(): NotificationParam
}
