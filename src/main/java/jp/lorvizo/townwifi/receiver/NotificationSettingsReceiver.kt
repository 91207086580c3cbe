/*
 * Reacts to the user blocking or unblocking the app's notifications, a notification channel or a
 * channel group by enqueueing NotificationSettingsWorker. The broadcast's content is only logged.
 * These actions go through AbstractReceiver's system-broadcast path. register creates a new
 * instance on each call and does not return it.
 */
package jp.lorvizo.townwifi.receiver

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import jp.lorvizo.townwifi.work.NotificationSettingsWorker
import timber.log.Timber

class NotificationSettingsReceiver : AbstractReceiver() {
    companion object {
        fun register(context: Context) {
            context.register(NotificationSettingsReceiver())
        }
    }

    override val systemIntentFilter: IntentFilter = IntentFilter().apply {
        addAction(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED)
        addAction(NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED)
        addAction(NotificationManager.ACTION_NOTIFICATION_CHANNEL_GROUP_BLOCK_STATE_CHANGED)
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive - ${intent.action}")
        NotificationSettingsWorker.enqueue(context)
    }
}
