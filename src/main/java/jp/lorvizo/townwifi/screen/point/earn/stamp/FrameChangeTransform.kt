/*
 * On each Unit trigger, fetches the frame-change flow from the view model's use case and emits
 * every resulting dialog into the collector, suspending until that flow completes.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class FrameChangeTransform(private val viewModel: StampViewModel) : suspend (FlowCollector<StampUiState.DialogState.FrameChangeDialog?>, Unit) -> Unit {

    override suspend fun invoke(collector: FlowCollector<StampUiState.DialogState.FrameChangeDialog?>, unit: Unit) {
        val frameChangeFlow = FrameChangeMapping(viewModel.getFrameChangeFlowUseCase.invoke())
        collector.emitAll(frameChangeFlow)
    }
}
