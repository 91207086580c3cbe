/*
 * Re-applies the point reminder schedule every 8 hours from the stored reminder setting. Each run
 * either restarts the one-time reminder for the saved time or, when reminders are disabled,
 * cancels that reminder. In the disabled case it also cancels this periodic work, which stays off
 * until start is called again.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import org.joda.time.LocalTime
import timber.log.Timber

class PointReminderScheduleFixWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters,
    private val repository: NotificationSettingsRepository
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG_NAME = "PointReminderScheduleFixWorker"
        private const val INTERVAL_HOURS = 8L

        fun start(context: Context) {
            val request = PeriodicWorkRequestBuilder<PointReminderScheduleFixWorker>(
                INTERVAL_HOURS, TimeUnit.HOURS
            )
                .addTag(TAG_NAME)
                .build()
            WorkManager
                .getInstance(context)
                .enqueueUniquePeriodicWork(
                    TAG_NAME,
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
                )
        }
    }

    override suspend fun doWork(): Result {
        val setting = repository.getReminderSetting()
        val now = LocalTime.now()
        // During the reminder's own minute, the pending reminder is left alone. Restarting it with
        // REPLACE would replace a run about to fire, and getDelaySeconds would turn the zero or
        // negative difference into a delay of almost a full day.
        if (setting.time.hourOfDay == now.hourOfDay && setting.time.minuteOfHour == now.minuteOfHour) {
            Timber.d("skip notification setting process. it'll be done next time.")
        } else if (setting.isEnabled) {
            Timber.d("set point reminder: %02d:%02d", setting.time.hourOfDay, setting.time.minuteOfHour)
            PointReminderNotificationWorker.start(context, setting.time)
        } else {
            Timber.d("stop point reminder")
            PointReminderNotificationWorker.stop(context)
            // Cancels this worker's own periodic schedule by tag, so no further checks run while
            // reminders stay disabled.
            stop(context)
        }
        return Result.success()
    }

    private fun stop(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TAG_NAME)
    }
}
