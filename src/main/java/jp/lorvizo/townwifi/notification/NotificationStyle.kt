/*
 * Turns a notification's parameters into an optional NotificationCompat style; its only variant,
 * BigTextStyle, expands the resolved message text and yields no style when no message is set.
 */
package jp.lorvizo.townwifi.notification

import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * Defines the style of a notification.
 */
sealed class NotificationStyle {

    abstract fun getStyle(context: Context, param: NotificationParam): NotificationCompat.Style?

    data object BigTextStyle : NotificationStyle() {
        override fun getStyle(context: Context, param: NotificationParam): NotificationCompat.Style? {
            val content = param.message?.getString(context) ?: return null
            return NotificationCompat.BigTextStyle().bigText(content)
        }
    }
}
