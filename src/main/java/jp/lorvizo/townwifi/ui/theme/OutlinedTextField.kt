/*
 * Wraps Material 3's OutlinedTextField with the theme's subtitle1 text and its own color defaults.
 * Callers can pass the value, change callback, modifier, error flag and colors, but not labels or
 * other slots. OutlinedTextFieldDefaults.colors builds the color set by passing the theme colors
 * on to Material 3's own builder, and it reuses some non-error colors for the error state.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The alias lets callers name the color type without importing material3.
 */
typealias TextFieldColors = androidx.compose.material3.TextFieldColors

/**
 * Material 3 OutlinedTextField in the theme's colors and subtitle1 text.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) {
    // textStyle is fixed to subtitle1, so callers cannot change the typography here; isError
    // switches Material 3 to the error colors below.
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = UiTheme.typography.subtitle1,
        isError = isError,
        colors = colors,
    )
}

/**
 * There are no separate parameters for the error text or error placeholder: errorTextColor is set
 * to focusedTextColor and errorPlaceholderColor to unfocusedPlaceholderColor. An error state
 * therefore changes only the cursor, the border and the trailing icon (by default textError),
 * while the error leading icon stays textMedium like the others. For example, if a caller passes
 * focusedTextColor, the error text changes to that color too. Container colors are not passed, so
 * Material 3's defaults are used for them.
 */
object OutlinedTextFieldDefaults {
    /**
     * Material 3's outlined colors with the theme's text, border, icon and placeholder colors.
     */
    @Composable
    fun colors(
        focusedTextColor: Color = UiTheme.colors.textHigh,
        unfocusedTextColor: Color = UiTheme.colors.textHigh,
        disabledTextColor: Color = UiTheme.colors.textDisabled,
        cursorColor: Color = UiTheme.colors.primary,
        errorCursorColor: Color = UiTheme.colors.textError,
        focusedBorderColor: Color = UiTheme.colors.primary,
        unfocusedBorderColor: Color = UiTheme.colors.line,
        disabledBorderColor: Color = UiTheme.colors.line,
        errorBorderColor: Color = UiTheme.colors.textError,
        focusedLeadingIconColor: Color = UiTheme.colors.textMedium,
        unfocusedLeadingIconColor: Color = UiTheme.colors.textMedium,
        disabledLeadingIconColor: Color = UiTheme.colors.textDisabled,
        errorLeadingIconColor: Color = UiTheme.colors.textMedium,
        focusedTrailingIconColor: Color = UiTheme.colors.textMedium,
        unfocusedTrailingIconColor: Color = UiTheme.colors.textMedium,
        disabledTrailingIconColor: Color = UiTheme.colors.textDisabled,
        errorTrailingIconColor: Color = UiTheme.colors.textError,
        focusedPlaceholderColor: Color = UiTheme.colors.textDisabled,
        unfocusedPlaceholderColor: Color = UiTheme.colors.textDisabled,
        disabledPlaceholderColor: Color = UiTheme.colors.textDisabled,
    ): TextFieldColors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
        focusedTextColor = focusedTextColor,
        unfocusedTextColor = unfocusedTextColor,
        disabledTextColor = disabledTextColor,
        errorTextColor = focusedTextColor,
        cursorColor = cursorColor,
        errorCursorColor = errorCursorColor,
        focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor,
        disabledBorderColor = disabledBorderColor,
        errorBorderColor = errorBorderColor,
        focusedLeadingIconColor = focusedLeadingIconColor,
        unfocusedLeadingIconColor = unfocusedLeadingIconColor,
        disabledLeadingIconColor = disabledLeadingIconColor,
        errorLeadingIconColor = errorLeadingIconColor,
        focusedTrailingIconColor = focusedTrailingIconColor,
        unfocusedTrailingIconColor = unfocusedTrailingIconColor,
        disabledTrailingIconColor = disabledTrailingIconColor,
        errorTrailingIconColor = errorTrailingIconColor,
        focusedPlaceholderColor = focusedPlaceholderColor,
        unfocusedPlaceholderColor = unfocusedPlaceholderColor,
        disabledPlaceholderColor = disabledPlaceholderColor,
        errorPlaceholderColor = unfocusedPlaceholderColor,
    )
}
