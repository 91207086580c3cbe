/*
 * Builds a cold flow that turns hourly point dialog ad arguments into ad results. Collecting it
 * collects the upstream flow, and HourlyPointVideoAdCollector shows one ad per argument and emits
 * each result downstream.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdHostState
import jp.lorvizo.townwifi.screen.ad.VideoAdResult
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.HourlyPointDialogUiState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class HourlyPointVideoAdFlow(
    private val upstream: Flow<VideoAdArgs<HourlyPointDialogUiState>>,
    private val state: VideoAdHostState,
) : Flow<VideoAdResult<HourlyPointDialogUiState>> {
    override suspend fun collect(collector: FlowCollector<VideoAdResult<HourlyPointDialogUiState>>) {
        // Each collect call starts its own upstream collection, and every one of them shares the
        // single VideoAdHostState held here.
        upstream.collect(HourlyPointVideoAdCollector(collector, state))
    }
}
