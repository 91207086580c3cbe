/*
 * A filled 24 by 24 circle used as the background of NumberIcon. It can be drawn directly on a
 * DrawScope or added as a path to an ImageVector. Both routes produce the same circle, with radius
 * 12 and centre (12, 12). The direct draw uses the tint if one is given and otherwise the primary
 * color token. The vector path always uses the primary color token.
 */
package jp.lorvizo.townwifi.ui.widgets.icons

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import jp.lorvizo.townwifi.ui.theme.tokens.ColorTokens

internal object NumberCircleIcon : FigmaIcon.Drawable {
    private val defaultColor: Color = ColorTokens.Primary

    override val intrinsicSize: Size = Size(24f, 24f)

    override fun DrawScope.draw(tintColor: Color?) {
        drawCircle(
            color = tintColor ?: defaultColor,
            radius = intrinsicSize.minDimension / 2,
            center = intrinsicSize.center
        )
    }

    override fun ImageVector.Builder.addDrawable() {
        val brush = SolidColor(defaultColor)
        val strokeCap = DefaultStrokeLineCap
        val strokeJoin = DefaultStrokeLineJoin
        val fillType = DefaultFillType
        // Full circle of radius 12 drawn as two half arcs
        val path = PathBuilder().apply {
            // The path starts at the left edge, halfway down. The first arc sweeps to (24, 12),
            // and the second arc moves back by -24 to the starting point.
            moveTo(0.0f, 12.0f)
            arcToRelative(
                12.0f,
                12.0f,
                0.0f,
                false,
                true,
                24.0f,
                0.0f,
            )
            arcToRelative(
                12.0f,
                12.0f,
                0.0f,
                true,
                true,
                -24.0f,
                0.0f,
            )
        }
        // Only the fill is set. Because stroke is null, the stroke width, cap, join and miter
        // values have no visible effect.
        addPath(
            pathData = path.nodes,
            pathFillType = fillType,
            name = "",
            fill = brush,
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = strokeCap,
            strokeLineJoin = strokeJoin,
            strokeLineMiter = 4.0f,
        )
    }
}
