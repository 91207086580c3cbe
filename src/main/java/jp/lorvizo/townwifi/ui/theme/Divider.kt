/*
 * Draws a horizontal rule through Material 3 HorizontalDivider, by default one dp thick in the
 * theme's line color.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Divider(
    modifier: Modifier = Modifier,
    thickness: Dp = 1.dp,
    color: Color = UiTheme.colors.line,
) {
    androidx.compose.material3.HorizontalDivider(modifier, thickness, color)
}
