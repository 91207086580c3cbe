package jp.lorvizo.townwifi.ui.content.onboarding.login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState

/**
 * Both lambdas are built once with the object and shared by every caller. invalidCodePreview sets errorReason
 * and state in two copies, so the sample carries the INVALID reason and the Error field state
 * together.
 */
object ReferralCodeFormFieldSingletons {
    // Placeholder text of the referral code field.
    internal val placeholder: @Composable (() -> Unit) = {
        Text(
          	text = stringResource(R.string.onboarding_login_referral_code_placeholder),
        )
    }

    // Sample field showing the invalid referral code error.
    internal val invalidCodePreview: @Composable (() -> Unit) = {
        ReferralCodeFormField(
          	formState = OnboardingLoginUiState.ReferralCodeFormState().copy(
          		errorReason = ReferralCodeErrorReason.INVALID,
          	).copy(
          		state = FigmaTextFieldState.Error,
          	),
          	onChange = {},
          	onBlur = {},
        )
    }
}
