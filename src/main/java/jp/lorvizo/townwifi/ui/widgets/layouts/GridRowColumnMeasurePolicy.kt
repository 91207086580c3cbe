/*
 * Measures children along one main axis, horizontal or vertical, and shares leftover space among
 * weighted children. A first pass adds the spacing and the intrinsic main sizes of unweighted
 * children, and tracks the largest cross-axis intrinsic. The leftover space is split per unit of
 * weight. A second pass measures every child with one fixed cross size. Then the arrange callback
 * turns the measured main sizes into offsets, which are used for placement.
 */
package jp.lorvizo.townwifi.ui.widgets.layouts

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// orientation: horizontal/vertical line layout
// arrange: How to adapt remaining space
internal class GridRowColumnMeasurePolicy(
    orientation: GridRowColumnLayoutOrientation,
    private val arrange: (Int, IntArray, LayoutDirection, Density, IntArray) -> Unit,
    private val spacing: Dp,
) : MeasurePolicy {
    /**
     * Every axis helper below swaps width and height on this flag, so the measure logic is written
     * once for both orientations.
     */
    private val isHorizontal = orientation == GridRowColumnLayoutOrientation.Horizontal

    private val Constraints.mainAxisMax: Int get() = if (isHorizontal) maxWidth else maxHeight

    private val Constraints.mainAxisMin: Int get() = if (isHorizontal) minWidth else minHeight

    private val Constraints.crossAxisMax: Int get() = if (isHorizontal) maxHeight else maxWidth

    private val Constraints.crossAxisMin: Int get() = if (isHorizontal) minHeight else minWidth

    /**
     * Maps main and cross bounds onto width and height. For vertical, main 0..200 and cross 50..50
     * become width 50..50 and height 0..200.
     */
    private fun Constraints.copyOrientationIndependently(
        mainAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMin: Int,
        crossAxisMax: Int
    ): Constraints {
        return if (isHorizontal) {
            Constraints(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
        } else {
            Constraints(crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax)
        }
    }

    private fun Int.isInfinity() = this == Constraints.Infinity

    private fun Measurable.mainAxisMinIntrinsic(mainAxisSize: Int): Int {
        return if (isHorizontal) minIntrinsicWidth(mainAxisSize) else minIntrinsicHeight(
            mainAxisSize
        )
    }

    private fun Measurable.mainAxisMaxIntrinsic(mainAxisSize: Int): Int {
        return if (isHorizontal) maxIntrinsicWidth(mainAxisSize) else maxIntrinsicHeight(
            mainAxisSize
        )
    }

    private fun Measurable.crossAxisMinIntrinsic(mainAxisSize: Int): Int {
        return if (isHorizontal) maxIntrinsicHeight(mainAxisSize) else maxIntrinsicWidth(
            mainAxisSize
        )
    }

    private fun Measurable.crossAxisMaxIntrinsic(mainAxisSize: Int): Int {
        return if (isHorizontal) maxIntrinsicHeight(mainAxisSize) else maxIntrinsicWidth(
            mainAxisSize
        )
    }

    private fun Placeable.getMainAxisSize() = if (isHorizontal) width else height

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // spacing between children in pixels
        val spacingPx = spacing.roundToPx()
        var totalWeight = 0f
        // Starts from the total gap, for example three children with 8px spacing give 16. One or
        // zero children give 0.
        var xulTotalOutSize = max((measurables.size - 1) * spacingPx, 0)
        var xulOutsize = xulTotalOutSize
        // Starting at the cross minimum keeps the result from going below the incoming minimum
        // cross size.
        var maxCrossAxis = constraints.crossAxisMin
        val weightedChildren = mutableSetOf<Int>()

        measurables.forEachIndexed { index, measurable ->
            val weight = measurable.data.weight

            if (weight > 0f) {
                totalWeight += weight
                weightedChildren.add(index)
            } else {
                // An unweighted child is sized by its max intrinsic main size, queried with the
                // cross-axis maximum as the other dimension.
                val outSize = constraints.crossAxisMax.let { maxSieze ->
                    measurable.mainAxisMaxIntrinsic(maxSieze)
                }
                xulTotalOutSize += outSize

                maxCrossAxis = maxOf(
                    maxCrossAxis,
                    measurable.crossAxisMaxIntrinsic(outSize)
                )

            }
        }

        // With weights and a bounded main axis, the weighted children absorb space up to the
        // maximum; otherwise only up to the minimum. For example, max 300 with fixed content of
        // 120 (spacing included) leaves 180. The result is clamped at 0 when the content already
        // overflows.
        val remaining = max(
            0,
            if (totalWeight > 0f && !constraints.mainAxisMax.isInfinity()) {
                constraints.mainAxisMax
            } else {
                constraints.mainAxisMin
            } - xulTotalOutSize
        )

        // For example, 180 remaining with weights 1 and 2 gives 60 per unit, so the targets are 60
        // and 120.
        val sizePerWeight = if (totalWeight > 0f) {
            remaining / totalWeight
        } else {
            0f
        }

        // Weighted children can also enlarge the cross axis, using their intrinsic size at their
        // future main size.
        weightedChildren.forEach { childIndex ->
            val child = measurables[childIndex]
            maxCrossAxis = maxOf(
                maxCrossAxis,
                child.crossAxisMaxIntrinsic(
                    (child.data.weight * sizePerWeight).roundToInt()
                )
            )
        }

        // Every child is later measured at exactly this cross size, so the line is as thick as its
        // thickest child, capped by the constraint.
        val crossAxisSpace = min(maxCrossAxis, constraints.crossAxisMax)

        val arrangementSpacing = IntArray(measurables.size)

        val childrenPlaceables = ArrayList<Placeable>(measurables.size)

        measurables.forEachIndexed { index, measurable ->
            val placeable = if (weightedChildren.contains(index)) {
                // When fill is false the child may take less than its share, down to 0.
                val targetSize = (measurable.data.weight * sizePerWeight).roundToInt()
                measurable.measure(
                    constraints.copyOrientationIndependently(
                        if (measurable.data.fill) targetSize else 0,
                        targetSize,
                        crossAxisSpace,
                        crossAxisSpace
                    )
                )
            } else {
                // Unweighted children get the full main-axis maximum rather than their intrinsic
                // size, so their measured size can differ from what the first pass added up.
                measurable.measure(
                    constraints.copyOrientationIndependently(
                        0,
                        constraints.mainAxisMax,
                        crossAxisSpace,
                        crossAxisSpace
                    )
                )
            }

            // This array holds each child's measured main size and is the sizes input of the
            // arrange callback.
            arrangementSpacing[index] = placeable.getMainAxisSize()
            // Since xulOutsize started at the total spacing, it ends as the spacing plus all
            // measured main sizes.
            xulOutsize += placeable.getMainAxisSize()
            childrenPlaceables.add(placeable)
        }

        // Aligns within the container, respecting the arrangement of the subItems.
        var mainAxisLayoutSize = max(xulOutsize, constraints.mainAxisMin)

        val mainAxisPositions = IntArray(measurables.size) { 0 }

        // Offsets come only from the callback, which fills mainAxisPositions; placement below adds
        // no spacing of its own.
        arrange(mainAxisLayoutSize, arrangementSpacing, layoutDirection, this, mainAxisPositions)

        val crossAxisLayoutSize = crossAxisSpace

        return layout(
            if (isHorizontal) mainAxisLayoutSize else crossAxisLayoutSize,
            if (isHorizontal) crossAxisLayoutSize else mainAxisLayoutSize
        ) {
            // Each child sits at cross offset 0. Because each one was measured at exactly
            // crossAxisSpace, no cross alignment is needed.
            childrenPlaceables.forEachIndexed { index, placeable ->
                if (isHorizontal) {
                    placeable.place(mainAxisPositions[index], 0)
                } else {
                    placeable.place(0, mainAxisPositions[index])
                }
            }
        }
    }
}
