package jp.lorvizo.townwifi.ui.widgets.icons

import androidx.compose.ui.geometry.Size
import jp.lorvizo.townwifi.ui.theme.tokens.ColorTokens

/** 黒丸。 */
internal object DotIcon : FigmaIcon.PathDrawable(
    actions = listOf(
        PathAction.MoveTo(10.501f, 14.774f),
        PathAction.CubicTo(
            11.411f,
            14.774f,
            12.237f,
            14.004f,
            12.237f,
            12.898f
        ),
        PathAction.CubicTo(
            12.237f,
            11.764f,
            11.411f,
            10.994f,
            10.501f,
            10.994f
        ),
        PathAction.CubicTo(
            9.563f,
            10.994f,
            8.737f,
            11.764f,
            8.737f,
            12.898f
        ),
        PathAction.CubicTo(
            8.737f,
            14.004f,
            9.563f,
            14.774f,
            10.501f,
            14.774f
        ),
        PathAction.Close,
    ),
    intrinsicSize = Size(21f, 21f),
    defaultFillColor = ColorTokens.TextHigh,
)
