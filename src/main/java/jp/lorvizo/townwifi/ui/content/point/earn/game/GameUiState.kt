/*
 * Point game screen states: loading, ready to start, or failed with a reason for the error dialog.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.game

import jp.lorvizo.townwifi.model.error.PointErrorReason

sealed class GameUiState {
    data object Loading : GameUiState()

    data object Loaded : GameUiState()

    data class Error(
        val errorReason: PointErrorReason,
    ) : GameUiState()
}
