/*
 * Posts notifications through channels and reports them. notify first lets the channel set itself
 * up, then posts only when app notifications are on and the channel is enabled, then logs an
 * analytics event and runs the param's callback. When a channel's create call returns true, a
 * settings worker is queued.
 */
package jp.lorvizo.townwifi.notification

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.work.NotificationSettingsWorker

class NotificationManager(val context: Context) {

    private val managerCompat = NotificationManagerCompat.from(context)

    fun createMinimalChannels() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // 不要なチャンネルを削除
        manager.deleteNotificationChannel("plan_campaign")
        manager.deleteNotificationChannelGroup("plan")
        // 通知チャンネルの更新
        listOf(
            NotificationChannelId.DEFAULT,
            NotificationChannelId.IMPORTANT
        ).forEach { it.create(context) }
    }

    fun notify(param: NotificationParam) {
        createChannelIfNeeded(param)

        // Returning here also skips the analytics event and the onNotified callback, so both run
        // only for notifications that were posted.
        if (!isChannelVisible(param.channelId)) return
        managerCompat.notify(param.notificationId.value, param.create(context))

        param.name?.let { name ->
            FirebaseEventHelper.track(
                FirebaseEvent.NotificationShow(
                    param.uuid,
                    name,
                    param.notificationId,
                    param.channelId
                )
            )
        }
        // The callback gets this manager, so it can post or cancel more notifications.
        param.onNotified?.invoke(this)
    }

    fun createChannelIfNeeded(param: NotificationParam) {
        if (param.channelId.create(context)) {
            NotificationSettingsWorker.enqueue(context)
        }
    }

    fun cancel(notificationId: NotificationId) {
        managerCompat.cancel(notificationId.value)
    }

    private fun isChannelVisible(channelId: NotificationChannelId): Boolean {
        return managerCompat.areNotificationsEnabled() && isNotificationChannelEnabled(channelId)
    }

    private fun isNotificationChannelEnabled(channelId: NotificationChannelId): Boolean {
        val channel = managerCompat.getNotificationChannel(channelId.value)
        // A channel that does not exist counts as disabled, just like one the user set to no
        // importance.
        return channel != null && channel.importance != android.app.NotificationManager.IMPORTANCE_NONE
    }
}
