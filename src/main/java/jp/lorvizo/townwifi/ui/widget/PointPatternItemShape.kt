/*
 * Builds the outline of one item in a horizontal chain. First items get rounded left corners and
 * last items get rounded right corners. Other edges get an arrow point on the right and a notch on
 * the left, so neighbours interlock. The path is traced clockwise: from the top right, down the
 * right edge, across the bottom, up the left edge, then closed.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

internal data class PointPatternItemShape(
    val isFirst: Boolean,
    val isLast: Boolean
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline = Outline.Generic(createPath(size, density))

    fun createPath(size: Size, density: Density): Path = with(density) {
        val padding = 4.dp
        val width = padding.toPx()
        // The square that bounds each 4dp-radius corner arc is 8dp on a side.
        val outerBox = Size(width, width) * 2f
        // Arrow and notch sizes scale with width relative to 80dp. For example, a 120dp item gives
        // a ratio of 1.5, so the tip sticks out 3dp and the arrow's base sits 9dp in from the
        // right.
        val ratio = size.width / 80.dp.toPx()

        val path = Path()
        if (isLast) {
            path.moveTo(size.width - padding.toPx(), 0f)
            path.arcTo(
                rect = Rect(Offset(size.width - outerBox.width, 0f), outerBox),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            path.lineTo(size.width, size.height - padding.toPx())
            path.arcTo(
                rect = Rect(
                    offset = Offset(size.width - outerBox.width, size.height - outerBox.height),
                    size = outerBox
                ),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        } else {
            // Arrow point on the right edge
            path.moveTo(size.width - 6.dp.toPx() * ratio, 0f)
            // The tip lies beyond the item's right bounds, halfway down.
            path.lineTo(size.width + 2.dp.toPx() * ratio, size.height / 2)
            path.lineTo(size.width - 6.dp.toPx() * ratio, size.height)
        }
        if (isFirst) {
            path.lineTo(width, size.height)
            path.arcTo(
                rect = Rect(Offset(0f, size.height - outerBox.height), outerBox),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
            path.lineTo(0f, padding.toPx())
            path.arcTo(
                rect = Rect(Offset.Zero, outerBox),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false
            )
        } else {
            // Notch on the left edge matching the previous item's arrow
            path.lineTo(-2.dp.toPx() * ratio, size.height)
            // The notch mirrors the arrow: its corners sit 2dp (scaled) left of the bounds and it
            // reaches 6dp in. A neighbour's tip fits it when both items scale the same way.
            path.lineTo(6.dp.toPx() * ratio, size.height / 2)
            path.lineTo(-2.dp.toPx() * ratio, 0f)
        }
        // Closing draws the last straight segment back to the starting point at the top right.
        path.close()
        path
    }
}
