/*
 * Defines the balloon's geometry as a Compose Shape. Both methods split the height into a body and
 * a pointer strip of anchorHeight through getContentTopAndBottom, with the strip at the bottom for
 * TOP and at the top for BOTTOM. createOutline gives Compose a rounded rectangle covering the body
 * only. createPath traces the full outline clockwise from the top-left corner, inserting the
 * triangle on the top or bottom edge. The horizontal position of the pointer is clamped there so
 * it never runs into a rounded corner.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/**
 * anchorX is the pointer's centre measured from the left edge; neither method reads
 * layoutDirection, so the edge does not flip for right-to-left layouts.
 */
data class BalloonShape(
    val anchorX: Dp,
    val position: Balloon.Position,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        // For example, with a height of 100px and an anchorHeight of 15px, TOP gives a body from 0
        // to 85 and BOTTOM gives a body from 15 to 100.
        val (topY, bottomY) = size.getContentTopAndBottom(density)
        return Outline.Rounded(
            roundRect = RoundRect(
                rect = Rect(Offset(0f, topY), Size(size.width, bottomY - topY)),
                cornerRadius = with(density) {
                    CornerRadius(Balloon.cornerRadius.toPx())
                },
            ),
        )
    }

    fun createPath(
        size: Size,
        density: Density,
    ): Path {
        return density.run {
            val path = Path()
            val corner = Balloon.cornerRadius.toPx()
            val anchorWidth = Balloon.anchorWidth.toPx()
            val anchorHeight = Balloon.anchorHeight.toPx()
            // The clamp keeps the triangle base between the corners. At these constants the centre
            // stays within [16dp, width − 16dp], so an anchorX of 0dp becomes 16dp. The width must
            // be at least 32dp, or coerceIn throws because its range is empty.
            val anchorCenterX = this@BalloonShape.anchorX.toPx()
                .coerceIn(
                    anchorWidth / 2 + corner,
                    size.width - anchorWidth / 2 - corner,
                )

            val (topY, bottomY) = size.getContentTopAndBottom(density)

            // Top left corner
            path.arcTo(
                Rect(Offset(corner, topY + corner), radius = corner),
                startAngleDegrees = 180f,
                sweepAngleDegrees = 90f,
                forceMoveTo = true,
            )

            // Top anchor
            if (position == Balloon.Position.BOTTOM) {
                // The apex sits at topY − anchorHeight, which is 0 for BOTTOM, so the pointer
                // reaches the top of the size.
                path.lineTo(anchorCenterX - anchorWidth / 2, topY)
                path.lineTo(anchorCenterX, topY - anchorHeight)
                path.lineTo(anchorCenterX + anchorWidth / 2, topY)
            }

            // Top right corner
            path.lineTo(size.width - corner, topY)
            path.arcTo(
                Rect(Offset(size.width - corner, topY + corner), radius = corner),
                startAngleDegrees = -90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false,
            )

            // Bottom right corner
            path.lineTo(size.width, bottomY - corner)
            path.arcTo(
                Rect(Offset(size.width - corner, bottomY - corner), radius = corner),
                startAngleDegrees = 0f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false,
            )

            // Bottom Anchor
            if (position == Balloon.Position.TOP) {
                // The apex sits at bottomY + anchorHeight, which equals the full height for TOP.
                path.lineTo(anchorCenterX + anchorWidth / 2, bottomY)
                path.lineTo(anchorCenterX, bottomY + anchorHeight)
                path.lineTo(anchorCenterX - anchorWidth / 2, bottomY)
            }

            // Bottom left corner
            path.lineTo(0f, bottomY)
            path.arcTo(
                Rect(Offset(corner, bottomY - corner), radius = corner),
                startAngleDegrees = 90f,
                sweepAngleDegrees = 90f,
                forceMoveTo = false,
            )
            path
        }
    }

    /**
     * Returns the body's top and bottom y in pixels for the current position.
     */
    private fun Size.getContentTopAndBottom(density: Density): Pair<Float, Float> {
        val anchorHeight = with(density) { Balloon.anchorHeight.toPx() }
        return when (position) {
            Balloon.Position.TOP -> 0f to height - anchorHeight
            Balloon.Position.BOTTOM -> anchorHeight to height
        }
    }
}
