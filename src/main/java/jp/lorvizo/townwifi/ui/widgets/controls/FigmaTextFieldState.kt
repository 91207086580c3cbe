/*
 * Links each validation state of a text field to its trailing icon, its colors and its error flag,
 * and takes all icons and colors from FigmaTextFieldDefaults.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.ui.theme.TextFieldColors
import jp.lorvizo.townwifi.ui.theme.UiTheme

enum class FigmaTextFieldState {
    None,
    Validating,
    Valid,
    Error;

    fun getTrailingIcon(): (@Composable () -> Unit)? {
        return when (this) {
            None -> null
            Validating -> FigmaTextFieldDefaults.validatingTrailingIcon()
            Valid -> FigmaTextFieldDefaults.validTrailingIcon()
            Error -> FigmaTextFieldDefaults.errorTrailingIcon()
        }
    }

    val colors: TextFieldColors
        @Composable
        get() = when (this) {
            None,
            Validating,
            Error -> FigmaTextFieldDefaults.colors()

            // Only Valid departs from the default colors, tinting the trailing icon primary
            // instead of textMedium.
            Valid -> FigmaTextFieldDefaults.colors(
                trailingIconColor = UiTheme.colors.primary
            )
        }

    val isError: Boolean
        get() = this == Error
}
