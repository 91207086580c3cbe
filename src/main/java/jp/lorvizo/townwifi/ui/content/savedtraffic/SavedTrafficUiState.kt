/*
 * Holds the saved-traffic screen's state: a loading phase, the content to show and an optional
 * error reason, starting as Initializing with Initial content and no error.
 */
package jp.lorvizo.townwifi.ui.content.savedtraffic

import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.error.ApiErrorReason

data class SavedTrafficUiState(
    val loadingState: LoadingState = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val errorReason: ApiErrorReason? = null
) {
    sealed class LoadingState {
        /**
         * Initializing, Refreshing and Retrying extend Loading, so one is-Loading check covers all
         * three while Idle stays apart.
         */
        sealed class Loading : LoadingState()

        data object Idle : LoadingState()

        data object Initializing : Loading()

        data object Refreshing : Loading()

        data object Retrying : Loading()
    }

    sealed class ContentState {
        data object Initial : ContentState()

        data class Error(val reason: ApiErrorReason) : ContentState()

        data class Loaded(val summary: SavedTrafficSummary) : ContentState()
    }
}
