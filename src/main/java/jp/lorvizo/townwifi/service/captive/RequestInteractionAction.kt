/*
 * Posts the user-interaction-required captive notification each time it is invoked, so it can be
 * passed anywhere a no-argument callback is expected.
 */
package jp.lorvizo.townwifi.service.captive

import android.content.Context
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType

// ユーザーの操作が必要であることをユーザーに知らせる。通知を出す。
internal class RequestInteractionAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        // A new manager is built from the held context on every call.
        val notificationManager = NotificationManager(context)
        notificationManager.notify(CaptiveNotificationType.UserInteractionRequired.toParam())
    }
}
