/*
 * Tries to start CaptiveService in the foreground with the try-starting action, and falls back to
 * notifying the user and scheduling delayed retries when that start is refused.
 */
package jp.lorvizo.townwifi.service.captive

import android.content.Context
import android.content.Intent
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.work.RequestUserInteractionWorker

internal class TryStartingAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        try {
            context.startForegroundService(
                Intent(context, CaptiveService::class.java)
                    .setAction(CaptiveService.ACTION_TRY_STARTING)
            )
        } catch (e: Exception) {
            // Only exceptions that CaptiveService's check classifies as a refused foreground start
            // are handled here: the failure is reported, and the notification and retries replace
            // the failed start.
            if (with(CaptiveService) { e.isForegroundServiceNotAllowed() }) {
                CrashlyticsHelper.report(e)
                val notificationManager = NotificationManager(context)
                notificationManager.notify(CaptiveNotificationType.UserInteractionRequired.toParam())
                RequestUserInteractionWorker.enqueueRetriesWithDelay(context)
            } else {
                // Any other exception goes back to the caller unchanged.
                throw e
            }
        }
    }
}
