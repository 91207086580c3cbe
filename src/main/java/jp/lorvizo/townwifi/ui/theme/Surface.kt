/*
 * Wraps Material 3's two Surface forms, a plain one and a clickable one, with the theme's white as
 * the default color. In the plain form, elevation becomes Material 3's shadowElevation; the
 * clickable form has no shadow parameter.
 */
package jp.lorvizo.townwifi.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Material 3 Surface in the theme's white; [elevation] casts a shadow, [tonalElevation] tints.
 */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = UiTheme.colors.fieldWhite,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = 0.dp,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // contentColorFor looks the color up in Material 3's color scheme; a color not found there
    // gives the current LocalContentColor.
    androidx.compose.material3.Surface(
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = elevation,
        content = content,
    )
}

/**
 * A clickable Surface.
 */
@Composable
fun Surface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(0.dp),
    color: Color = UiTheme.colors.fieldWhite,
    contentColor: Color = contentColorFor(color),
    tonalElevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    // shadowElevation is not passed, so Material 3's default of 0.dp applies and a clickable
    // surface never casts a shadow; a corner radius of 0.dp draws the same as RectangleShape.
    androidx.compose.material3.Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = color,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        content = content,
    )
}
