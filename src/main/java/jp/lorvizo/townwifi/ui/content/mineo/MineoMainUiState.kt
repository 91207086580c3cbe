/*
 * Models the main screen's state as three separate parts that change independently: an optional
 * loading phase, the content being shown, and an optional dialog, plus a point interest flag.
 * Every variant is a data object or data class, so copies and equality work by value.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import jp.lorvizo.townwifi.model.MineoExchangePoints
import jp.lorvizo.townwifi.model.MineoStatus
import jp.lorvizo.townwifi.model.error.MineoErrorReason

data class MineoMainUiState(
    val loadingState: LoadingState? = LoadingState.Initializing,
    val contentState: ContentState = ContentState.Initial,
    val dialogState: DialogState? = null,
    val isPointInterestEnabled: Boolean = false,
) {
    sealed class LoadingState {
        data object Initializing : LoadingState()

        data object Refreshing : LoadingState()

        data class Exchanging(
            val points: MineoExchangePoints,
        ) : LoadingState()

        data object LoggingIn : LoadingState()

        data object LoggingOut : LoadingState()

        data object Reloading : LoadingState()
    }

    sealed class ContentState {
        data object Initial : ContentState()

        data class Error(
            val reason: MineoErrorReason,
        ) : ContentState()

        data class LandingPage(
            val minimumExchangePoints: MineoExchangePoints,
        ) : ContentState()

        data class MyPage(
            val status: MineoStatus,
        ) : ContentState()
    }

    sealed class DialogState {
        data object LogoutDialog : DialogState()

        data class ExchangeDialog(
            val points: MineoExchangePoints,
        ) : DialogState()

        data class ErrorDialog(
            val reason: MineoErrorReason,
        ) : DialogState()
    }
}
