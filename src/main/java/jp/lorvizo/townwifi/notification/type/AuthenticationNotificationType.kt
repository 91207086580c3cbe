/*
 * Describes authentication prompts as notification parameters: one fixed guide and two
 * per-connection variants whose titles name the network's SSID. Each one is built with
 * NotificationParam.Builder on the important channel, with high priority and auto-cancel, and all
 * three share the NotificationId.AUTHENTICATION id.
 */
package jp.lorvizo.townwifi.notification.type

import androidx.core.app.NotificationCompat
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.notification.NotificationParam

internal sealed interface AuthenticationNotificationType : NotificationType {

    /**
     * Holds no connection data, so its title and message are fixed string resources.
     */
    data object Wi2Guide : AuthenticationNotificationType {
        override fun toParam() = NotificationParam.Builder(NotificationId.AUTHENTICATION)
            .channelId(NotificationChannelId.IMPORTANT)
            .priority(NotificationCompat.PRIORITY_HIGH)
            .autoCancel(true)
            .title(R.string.notification_authentication_wi2_guide_title)
            .message(R.string.notification_authentication_wi2_guide_message)
            .build()
    }

    /**
     * The connection's SSID is passed as a format argument to the title resource, while the
     * message takes no arguments.
     */
    data class Stamp(val connection: WifiConnection) : NotificationType {
        override fun toParam() = NotificationParam.Builder(NotificationId.AUTHENTICATION)
            .channelId(NotificationChannelId.IMPORTANT)
            .priority(NotificationCompat.PRIORITY_HIGH)
            .autoCancel(true)
            .title(R.string.notification_authentication_stamp_title, connection.network.ssid)
            .message(R.string.notification_authentication_stamp_message)
            .build()
    }

    /**
     * Built the same way as Stamp and differs only in the title and message resources it uses.
     */
    data class General(val connection: WifiConnection) : NotificationType {
        override fun toParam() = NotificationParam.Builder(NotificationId.AUTHENTICATION)
            .channelId(NotificationChannelId.IMPORTANT)
            .priority(NotificationCompat.PRIORITY_HIGH)
            .autoCancel(true)
            .title(R.string.notification_authentication_general_title, connection.network.ssid)
            .message(R.string.notification_authentication_general_message)
            .build()
    }

}
