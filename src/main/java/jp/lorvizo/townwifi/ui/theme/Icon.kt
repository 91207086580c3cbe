/*
 * Wraps Material 3's Icon, with one overload for vectors and one for painters. Both take their
 * tint from the current content color unless the caller passes one.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Material 3 Icon, tinted with the theme's content color unless [tint] says otherwise.
 */
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // The arguments are passed by position, so their order must match Material 3's imageVector
    // overload.
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)
}

/**
 * Works the same as the vector overload, but for any Painter, such as a loaded resource.
 */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)
}
