/*
 * Wraps the Material 3 floating action button, fixing its shape to a circle and defaulting its
 * container to the theme's primary color.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * contentColor is derived from containerColor through contentColorFor, so overriding only the
 * container still changes the content color.
 */
@Composable
fun FloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = UiTheme.colors.primary,
    contentColor: Color = contentColorFor(containerColor),
    content: @Composable () -> Unit,
) {
    androidx.compose.material3.FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        containerColor = containerColor,
        contentColor = contentColor,
        content = content,
    )
}
