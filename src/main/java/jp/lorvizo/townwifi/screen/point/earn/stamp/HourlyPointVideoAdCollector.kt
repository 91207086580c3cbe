/*
 * Shows one video ad for each hourly point dialog argument through the given VideoAdHostState,
 * then hands the result to the wrapped downstream collector.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdHostState

import kotlinx.coroutines.flow.FlowCollector
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.HourlyPointDialogUiState

/** 受け取った引数で動画広告を表示し、その結果を下流へ流す */
internal class HourlyPointVideoAdCollector<T>(
    private val collector: FlowCollector<T>,
    private val state: VideoAdHostState,
) : FlowCollector<VideoAdArgs<HourlyPointDialogUiState>> {
    override suspend fun emit(value: VideoAdArgs<HourlyPointDialogUiState>) {
        // The cast to T is unchecked, so T must match what show returns. Each emit finishes only
        // after the ad result has been forwarded.
        collector.emit(state.show(value) as T)
    }
}
