/*
 * Schedules and runs a one-time notice of a consecutive bonus. start stores the bonus day and
 * point in the input data, cancels earlier requests with the same tag and enqueues a new one
 * delayed until the next 8:15 in Asia/Tokyo time. When the work runs, doTask reads both values
 * back and notifies only if the point campaign setting is enabled. An error while reading or
 * notifying is logged, and the work returns failure.
 */
package jp.lorvizo.townwifi.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.service.captive.PromotionNotifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * デイリーの連続ボーナスを通知するWorker
 */
class DailyConsecutiveBonusWorker @AssistedInject constructor(
    @Assisted val context: Context,
    @Assisted params: WorkerParameters,
    private val promotionNotifier: PromotionNotifier,
    private val notificationSettingsRepository: NotificationSettingsRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            Timber.d("started - DailyConsecutiveBonusWorker[$id]")
            doTask()
            Timber.d("finished - DailyConsecutiveBonusWorker[$id]")
            Result.success()
        } catch (e: Throwable) {
            Timber.w(e, "failed - DailyConsecutiveBonusWorker[$id]")
            Result.failure()
        }
    }

    private suspend fun doTask() {
        val day = inputData.getInt(ARGS_CONSECUTIVE_BONUS_DAY, 0)
        val point = inputData.getInt(ARGS_CONSECUTIVE_BONUS_POINT, 0)
        // Zero is the default for a missing key, so a missing or zero value counts as bad input
        // and ends in Result.failure through doWork's catch.
        if (day == 0 || point == 0) {
            throw Exception("failed to get parameters for this worker. [day=$day, point=$point]")
        }

        // A disabled setting still ends in success; no notice is shown.
        if (notificationSettingsRepository.isPointCampaignEnabled()) {
            promotionNotifier.notifyConsecutiveBonusPromotion(day, point)
        }
    }


    companion object {
        private const val TAG = "DailyConsecutiveBonusWorker"
        private const val ARGS_CONSECUTIVE_BONUS_DAY = "args_consecutive_bonus_day"
        private const val ARGS_CONSECUTIVE_BONUS_POINT = "args_consecutive_bonus_point"

        /** 4時に日付を更新する */
        private const val DATE_CHANGE_HOUR = 4
        /** 8時に対象時刻を設定する */
        private const val TARGET_HOUR = 8
        private const val TARGET_MINUTE = 15

        /**
         * 連続ボーナスの通知を次の対象時刻に予約する（既存の予約は取り消す）
         */
        fun start(context: Context, consecutiveBonusDay: Int, consecutiveBonusPoint: Int) {
            val workManager = WorkManager.getInstance(context)

            val request = OneTimeWorkRequest.Builder(DailyConsecutiveBonusWorker::class.java)
                .addTag(TAG)
                .setInputData(workDataOf(
                    ARGS_CONSECUTIVE_BONUS_DAY to consecutiveBonusDay,
                    ARGS_CONSECUTIVE_BONUS_POINT to consecutiveBonusPoint
                ))
                .setInitialDelay(getDelaySeconds(), TimeUnit.SECONDS)
                .build()

            // Cancelling before enqueueing keeps at most the newest reservation. The new request
            // is enqueued only after the cancel, so the cancel does not remove it.
            workManager.cancelAllWorkByTag(TAG)
            workManager.enqueue(request)
        }

        private fun getDelaySeconds(): Long {
            val now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"))
            val nowMills = now.timeInMillis

            // 日付変更時刻を超えていた場合は次の日に設定する
            if (now[Calendar.HOUR_OF_DAY] >= DATE_CHANGE_HOUR) {
                now.add(Calendar.DAY_OF_MONTH, 1)
            }

            // 通知する時刻（時・分）を設定する
            now[Calendar.HOUR_OF_DAY] = TARGET_HOUR
            now[Calendar.MINUTE] = TARGET_MINUTE
            now[Calendar.SECOND] = 0
            now[Calendar.MILLISECOND] = 0

            val scheduledMills = now.timeInMillis

            val delayMills  = scheduledMills - nowMills
            // Integer division drops any leftover milliseconds, so the delay is rounded down to
            // whole seconds.
            return delayMills / 1000
        }
    }
}
