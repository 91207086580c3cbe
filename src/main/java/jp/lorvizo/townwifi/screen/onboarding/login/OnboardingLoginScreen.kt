package jp.lorvizo.townwifi.screen.onboarding.login

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.onboarding.login.OnboardingLoginContent
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * Binds OnboardingLoginViewModel to OnboardingLoginContent; when no view model is passed,
 * hiltViewModel() supplies one.
 */
@Composable
fun OnboardingLoginScreen(
    step: Int,
    onFinish: () -> Unit,
    viewModel: OnboardingLoginViewModel = hiltViewModel()
) {
    // Back only records UserRegister and never calls onFinish. Finishing referral input starts
    // login, and UserRegistered is tracked before onFinish so the event is recorded before the
    // caller leaves the screen.
    OnboardingLoginContent(
        step = step,
        uiState = viewModel.uiState,
        onClickBack = { FirebaseEventHelper.track(FirebaseEvent.UserRegister) },
        onClickSelectGender = {
            viewModel.onSelectGender(it)
        },
        onChangedBirthDate = {
            viewModel.onBirthDateChange(it)
        },
        onBlurBirthDate = {
            viewModel.onBirthDateBlur()
        },
        onChangedReferralCode = {
            viewModel.onReferralCodeChange(it)
        },
        onBlurReferralCode = {
            viewModel.onReferralCodeBlur()
        },
        onRetry = {
            viewModel.onRetry()
        },
        onDismissError = {
            viewModel.onErrorDismiss()
        },
        onCompletedReferralCondeInput = {
            viewModel.login()
        },
        onCompleteRegisterReferralCode = {
            FirebaseEventHelper.track(FirebaseEvent.UserRegistered)
            onFinish()
        }
    )
}
