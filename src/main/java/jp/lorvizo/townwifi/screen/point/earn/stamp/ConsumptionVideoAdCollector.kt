/*
 * Shows one video ad for each argument it receives through the given VideoAdHostState, then
 * forwards the returned result to the wrapped downstream collector.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdHostState

import kotlinx.coroutines.flow.FlowCollector

/** 受け取った引数で動画広告を表示し、その結果を下流へ流す */
internal class ConsumptionVideoAdCollector<T>(
    private val collector: FlowCollector<T>,
    private val state: VideoAdHostState,
) : FlowCollector<VideoAdArgs<Boolean>> {
    override suspend fun emit(value: VideoAdArgs<Boolean>) {
        // The next argument is handled only after show returns and the downstream emit completes,
        // so ads are processed one at a time, in order.
        collector.emit(state.show(value) as T)
    }
}
