/*
 * Reacts to stamp consumptions. For each emitted StampConsumption it sends an analytics event
 * describing how the stamp was obtained. When a consecutive video bonus is present, it also
 * schedules DailyConsecutiveBonusWorker with the next day and points. The event type depends on
 * whether the status is a video, and the pattern depends on its Mineo, Wi-Fi and AM flags.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.StampConsumption
import jp.lorvizo.townwifi.model.StampConsumptionStatus
import jp.lorvizo.townwifi.ui.widget.RepeatOnLifecycle
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.work.DailyConsecutiveBonusWorker
import kotlinx.coroutines.flow.Flow

@Composable
fun StampConsumptionCollector(
    flow: Flow<StampConsumption>,
) {
    val context = LocalContext.current

    RepeatOnLifecycle(flow) {
        // Each consumption is tracked before the bonus check. A consumption without
        // consecutiveVideoPoint produces only the event and starts no worker.
        flow.collect { consumption ->
            FirebaseEventHelper.trackStampConsumptionStatus(
                status = consumption.status,
            )

            consumption.result.consecutiveVideoPoint?.let {
                DailyConsecutiveBonusWorker.start(
                    context = context,
                    consecutiveBonusDay = it.nextDay,
                    consecutiveBonusPoint = it.nextPoints,
                )
            }
        }
    }
}

fun FirebaseEventHelper.trackStampConsumptionStatus(
    status: StampConsumptionStatus,
) {
    val event = if (status.isVideo) {
        FirebaseEvent.PointStampcardVideoGot(status.getVideoPattern())
    } else {
        FirebaseEvent.PointStampcardTapGot(status.getTapPattern())
    }

    track(event)
}

/**
 * Branches are checked in order, so the Mineo flags win over isAm. For example, isMineo=true,
 * isWifi=false and isAm=true gives MINEO_DATA_GET.
 */
private fun StampConsumptionStatus.getVideoPattern() = when {
    isMineo && isWifi -> FirebaseEvent.PointStampcardVideoGot.Pattern.MINEO_WIFI_GET
    isMineo && !isWifi -> FirebaseEvent.PointStampcardVideoGot.Pattern.MINEO_DATA_GET
    isAm -> FirebaseEvent.PointStampcardVideoGot.Pattern.AM_STAMP_GET
    else -> FirebaseEvent.PointStampcardVideoGot.Pattern.NORMAL
}

/**
 * Uses the same order as the video pattern. A plain tap has no NORMAL value and yields null.
 */
private fun StampConsumptionStatus.getTapPattern() = when {
    isMineo && isWifi -> FirebaseEvent.PointStampcardTapGot.Pattern.MINEO_WIFI_GET
    isMineo && !isWifi -> FirebaseEvent.PointStampcardTapGot.Pattern.MINEO_DATA_GET
    isAm -> FirebaseEvent.PointStampcardTapGot.Pattern.AM_STAMP_GET
    else -> null
}
