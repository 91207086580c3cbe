/*
 * Picks one frame size from the children's minimum intrinsic sizes, resolving width first so
 * height can be queried at it, then forces each child to that exact size.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.unit.Constraints

/**
 * 子要素の minIntrinsicWidth/Height の最大値を制約内に収めた値で枠サイズを決め、
 * 全ての子要素をそのサイズで左上に重ねて配置する Box。
 */
@Composable
fun FrameBox(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier,
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // With no children the intrinsic term is 0, so the width falls back to minWidth;
                // e.g. min 0, intrinsic 120, max 100 gives 100.
                val width = median(
                    constraints.minWidth,
                    (measurables.maxOfOrNull { it.minIntrinsicWidth(constraints.maxHeight) } ?: 0),
                    constraints.maxWidth
                )
                // Asking at the resolved width lets wrapping content report the height it needs at
                // that width.
                val height = median(
                    constraints.minHeight,
                    (measurables.maxOfOrNull { it.minIntrinsicHeight(width) } ?: 0),
                    constraints.maxHeight
                )

                // Exact constraints stretch smaller children to fill the frame.
                val childConstraints = constraints.copy(
                    minWidth = width, maxWidth = width,
                    minHeight = height, maxHeight = height
                )

                val placeables = measurables.map { it.measure(childConstraints) }

                return layout(width, height) {
                    placeables.forEach { it.place(0, 0) }
                }
            }
        }
    )
}

/**
 * The middle of the three sorted values clamps pref into [min, max]; e.g. 5, 3, 10 gives 5.
 */
private fun median(min: Int, pref: Int, max: Int) =
    listOf(min, pref, max).sorted()[1]
