/*
 * Holds the content to show, the current loading phase and an optional error reason; a fresh
 * instance starts at Initial content while Initializing.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

data class AeonMobileLoginUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val errorReason: AeonMobileErrorReason? = null,
) {

    /**
     * Only Initializing and LoggingIn count as screen loading; a Refreshing or null phase gives
     * false.
     */
    val isScreenLoading: Boolean
        get() = when (loadingState) {
            LoadingState.Initializing -> true
            LoadingState.Refreshing -> false
            LoadingState.LoggingIn -> true
            null -> false
        }

    sealed class ContentState {
        data object Initial : ContentState()
        data class Error(val reason: AeonMobileErrorReason) : ContentState()
        data class Loaded(val exchangePoints: Int) : ContentState()
    }

    enum class LoadingState {
        Initializing,
        Refreshing,
        LoggingIn,
    }
}
