/*
 * Measures a "content" child and an "overlay" child at one fixed width. It then stacks the overlay
 * over the content, centred, through StampCardOverlayPlacement.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

private object StampCardLayoutMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The width is the max width minus 16dp on each side, but never below 304dp, so it can
        // exceed the incoming max width.
        val width =
            (constraints.maxWidth - (16.dp * 2).roundToPx()).coerceAtLeast(304.dp.roundToPx())
        val fixedWidthConstraints = Constraints.fixedWidth(width)
        val contentPlaceable = measurables.first { it.layoutId == "content" }
            .measure(fixedWidthConstraints)
        // The overlay is made at least as tall as the content, so it covers the content fully.
        val overlayPlaceable = measurables.first { it.layoutId == "overlay" }
            .measure(fixedWidthConstraints.copy(minHeight = contentPlaceable.height))
        val height = maxOf(contentPlaceable.height, overlayPlaceable.height)
        return layout(
            width,
            height,
            placementBlock = StampCardOverlayPlacement(contentPlaceable, width, overlayPlaceable, height)
        )
    }
}
