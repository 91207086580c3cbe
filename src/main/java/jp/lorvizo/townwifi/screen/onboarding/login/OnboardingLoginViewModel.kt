/*
 * Backs the onboarding login screen by collecting gender, birth date and an optional referral
 * code, then applying the code and registering the user. Results reach the screen by writing new
 * form and loading states into the shared uiState. Gender and the raw referral code live only in
 * private fields and are read when login runs. Referral checks on blur run in a single cancellable
 * job that edits and later blurs cancel. Login re-validates the birth date itself, so it does not
 * depend on a blur having happened.
 */
package jp.lorvizo.townwifi.screen.onboarding.login

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.ReferralRepository
import jp.lorvizo.townwifi.domain.usecase.user.RegisterUserUseCase
import jp.lorvizo.townwifi.model.error.ApiError
import jp.lorvizo.townwifi.ui.content.onboarding.login.OnboardingLoginUiState
import jp.lorvizo.townwifi.ui.content.onboarding.login.ReferralCodeErrorReason
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormState
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateResult
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateValue
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingLoginViewModel @Inject constructor(
    private val registerUserUseCase: RegisterUserUseCase,
    private val referralRepository: ReferralRepository
) : ViewModel() {
    /**
     * The holder object stays the same, and each update assigns a fresh form or loading state to
     * one of its properties.
     */
    val uiState = OnboardingLoginUiState()
    private var gender: GenderSelection? = null
    private var referralCode: String? = null
    /**
     * Keeps the running referral check so that an edit or a new blur can cancel it before its
     * result is written.
     */
    private var referralCodeJob: Job? = null

    fun onSelectGender(gender: GenderSelection) {
        this.gender = gender
    }

    fun onBirthDateChange(value: BirthDateValue) {
        // Omitting result clears any earlier validation message until the next blur.
        uiState.birthDateFormState = BirthDateFormState(value = value)
    }

    fun onBirthDateBlur() {
        // Recomputes the result from the stored value and keeps that value, so only the result
        // changes.
        val result = uiState.birthDateFormState.value.toResult()
        uiState.birthDateFormState = BirthDateFormState(
            value = uiState.birthDateFormState.value,
            result = result
        )
    }

    fun onReferralCodeChange(referralCode: String?) {
        this.referralCode = referralCode
        // Any edit cancels the pending check and resets the field to None, so a verdict only shows
        // for the code as it stood at blur.
        referralCodeJob?.cancel()
        uiState.referralCodeFormState =
            OnboardingLoginUiState.ReferralCodeFormState(state = FigmaTextFieldState.None)
    }

    fun onReferralCodeBlur() {
        referralCodeJob?.cancel()
        referralCodeJob = viewModelScope.launch {
            uiState.referralCodeFormState =
                OnboardingLoginUiState.ReferralCodeFormState(state = FigmaTextFieldState.Validating)
            // A null or empty code counts as no code: the field returns to None without a
            // repository call.
            val code = referralCode?.takeIf { it.isNotEmpty() }
            if (code == null) {
                uiState.referralCodeFormState =
                    OnboardingLoginUiState.ReferralCodeFormState(state = FigmaTextFieldState.None)
                return@launch
            }
            // ensureActive throws if the job was cancelled while isValidCode ran, so a stale
            // verdict never overwrites newer state. Left maps to null and the elvis turns it into
            // NETWORK, while Right(false) gives INVALID.
            uiState.referralCodeFormState = referralRepository.isValidCode(code).also { ensureActive() }.let { either ->
                when (either) {
                    is Either.Left -> null
                    is Either.Right -> if (either.value) {
                        OnboardingLoginUiState.ReferralCodeFormState(
                            state = FigmaTextFieldState.Valid
                        )
                    } else {
                        OnboardingLoginUiState.ReferralCodeFormState(
                            state = FigmaTextFieldState.Error,
                            errorReason = ReferralCodeErrorReason.INVALID
                        )
                    }
                }
            } ?: OnboardingLoginUiState.ReferralCodeFormState(
                state = FigmaTextFieldState.Error,
                errorReason = ReferralCodeErrorReason.NETWORK
            )
        }
    }

    fun onRetry() {
        // Reruns the whole login, including applying the referral code again.
        login()
    }

    fun onErrorDismiss() {
        uiState.loadingState = OnboardingLoginUiState.LoadingState.None
    }

    fun login() {
        // Set before launching so the screen shows loading at once, and every exit path below
        // resets or replaces it.
        uiState.loadingState = OnboardingLoginUiState.LoadingState.Loading
        viewModelScope.launch {
            val apiGender: String? = when (gender) {
                GenderSelection.MALE -> "male"
                GenderSelection.FEMALE -> "female"
                GenderSelection.NO_ANSWER -> null
                null -> null
            }
            // An invalid date is shown on the field and loading is cleared, so no network call is
            // made.
            val birthDateHttpString = uiState.birthDateFormState.value.toResult().let { result ->
                when (result) {
                    is BirthDateResult.Error -> {
                        uiState.birthDateFormState =
                            BirthDateFormState(uiState.birthDateFormState.value, result)
                        uiState.loadingState = OnboardingLoginUiState.LoadingState.None
                        return@launch
                    }

                    is BirthDateResult.Success -> result.date
                }
            }

            // Apply referral code if provided (before user registration)
            val code = referralCode?.takeIf { it.isNotEmpty() }
            if (code != null) {
                val applyResult = referralRepository.applyCode(code)
                // A failed call and a false result both count as not applied, so a network failure
                // here is also shown as INVALID and registration is skipped.
                val applied = applyResult.getOrNull() == true
                if (!applied) {
                    uiState.referralCodeFormState = OnboardingLoginUiState.ReferralCodeFormState(
                        state = FigmaTextFieldState.Error,
                        errorReason = ReferralCodeErrorReason.INVALID
                    )
                    uiState.loadingState = OnboardingLoginUiState.LoadingState.None
                    return@launch
                }
            }

            val result: Either<ApiError, Unit> =
                registerUserUseCase(birthDateHttpString, apiGender)
            // Left passes the ApiError reason into the Error state, which onErrorDismiss clears
            // and onRetry retries.
            uiState.loadingState = when (result) {
                is Either.Left -> OnboardingLoginUiState.LoadingState.Error(result.value.reason)
                is Either.Right -> OnboardingLoginUiState.LoadingState.Success
            }
        }
    }
}
