/*
 * Builds a cold flow of video ad results. Collecting it collects the upstream argument flow, and
 * ConsumptionVideoAdCollector shows an ad for each argument and emits that ad's result.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdHostState
import jp.lorvizo.townwifi.screen.ad.VideoAdResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ConsumptionVideoAdFlow(
    private val upstream: Flow<VideoAdArgs<Boolean>>,
    private val state: VideoAdHostState,
) : Flow<VideoAdResult<Boolean>> {
    override suspend fun collect(collector: FlowCollector<VideoAdResult<Boolean>>) {
        // Nothing runs until collect is called, and each collection starts a new upstream
        // collection that shares the same host state.
        upstream.collect(ConsumptionVideoAdCollector(collector, state))
    }
}
