/*
 * Screen state that pairs content (Initial, a Loaded contract or an Error) with an optional
 * loading phase and the chosen phone number. The chosen number stays null until it is set, and the
 * state starts as Initial and Initializing.
 */
package jp.lorvizo.townwifi.ui.content.aeonmobile

import jp.lorvizo.townwifi.model.AeonMobilePhoneContract
import jp.lorvizo.townwifi.model.AeonMobilePhoneNumber
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason

data class AeonMobileRelatedNumbersUiState(
    val contentState: ContentState = ContentState.Initial,
    val loadingState: LoadingState? = LoadingState.Initializing,
    val selectedPhoneNumber: AeonMobilePhoneNumber? = null,
    val errorReason: AeonMobileErrorReason? = null,
) {
    /**
     * Initializing and Registering give true, while Refreshing and a null phase give false; adding
     * an enum entry makes this when fail to compile until it is handled.
     */
    val isScreenLoading: Boolean get() = when(loadingState) {
        LoadingState.Initializing -> true
        LoadingState.Refreshing -> false
        LoadingState.Registering -> true
        null -> false
    }

    sealed class ContentState {
        data object Initial : ContentState()
        data class Loaded(val contract: AeonMobilePhoneContract): ContentState()
        data class Error(val reason: AeonMobileErrorReason) : ContentState()
    }

    enum class LoadingState {
        Initializing,
        Refreshing,
        Registering,
    }
}
