/*
 * Builds the buttons attached to notifications: each action pairs a name, a label and a
 * PendingIntentType, and getAction turns them into a NotificationCompat.Action for one
 * notification's parameters. The sealed hierarchy keeps the set of actions closed, with fixed
 * singletons for the actions that need no argument and a class for the one that needs a Wi-Fi id.
 */
package jp.lorvizo.townwifi.notification

import android.content.Context
import androidx.core.app.NotificationCompat
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.domain.manager.PendingIntentSource
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.ui.resource.AString

sealed class NotificationAction {

    abstract fun getAction(context: Context, param: NotificationParam): NotificationCompat.Action

    sealed class TextAction(
        private val name: NotificationActionName,
        private val text: AString,
        private val pendingIntentType: PendingIntentType
    ) : NotificationAction() {

        override fun getAction(context: Context, param: NotificationParam): NotificationCompat.Action {
            // Icon id 0 gives the button no icon. The source handed to pendingIntentType.create is
            // null when param.name is null; otherwise it carries this action's name plus the
            // param's uuid, name, notification id and channel id.
            return NotificationCompat.Action(
                0,
                text.getString(context),
                pendingIntentType.create(
                    context,
                    param.name?.let {
                        PendingIntentSource.NotificationAction(
                            name,
                            param.uuid,
                            it,
                            param.notificationId,
                            param.channelId
                        )
                    }
                )
            )
        }
    }

    data object Disconnect : TextAction(
        NotificationActionName.Disconnect,
        AString.Resource(R.string.notification_action_disconnect),
        PendingIntentType.Broadcast.Disconnect
    )

    data object Reauthenticate : TextAction(
        NotificationActionName.Reauthenticate,
        AString.Resource(R.string.notification_action_reauthenticate),
        PendingIntentType.Broadcast.Reauthenticate
    )

    /**
     * A class rather than an object because the target intent depends on wifiId.
     */
    class OpenWifiDetail(wifiId: Int) : TextAction(
        NotificationActionName.OpenWifiDetail,
        AString.Resource(R.string.notification_action_open_wifi_detail),
        PendingIntentType.Activity.WifiDetail(wifiId)
    )

    data object SaveUpPoints : TextAction(
        NotificationActionName.SaveUpPoints,
        AString.Resource(R.string.notification_action_save_up_points),
        PendingIntentType.Activity.TryConsumeStamp
    )
}
