/*
 * Wraps Material 3's AlertDialog so each dialog gets the theme's container and text colors and the
 * theme's text styles without setting them itself.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Material 3 AlertDialog in the theme's colors; the title takes h6Bold and the text body2.
 */
@Composable
fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
) {
    // The ?.let keeps a missing title or text as null, so Material 3 leaves that slot out instead
    // of laying out an empty styled block.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        modifier = modifier,
        dismissButton = dismissButton,
        title = title?.let { { ProvideTextStyle(UiTheme.typography.h6Bold, it) } },
        text = text?.let { { ProvideTextStyle(UiTheme.typography.body2, it) } },
        containerColor = UiTheme.colors.fieldWhite,
        titleContentColor = UiTheme.colors.textHigh,
        textContentColor = UiTheme.colors.textMedium,
    )
}
