/*
 * Wraps Material 3's outlined text field so that one state value drives its colors, its error flag
 * and its default trailing icon. Text, keyboard and transformation settings pass straight through
 * to Material.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle

/**
 * An outlined text field whose colors, error look and trailing icon follow [state]; [label] is
 * shown while the field is empty.
 */
@Composable
fun FigmaTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    singleLine: Boolean = false,
    state: FigmaTextFieldState = FigmaTextFieldState.None,
    style: TextStyle = LocalTextStyle.current,
    label: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = state.getTrailingIcon(),
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // label becomes Material's placeholder, not a floating label, so it disappears once text is
    // typed. trailingContent defaults to the state's icon, so passing it explicitly, even as null,
    // replaces that icon; colors and isError still follow state.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = style,
        placeholder = label,
        trailingIcon = trailingContent,
        isError = state.isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        colors = state.colors,
    )
}
