/*
 * Renders the onboarding referral-code input, a single-line text field inside a form field. The
 * form field's legend comes from a string resource, and it shows an error slot only when the
 * supplied form state carries an error reason. The typed text lives in local composable state.
 * Each edit and each focus loss are reported upward through the callbacks, so the caller can
 * validate them and pass back a new form state.
 */
package jp.lorvizo.townwifi.ui.content.onboarding.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaFormField
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextField
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaTextFieldState

@Composable
fun ReferralCodeFormField(
    formState: OnboardingLoginUiState.ReferralCodeFormState,
    onChange: (String) -> Unit,
    onBlur: () -> Unit,
    enabled: Boolean = true,
) {
    // The field's text is held here rather than in formState, so it survives recomposition but
    // starts empty again if this composable leaves the composition; the caller sees it only
    // through onChange.
    var referralCode by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current

    FigmaFormField(
        legend = stringResource(R.string.onboarding_login_referral_code),
        content = {
            ProvideTextStyle(UiTheme.typography.subtitle1) {
                // Each keystroke updates the local text first and then calls onChange with the
                // same string. Capitalization and autocorrect are off so the code is passed on as
                // typed, and Done clears focus.
                FigmaTextField(
                    value = referralCode,
                    onValueChange = {
                        referralCode = it
                        onChange(it)
                    },
                    singleLine = true,
                    state = formState.state,
                    modifier = Modifier.fillMaxWidth().onBlur(onBlur),
                    label = { Text("ZU872D") },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = false,
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = { focusManager.clearFocus() }
                    ),
                    enabled = enabled,
                )
            }
        },
        error = when (val errorReason = formState.errorReason) {
            // A null error reason passes null, so FigmaFormField gets no error content; otherwise
            // a lambda is built that shows the reason's string resource.
            null -> null
            else -> {
                {
                    Text(text = stringResource(errorReason.resId))
                }
            }
        }
    )
}

@Preview
@Composable
private fun ReferralCodeFormFieldPreview() {
    UiTheme {
        // The preview uses a remembered state with FigmaTextFieldState.None, no error and no-op
        // callbacks, so only the empty default field appears.
        val formState = remember {
            OnboardingLoginUiState.ReferralCodeFormState(
                state = FigmaTextFieldState.None,
                errorReason = null
            )
        }
        ReferralCodeFormField(
            formState = formState,
            onChange = { },
            onBlur = { },
        )
    }
}
