/*
 * Draws a labelled birth date input, taking its text field state and error message from a
 * BirthDateFormState. The field keeps no state of its own. Edits go out through onValueChange and
 * focus loss through onBlur, so the caller must build a new form state and pass it back.
 */
package jp.lorvizo.townwifi.ui.widget.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview

import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.onboarding.login.onBlur
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.controls.FigmaFormField

@Composable
fun BirthDateFormField(
    formState: BirthDateFormState,
    onValueChange: (BirthDateValue) -> Unit,
    onBlur: () -> Unit,
    enabled: Boolean = true
) {
    FigmaFormField(
        legend = stringResource(id = R.string.profile_birthdate),
        error = formState.errorReason?.let {
            {
                Text(text = stringResource(id = it.resId))
            }
        },
        content = {
            ProvideTextStyle(
                value = UiTheme.typography.subtitle1.copy(fontFamily = FontFamily.Monospace)
            ) {
                BirthDateTextField(
                    value = formState.value,
                    onValueChange = onValueChange,
                    state = formState.state,
                    modifier = Modifier.fillMaxWidth().onBlur(onBlur),
                    enabled = enabled
                )
            }
        }
    )
}

@Composable
@Preview
private fun BirthDateFormFieldPreview() {
    // Uses the no-argument form state, which has state None and no error reason, so no message
    // appears.
    UiTheme {
        BirthDateFormField(
            formState = BirthDateFormState(),
            onValueChange = {},
            onBlur = {}
        )
    }
}
