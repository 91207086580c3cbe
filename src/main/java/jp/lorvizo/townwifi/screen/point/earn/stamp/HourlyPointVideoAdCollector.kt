package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdHostState

import kotlinx.coroutines.flow.FlowCollector

/** 受け取った引数で動画広告を表示し、その結果を下流へ流す */
private class HourlyPointVideoAdCollector<T>(
    private val collector: FlowCollector<T>,
    private val state: VideoAdHostState,
) : FlowCollector<VideoAdArgs> {
    /**
     * Suspends until the ad finishes, so upstream cannot deliver another argument while one plays.
     */
    override suspend fun emit(value: VideoAdArgs) {
        collector.emit(state.show(value) as T)
    }
}
