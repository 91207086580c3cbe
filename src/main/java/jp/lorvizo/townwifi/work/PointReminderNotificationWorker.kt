/*
 * Shows the point reminder notification once, at a chosen time of day. start enqueues a single
 * delayed run under a unique name with REPLACE, so each call drops any pending reminder and
 * schedules a new one. stop cancels by the same tag. The run itself only posts the PointReminder
 * notification and does not reschedule, so the next day needs another start call.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.PointReminder
import org.joda.time.LocalTime

class PointReminderNotificationWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG_NAME = "PointReminderNotificationWorker"

        fun start(context: Context, time: LocalTime) {
            val request = OneTimeWorkRequestBuilder<PointReminderNotificationWorker>()
                .addTag(TAG_NAME)
                .setInitialDelay(getDelaySeconds(time), TimeUnit.SECONDS)
                .build()
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    TAG_NAME,
                    ExistingWorkPolicy.REPLACE,
                    request
                )
        }

        fun stop(context: Context) {
            WorkManager.getInstance(context).cancelAllWorkByTag(TAG_NAME)
        }

        // Seconds until the next occurrence of the given time, rolling over to the next day
        private fun getDelaySeconds(time: LocalTime): Long {
            // Example: with a reminder at 09:00 and the time now 10:30, milliDiff is -5,400,000
            // and secondsDiff is -5,400. The delay then becomes -5,400 + 86,400 = 81,000 seconds,
            // or 22.5 hours. A difference of exactly zero also yields a full day.
            val milliDiff = (time.millisOfDay - LocalTime.now().millisOfDay)
            val secondsDiff = milliDiff / 1000
            if (secondsDiff <= 0) {
                return (secondsDiff + 60 * 60 * 24).toLong()
            }
            return secondsDiff.toLong()
        }
    }

    override suspend fun doWork(): Result {
        NotificationManager(context).notify(PointReminder.toParam())
        return Result.success()
    }
}
