/*
 * Lays out a labelled form field as a top-aligned, start-aligned column with a legend row, then
 * the field content, then an optional error line. The string overload wraps its legend in Text and
 * hands off to the slot-based overload. That overload sets text style and content color through
 * composition locals, so each slot's Text takes on its look without being passed a style.
 */
package jp.lorvizo.townwifi.ui.widgets.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.lorvizo.townwifi.ui.theme.LocalContentColor
import jp.lorvizo.townwifi.ui.theme.LocalTextStyle
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

@Composable
fun FigmaFormField(
    legend: String,
    modifier: Modifier = Modifier,
    error: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // Wrapping the string in a Text lambda leaves all layout and styling to the RowScope overload,
    // so both entry points render the same way.
    FigmaFormField(
        legend = { Text(text = legend) },
        modifier = modifier,
        error = error,
        content = content,
    )
}

@Composable
fun FigmaFormField(
    legend: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
    error: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CompositionLocalProvider(
            LocalTextStyle provides UiTheme.typography.subtitle2,
            LocalContentColor provides UiTheme.colors.textMedium,
        ) {
            // Bottom alignment lines up legend items of different heights along their bottom
            // edges.
            Row(
                verticalAlignment = Alignment.Bottom,
            ) {
                legend()
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        CompositionLocalProvider(
            LocalTextStyle provides UiTheme.typography.subtitle1,
            LocalContentColor provides UiTheme.colors.textHigh,
        ) {
            content()
        }
        // With no error slot, neither the 4 dp gap nor the error line is emitted, so the field
        // ends right after its content.
        if (error != null) {
            Spacer(modifier = Modifier.height(4.dp))
            CompositionLocalProvider(
                LocalTextStyle provides UiTheme.typography.caption,
                LocalContentColor provides UiTheme.colors.textError,
            ) {
                error()
            }
        }
    }
}

@Preview
@Composable
private fun FigmaFormFieldPreview() {
    UiTheme {
        FigmaFormField(
            legend = { Text(text = "Legend") },
            error = { Text(text = "Error") },
            content = { Text(text = "Content") },
        )
    }
}
