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
    // Resuming only records UserRegister and never calls onFinish. Finishing referral input starts
    // login, and UserRegistered is tracked before onFinish so the event is recorded before the
    // caller leaves the screen.
    OnboardingLoginContent(
        step = step,
        uiState = viewModel.uiState,
        onResume = { FirebaseEventHelper.track(FirebaseEvent.UserRegister) },
        onSelectGender = {
            viewModel.onSelectGender(it)
        },
        onBirthDateChange = {
            viewModel.onBirthDateChange(it)
        },
        onBirthDateBlur = {
            viewModel.onBirthDateBlur()
        },
        onReferralCodeChange = {
            viewModel.onReferralCodeChange(it)
        },
        onReferralCodeBlur = {
            viewModel.onReferralCodeBlur()
        },
        onRetry = {
            viewModel.onRetry()
        },
        onErrorDismiss = {
            viewModel.onErrorDismiss()
        },
        onNext = {
            viewModel.login()
        },
        onFinish = {
            FirebaseEventHelper.track(FirebaseEvent.UserRegistered)
            onFinish()
        }
    )
}
