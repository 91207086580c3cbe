/*
 * Supplies the color sets and trailing-icon slots for the app's outlined text fields, with every
 * default color taken from the UiTheme palette. Both color builders pass their arguments into
 * OutlinedTextFieldDefaults.colors, so callers get the theme's TextFieldColors type. The icon
 * helpers come in pairs. A no-argument form returns a composable lambda that draws the icon. A
 * Boolean form returns that lambda or null, so a caller can drop the icon from a nullable trailing
 * slot.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.OutlinedTextFieldDefaults
import jp.lorvizo.townwifi.ui.theme.TextFieldColors
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.R

object FigmaTextFieldDefaults {
    /**
     * Each single parameter fills both the focused and the unfocused slot: textColor sets both
     * focusedTextColor and unfocusedTextColor. As a result, focus changes only the border color.
     * errorLeadingIconColor defaults to leadingIconColor, so an error leaves the leading icon
     * unchanged while the trailing icon turns textError.
     */
    @Composable
    fun colors(
        textColor: Color = UiTheme.colors.textHigh,
        disabledTextColor: Color = UiTheme.colors.textDisabled,
        cursorColor: Color = UiTheme.colors.primary,
        errorCursorColor: Color = UiTheme.colors.textError,
        focusedBorderColor: Color = UiTheme.colors.primary,
        unfocusedBorderColor: Color = UiTheme.colors.line,
        disabledBorderColor: Color = UiTheme.colors.line,
        errorBorderColor: Color = UiTheme.colors.textError,
        leadingIconColor: Color = UiTheme.colors.textMedium,
        disabledLeadingIconColor: Color = UiTheme.colors.textDisabled,
        errorLeadingIconColor: Color = leadingIconColor,
        trailingIconColor: Color = UiTheme.colors.textMedium,
        disabledTrailingIconColor: Color = UiTheme.colors.textDisabled,
        errorTrailingIconColor: Color = UiTheme.colors.textError,
        placeholderColor: Color = UiTheme.colors.textDisabled,
        disabledPlaceholderColor: Color = UiTheme.colors.textDisabled,
    ): TextFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = textColor,
        unfocusedTextColor = textColor,
        disabledTextColor = disabledTextColor,
        cursorColor = cursorColor,
        errorCursorColor = errorCursorColor,
        focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor,
        disabledBorderColor = disabledBorderColor,
        errorBorderColor = errorBorderColor,
        focusedLeadingIconColor = leadingIconColor,
        unfocusedLeadingIconColor = leadingIconColor,
        disabledLeadingIconColor = disabledLeadingIconColor,
        errorLeadingIconColor = errorLeadingIconColor,
        focusedTrailingIconColor = trailingIconColor,
        unfocusedTrailingIconColor = trailingIconColor,
        disabledTrailingIconColor = disabledTrailingIconColor,
        errorTrailingIconColor = errorTrailingIconColor,
        focusedPlaceholderColor = placeholderColor,
        unfocusedPlaceholderColor = placeholderColor,
        disabledPlaceholderColor = disabledPlaceholderColor,
    )

    // Only the disabled state colors are customized.
    @Composable
    fun clickableColors(
        textColor: Color = UiTheme.colors.textHigh,
        borderColor: Color = UiTheme.colors.line,
        leadingIconColor: Color = UiTheme.colors.textMedium,
        trailingIconColor: Color = UiTheme.colors.textMedium,
        placeholderColor: Color = UiTheme.colors.textDisabled,
    ): TextFieldColors = OutlinedTextFieldDefaults.colors(
        disabledTextColor = textColor,
        disabledBorderColor = borderColor,
        disabledLeadingIconColor = leadingIconColor,
        disabledTrailingIconColor = trailingIconColor,
        disabledPlaceholderColor = placeholderColor,
    )

    /**
     * Returns null when not validating, so the trailing slot stays empty instead of holding a
     * lambda that draws nothing.
     */
    fun validatingTrailingIcon(
        isValidating: Boolean
    ): (@Composable () -> Unit)? {
        // Calls the no-argument overload of the same name, which Kotlin picks by the empty
        // argument list, so this is not a recursive call.
        return if (isValidating) validatingTrailingIcon() else null
    }

    fun validTrailingIcon(isValid: Boolean): (@Composable () -> Unit)? {
        return if (isValid) validTrailingIcon() else null
    }

    /**
     * Follows the same null-or-lambda pattern as the other Boolean overloads, keyed on the error
     * flag.
     */
    fun errorTrailingIcon(isError: Boolean): (@Composable () -> Unit)? {
        return if (isError) errorTrailingIcon() else null
    }

    /**
     * Each call builds a new lambda, and the fixed English contentDescription is what
     * accessibility services read out for the icon.
     */
    fun errorTrailingIcon(): @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_error_s),
            contentDescription = "error",
        )
    }

    fun validTrailingIcon(): @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_valid_xs),
            contentDescription = "valid",
        )
    }

    /**
     * No progress value is passed, so this is the indeterminate, continuously spinning form of the
     * indicator.
     */
    fun validatingTrailingIcon(): @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            strokeWidth = 1.4.dp
        )
    }
}
