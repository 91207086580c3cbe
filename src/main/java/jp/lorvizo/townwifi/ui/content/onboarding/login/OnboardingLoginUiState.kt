/*
 * Holds the onboarding login screen's form and loading state as Compose snapshot state, so screens
 * that read it recompose when a property is replaced. Callers swap in whole new form or loading
 * values rather than mutating them. isReady combines both forms' field states to decide whether
 * the user may submit.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import jp.lorvizo.townwifi.model.error.ApiErrorReason
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormState
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState

class OnboardingLoginUiState {
    var birthDateFormState: BirthDateFormState by mutableStateOf(BirthDateFormState())
    var referralCodeFormState: ReferralCodeFormState by mutableStateOf(ReferralCodeFormState())
    var loadingState: LoadingState by mutableStateOf(LoadingState.None)

    data class ReferralCodeFormState(
        val state: FigmaTextFieldState = FigmaTextFieldState.None,
        val errorReason: ReferralCodeErrorReason? = null,
    )

    sealed class LoadingState {
        data object None : LoadingState()
        data object Loading : LoadingState()
        data class Error(val reason: ApiErrorReason) : LoadingState()
        data object Success : LoadingState()

        // Success also counts as loading, so a finished request keeps the screen busy; only None
        // and Error return false.
        fun isLoading(): Boolean = when (this) {
            None -> false
            Loading -> true
            is Error -> false
            Success -> true
        }
    }

    /**
     * False while either field reports an error or the referral code is still Validating.
     */
    val isReady: Boolean
        get() = birthDateFormState.state.isError.not() &&
            referralCodeFormState.state.isError.not() &&
            referralCodeFormState.state != FigmaTextFieldState.Validating
}
