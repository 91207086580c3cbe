/*
 * Lays children out in a four-column grid. Each item gets one fixed width of about 72dp to 82dp.
 * Columns have equal gaps, including at both edges, and rows are stacked with 16dp between them.
 * The measured rows, heights and spacing go to StampCardGridPlacement for placement.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

private object StampCardFrameGridMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val width = constraints.maxWidth
        val minItemWidth = 72.dp.roundToPx()
        val maxItemWidth = 82.dp.roundToPx()
        // The width grows from 72dp by a ninth of the space left after four minimum items, capped
        // at 82dp. For example, at density 1 with width 360, 72 + (360 - 288) / 9 = 80.
        val itemWidth =
            (minItemWidth + (width - minItemWidth * 4) / 9).coerceAtMost(maxItemWidth)
        // Five gaps, two at the edges and three between the columns. For that example, (360 - 320)
        // / 5 = 8.
        val horizontalSpacing = (width - itemWidth * 4) / 5
        val fixedWidthConstraints = Constraints.fixedWidth(itemWidth)
        val rows = measurables.map { it.measure(fixedWidthConstraints) }.chunked(4)
        val rowHeights = rows.map { it.maxOfOrNull(Placeable::height) ?: 0 }
        val verticalSpacing = 16.dp.roundToPx()
        // Spacing counts only between rows, so with no children the height is 0.
        val totalHeight =
            rowHeights.sum() + (rowHeights.size - 1).coerceAtLeast(0) * verticalSpacing
        return layout(
            width,
            totalHeight,
            placementBlock = StampCardGridPlacement(
                rows,
                rowHeights,
                verticalSpacing,
                horizontalSpacing,
                itemWidth
            )
        )
    }
}
