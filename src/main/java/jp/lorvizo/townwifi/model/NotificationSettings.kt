/*
 * Reads the app's notification permission and the settings of each notification channel from the
 * system into one immutable value. `from` reads the app-wide enabled flag and starts with every
 * channel field null. It then fills each channel in turn through `copyWithChannelSettings`.
 * `getChannelSettings` maps a channel id back to its matching field.
 */
package jp.lorvizo.townwifi.model

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import jp.lorvizo.townwifi.notification.NotificationChannelId

/**
 * 通知の受信設定
 */
data class NotificationSettings(
    /**
     * 通知を許可する: 最上位の設定
     */
    val isEnabled: Boolean,
    /**
     * 通知チャンネル[NotificationChannelId.DEFAULT]の設定
     */
    val defaultChannelSettings: NotificationChannelSettings? = null,
    /**
     * 通知チャンネル[NotificationChannelId.IMPORTANT]の設定
     */
    val importantChannelSettings: NotificationChannelSettings? = null,
    /**
     * 通知チャンネル[NotificationChannelId.POINT]の設定
     */
    val pointWithBadgeChannelSettings: NotificationChannelSettings? = null
) {
    /**
     * The `when` is exhaustive over the enum, so a new channel id will not compile until it is
     * mapped here and in `copyWithChannelSettings`.
     */
    fun getChannelSettings(channelId: NotificationChannelId): NotificationChannelSettings? {
        return when (channelId) {
            NotificationChannelId.DEFAULT -> defaultChannelSettings
            NotificationChannelId.IMPORTANT -> importantChannelSettings
            NotificationChannelId.POINT -> pointWithBadgeChannelSettings
        }
    }

    /**
     * Returns a new instance and leaves the receiver unchanged, so callers must keep the result.
     */
    private fun copyWithChannelSettings(
        channelId: NotificationChannelId,
        channelSettings: NotificationChannelSettings?
    ): NotificationSettings {
        return when (channelId) {
            NotificationChannelId.DEFAULT -> copy(defaultChannelSettings = channelSettings)
            NotificationChannelId.IMPORTANT -> copy(importantChannelSettings = channelSettings)
            NotificationChannelId.POINT -> copy(pointWithBadgeChannelSettings = channelSettings)
        }
    }

    companion object {
        fun from(context: Context): NotificationSettings {
            val compat = NotificationManagerCompat.from(context)
            // The app-wide flag is also handed to each channel's settings below.
            val enabled = compat.areNotificationsEnabled()

            var out = NotificationSettings(enabled)
            for (id in NotificationChannelId.entries) {
                // `out` is reassigned on each pass, so every channel's result builds on the copy
                // made in the previous pass.
                out = out.copyWithChannelSettings(
                    channelId = id,
                    channelSettings =
                        NotificationChannelSettings.from(enabled, compat.getNotificationChannel(id.value))
                )
            }

            return out
        }
    }
}
