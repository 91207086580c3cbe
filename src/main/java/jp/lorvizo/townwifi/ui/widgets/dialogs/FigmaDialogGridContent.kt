/*
 * Builds the body of a dialog grid column. Each non-null slot is emitted in the order title,
 * message, extra, and a null slot emits nothing. Title and message get centered text styles from
 * the theme, while extra inherits the caller's styles.
 */
package jp.lorvizo.townwifi.ui.widgets.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.style.TextAlign
import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.ProvideTextStyle
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope

/**
 * [GridColumnScope] content which consists of
 * [title] text, [message] text, and optional [extra] field if any.
 */
@Suppress("FunctionName")
internal fun FigmaDialogGridContent(
    title: (@Composable () -> Unit)?,
    message: (@Composable () -> Unit)?,
    extra: (@Composable () -> Unit)?,
): @Composable GridColumnScope.() -> Unit = {
    if (title != null) {
        // The title uses the bold h6 style with centered alignment.
        ProvideTextStyle(
            value = UiTheme.typography.h6Bold.copy(
                textAlign = TextAlign.Center,
            ),
            content = title,
        )
    }

    if (message != null) {
        // The message gets both a centered body2 style and the medium text color, provided
        // together for its content.
        CompositionLocalProvider(
            LocalTextStyle provides UiTheme.typography.body2.copy(
                textAlign = TextAlign.Center,
            ),
            LocalContentColor provides UiTheme.colors.textMedium,
        ) {
            message()
        }
    }

    if (extra != null) {
        extra()
    }
}
