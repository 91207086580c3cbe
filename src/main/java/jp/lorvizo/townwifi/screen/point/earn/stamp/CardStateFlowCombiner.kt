package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampUiState

// The card state is withheld while something is loading or a dialog is shown.
internal object CardStateFlowCombiner : suspend (StampCardState, StampUiState) -> StampCardState? {

    /**
     * Either loading or a dialog alone is enough to emit null; otherwise the state passes through
     * unchanged.
     */
    override suspend fun invoke(state: StampCardState, uiState: StampUiState): StampCardState? =
        if (uiState.loadingState != null || uiState.dialogState != null) {
            null
        } else {
            state
        }
}
