/*
 * Builds the onboarding login screen in Compose: a gender picker, birth date and referral code
 * fields, terms and privacy buttons, and a bottom next button inside AnimatedOnboardingLayout.
 * Apart from the gender selection, which is held locally, form data comes from
 * OnboardingLoginUiState and edits flow back up through the callbacks, so the caller owns
 * validation and submission. The loading state drives the flow: while loading, the inputs are
 * disabled; on Success the screen calls onFinish; on an Error with a reason it shows
 * ApiErrorDialog. The onBlur modifier turns a loss of focus into a single callback.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.AnimatedOnboardingLayout
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingLayout
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.TextButton
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.clearFocusOnClick
import jp.lorvizo.townwifi.ui.widget.error.ApiErrorDialog
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateFormField
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateValue
import jp.lorvizo.townwifi.ui.widget.profile.GenderFormField
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState

@Composable
fun OnboardingLoginContent(
    step: Int,
    uiState: OnboardingLoginUiState,
    onResume: () -> Unit,
    onSelectGender: (GenderSelection) -> Unit,
    onBirthDateChange : (BirthDateValue) -> Unit,
    onBirthDateBlur : () -> Unit,
    onReferralCodeChange: (String) -> Unit,
    onReferralCodeBlur: () -> Unit,
    onRetry: () -> Unit,
    onErrorDismiss: () -> Unit,
    onNext: () -> Unit,
    onFinish: () -> Unit
) {
    // LaunchedEffect keyed on Unit calls onFinish once while the Success branch stays composed,
    // and OnResume is only registered outside Success, so resuming after success does not call
    // onResume.
    if (uiState.loadingState is OnboardingLoginUiState.LoadingState.Success) {
        LaunchedEffect(Unit) {
            onFinish()
        }
    } else {
        OnResume(onResume)
    }
    // The button is enabled from isReady, but it is clickable only after the launch animation ends
    // and while nothing is loading, so it can look active and still ignore taps.
    var isAnimationFinished by remember { mutableStateOf(false) }
    // The gender choice lives only in this remembered state, not in uiState, so it starts as null
    // whenever this composable enters composition.
    var gender by remember { mutableStateOf<GenderSelection?>(null) }
    val focusManager = LocalFocusManager.current
    val uriHandler = LocalUriHandler.current
    AnimatedOnboardingLayout(
        onEndLaunchAnimation = { isAnimationFinished = true },
        bottom = {
            PrimaryButton(
                stringResource(R.string.onboarding_login_next_with_agreement),
                modifier = Modifier.padding(OnboardingLayout.bottomButtonPadding),
                enabled = uiState.isReady,
                clickable = isAnimationFinished && !uiState.loadingState.isLoading(),
                onClick = {
                    focusManager.clearFocus()
                    onNext()
                },
            )
        },
        modifier = Modifier.clearFocusOnClick(),
        heading = stringResource(R.string.onboarding_login_heading),
        step = step,
        loading = uiState.loadingState.isLoading(),
        content = {
            Column(
                verticalArrangement = Arrangement.spacedBy(32.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Focus is cleared before the selection is stored and reported, so any focused
                // text field loses focus first.
                GenderFormField(
                    selection = gender,
                    onSelect = { newGender ->
                        focusManager.clearFocus()
                        gender = newGender
                        onSelectGender(newGender)
                    },
                    enabled = !uiState.loadingState.isLoading()
                )
                BirthDateFormField(
                    formState = uiState.birthDateFormState,
                    onValueChange = onBirthDateChange,
                    onBlur = onBirthDateBlur,
                    enabled = !uiState.loadingState.isLoading()
                )
                // Besides the shared loading check, this field is also locked while its own state
                // is Validating.
                ReferralCodeFormField(
                    formState = uiState.referralCodeFormState,
                    onChange = onReferralCodeChange,
                    onBlur = onReferralCodeBlur,
                    enabled = (!uiState.loadingState.isLoading() &&
                    uiState.referralCodeFormState.state != FigmaTextFieldState.Validating)
                )
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Both links clear focus first and then open an external page through the
                    // platform URI handler.
                    TextButton(
                        text = stringResource(id = R.string.onboarding_login_action_terms),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            focusManager.clearFocus()
                            uriHandler.openUri("https://app.example/company/term_use_android.html")
                        },
                    )
                    TextButton(
                        text = stringResource(id = R.string.onboarding_login_action_privacy),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            focusManager.clearFocus()
                            uriHandler.openUri("https://app.example/company/policy/app.html")
                        },
                    )
                }
            }
        }
    )

    // The safe cast yields null for every non-Error state, and the dialog appears only when the
    // Error carries a non-null reason.
    val failedResult = uiState.loadingState as? OnboardingLoginUiState.LoadingState.Error
    failedResult?.reason?.let {
        ApiErrorDialog(
            reason = it,
            onRetry = onRetry,
            onClose = onErrorDismiss,
        )
    }
}

// Invokes the callback whenever focus changes from focused to unfocused.
@Composable
fun Modifier.onBlur(
    callback: () -> Unit,
): Modifier {
    // previousFocus starts false, so only a change to a different focus value is acted on. For the
    // events false, true, true, false, the first is ignored because it matches, the first true is
    // recorded, the repeated true is skipped, and only the final false calls the callback.
    var previousFocus by remember { mutableStateOf(false) }
    // remember(callback) rebuilds the listener only when the callback changes, and previousFocus
    // is read as state inside it, so the listener always compares against the latest recorded
    // value.
    return this.then(
        Modifier.onFocusChanged(remember(callback) {
            { focusState ->
                focusState.hasFocus.takeIf { it != previousFocus }?.let { hasFocus ->
                    previousFocus = hasFocus
                    if (!hasFocus) {
                        callback()
                    }
                }
            }
        })
    )
}

/**
 * Renders the screen at step 6 with a default OnboardingLoginUiState and no-op callbacks.
 */
@Preview
@Composable
private fun OnboardingLoginContentPreview() = UiTheme {
    OnboardingLoginContent(
        step = 6,
        uiState = OnboardingLoginUiState(),
        onResume = {},
        onSelectGender = {},
        onBirthDateChange = {},
        onBirthDateBlur = {},
        onReferralCodeChange = {},
        onReferralCodeBlur = {},
        onRetry = {},
        onErrorDismiss = {},
        onNext = {},
        onFinish = {},
    )
}
