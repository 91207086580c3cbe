/*
 * Yields true only when the UI state reports idle and the initialization flag is also true.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState

internal object IdleFlowCombiner : suspend (StampUiState, Boolean) -> Boolean {

    override suspend fun invoke(state: StampUiState, initialized: Boolean): Boolean =
        state.isIdle() && initialized
}
