/*
 * Turns each (previous, current) pair into a FrameChangeDialog whose flag is true only when
 * current exceeds previous, e.g. (2, 3) gives true, (3, 3) false.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState
import kotlinx.coroutines.flow.FlowCollector

internal class FrameChangeMapCollector(private val downstream: FlowCollector<StampUiState.DialogState.FrameChangeDialog>) : FlowCollector<Pair<Int, Int>> {

    override suspend fun emit(value: Pair<Int, Int>) {
        val (prev, cur) = value
        val dialog = StampUiState.DialogState.FrameChangeDialog(cur > prev)
        downstream.emit(dialog)
    }
}
