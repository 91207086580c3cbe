/*
 * Wraps Material 3's dropdown menu and menu item with fewer parameters. The menu passes its
 * column-scoped content on unchanged. The item takes a plain string and shows it through this
 * package's Text. The caller holds the expanded flag and must clear it in onDismissRequest.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset

/** Envoltorio del DropdownMenu de Material 3. */
@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    content: @Composable ColumnScope.() -> Unit,
): Unit = androidx.compose.material3.DropdownMenu(expanded, onDismissRequest = onDismissRequest, modifier = modifier, offset = offset, content = content)

/** Ítem de DropdownMenu con texto. */
@Composable
fun DropdownMenuItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
): Unit = androidx.compose.material3.DropdownMenuItem(text = { Text(text) }, onClick = onClick, modifier = modifier)

/**
 * Only the IDE preview tooling renders this composable.
 */
@Preview
@Composable
fun DropdownMenuPreview() {
    // The theme is applied with an empty body, so no menu is drawn.
    UiTheme { }
}
