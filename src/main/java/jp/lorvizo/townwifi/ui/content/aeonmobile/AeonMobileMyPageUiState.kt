/*
 * Screen state that pairs what the content shows (Initial, a Loaded status or an Error) with an
 * optional loading phase, where null means no loading. It starts as Initial and Initializing. The
 * isScreenLoading flag is derived from that phase alone.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import jp.lorvizo.townwifi.model.AeonMobileStatus
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

data class AeonMobileMyPageUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val errorReason: AeonMobileErrorReason? = null,

    val isPointInterestEnabled: Boolean = false,
) {
    /**
     * The when is exhaustive: Refreshing and null give false, and the other four phases give true.
     * Exchanging gives true whatever its points value.
     */
    val isScreenLoading: Boolean get() = when(loadingState) {
        is LoadingState.Initializing,
        is LoadingState.Reloading,
        is LoadingState.Exchanging,
        is LoadingState.LoggingOut -> true
        is LoadingState.Refreshing, null -> false
    }

    sealed class ContentState {
        data object Initial : ContentState()
        data class Loaded(val status: AeonMobileStatus) : ContentState()
        data class Error(val reason: AeonMobileErrorReason) : ContentState()
    }

    sealed class LoadingState {
        data object Initializing : LoadingState()

        data object Reloading : LoadingState()
        data object Refreshing : LoadingState()

        data class Exchanging(val points: Int) : LoadingState()
        data object LoggingOut : LoadingState()
    }
}
