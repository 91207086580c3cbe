/*
 * Holds three composable lambdas for fixed form-field pieces: a text field with a constant value
 * and theme colours, an error message line, and a text field flagged as an error. Both text fields
 * pass empty change callbacks, so typing never alters the shown value.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.OutlinedTextField
import jp.lorvizo.townwifi.ui.theme.OutlinedTextFieldDefaults
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

object ComposableSingletonsFigmaFormFieldKt {
    internal val fixedValueTextField: @Composable (() -> Unit) = {
        OutlinedTextField(
            value = "12345678",
            onValueChange = {},
            colors = OutlinedTextFieldDefaults.colors(
                unfocusedBorderColor = UiTheme.colors.line,
                focusedPlaceholderColor = UiTheme.colors.textDisabled,
                unfocusedPlaceholderColor = UiTheme.colors.textDisabled,
                disabledTextColor = UiTheme.colors.textHigh,
                disabledBorderColor = UiTheme.colors.line,
                disabledTrailingIconColor = UiTheme.colors.textMedium,
            ),
        )
    }

    internal val invalidCodeErrorText: @Composable (() -> Unit) = {
        Text("無効な招待コードです")
    }

    internal val errorTextField: @Composable (() -> Unit) = {
        OutlinedTextField(
            value = "00000000",
            onValueChange = {},
            isError = true,
        )
    }
}
