/*
 * Measures a row in two passes: intrinsic queries set the total width and one shared height, then
 * each child is measured with identical fixed constraints and placed left to right.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

// Places children in equal-width columns separated by a fixed gap, all as tall as the tallest child.
internal val MysokuPlanDetailRowMeasurePolicy =
    MeasurePolicy { measurables, constraints ->
        if (measurables.isEmpty()) {
            // With no children, it reports the smallest allowed size and places nothing.
            return@MeasurePolicy layout(constraints.minWidth, constraints.minHeight) {}
        }
        val horizontalGapInPx = 32.dp.roundToPx()
        val totalGaps = horizontalGapInPx * (measurables.size - 1)
        val naturalTotalWidth =
            (measurables.maxOfOrNull { it.maxIntrinsicWidth(constraints.maxHeight) } ?: 0) *
                measurables.size + totalGaps
        // Three children at most 100px wide with 32px gaps give 364px, cut to 300px if maxWidth is
        // 300.
        val finalTotalWidth = maxOf(minOf(constraints.maxWidth, naturalTotalWidth), constraints.minWidth)
        // Integer division can leave pixels unused at the right edge, e.g. 236/3 gives 78.
        val columnWidth = (finalTotalWidth - totalGaps) / measurables.size
        val rowHeight =
            measurables.maxOfOrNull { it.minIntrinsicHeight(columnWidth) } ?: 0
        val placeables =
            measurables.map { measurable ->
                val tightConstraints =
                    Constraints.fixed(width = columnWidth, height = rowHeight)
                measurable.measure(tightConstraints)
            }
        layout(finalTotalWidth, rowHeight) {
            var currentX = 0
            placeables.forEach { placeable ->
                placeable.placeRelative(x = currentX, y = 0)
                currentX += columnWidth + horizontalGapInPx
            }
        }
    }
