/*
 * Keeps a stored snapshot of the device's notification settings in step with the system and
 * reports changes as analytics events. start schedules a daily run, first registering a receiver
 * on Android 10 and later, and enqueue requests one extra run. Each run compares the current
 * settings with the snapshot in Prefs. Only when they differ does it save the new snapshot and
 * track the overall switch and every channel that changed.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import android.os.Build
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.NotificationChannelSettings
import jp.lorvizo.townwifi.model.NotificationSettings
import jp.lorvizo.townwifi.notification.NotificationChannelId
import jp.lorvizo.townwifi.receiver.NotificationSettingsReceiver
import jp.lorvizo.townwifi.util.FirebaseEventHelper

class NotificationSettingsWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private val REPEAT_INTERVAL: Pair<Long, TimeUnit> = 24L to TimeUnit.HOURS

        fun start(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NotificationSettingsReceiver.register(context)
            }

            val period = PeriodicWorkRequestBuilder<NotificationSettingsWorker>(
                REPEAT_INTERVAL.first,
                REPEAT_INTERVAL.second
            ).build()

            WorkManager.getInstance(context).apply {
                // Work tagged with this class's name is cancelled first. REPLACE then discards any
                // earlier schedule under the unique name, so each call restarts the 24-hour
                // period.
                NotificationSettingsWorker::class.java.canonicalName?.let { cancelAllWorkByTag(it) }
                enqueueUniquePeriodicWork(
                    "NotificationSettingsWorker",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    period
                )
            }
        }

        fun enqueue(context: Context) {
            // This request is not unique, so several calls queue several runs. The later runs
            // track nothing unless the settings changed again in between.
            val periodicWorkRequest = OneTimeWorkRequestBuilder<NotificationSettingsWorker>().build()
            WorkManager.getInstance(context).enqueue(periodicWorkRequest)
        }
    }

    override suspend fun doWork(): Result {
        val settings = NotificationSettings.from(context)
        val prevSettings = Prefs.notificationSettings.get()
        if (settings != prevSettings) {
            Prefs.notificationSettings.put(settings)
            trackIfChanged(settings, prevSettings)
            NotificationChannelId.entries.forEach { channelId ->
                trackChannelIfChanged(
                    channelId,
                    settings.getChannelSettings(channelId),
                    prevSettings?.getChannelSettings(channelId)
                )
            }
        }
        return Result.success()
    }

    private fun trackIfChanged(
        settings: NotificationSettings,
        prevSettings: NotificationSettings?
    ) {
        // A null snapshot marks the first run, and the enabled flag is always reported then. After
        // that it is reported only when it flips.
        if (prevSettings == null || settings.isEnabled != prevSettings.isEnabled) {
            FirebaseEventHelper.track(FirebaseEvent.NotificationSettings(settings.isEnabled))
        }
    }

    private fun trackChannelIfChanged(
        channelId: NotificationChannelId,
        settings: NotificationChannelSettings?,
        prevSettings: NotificationChannelSettings?
    ) {
        // Channels whose current settings are null are never reported. On the first run every
        // other channel is reported, because its previous value is null.
        if (settings != null && settings != prevSettings) {
            FirebaseEventHelper.track(FirebaseEvent.NotificationChannelSettings(channelId, settings))
        }
    }
}
