/*
 * Maps a flow of integer pairs to frame-change dialogs; each collection starts the source anew and
 * forwards every pair through a FrameChangeMapCollector.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FrameChangeMapping(private val source: Flow<Pair<Int, Int>>) : Flow<StampUiState.DialogState.FrameChangeDialog> {

    override suspend fun collect(collector: FlowCollector<StampUiState.DialogState.FrameChangeDialog>) {
        source.collect(FrameChangeMapCollector(collector))
    }
}
