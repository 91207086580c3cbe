/*
 * Stacks all children on top of one another at the top-left corner and tags the whole layout with
 * the given layout id, so that a parent layout can find it by that id. The layout takes the size
 * of its largest child.
 */
package jp.lorvizo.townwifi.ui.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

@Composable
fun LayoutWithId(
    layoutId: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Layout(
        content = content,
        modifier = modifier.layoutId(layoutId),
        measurePolicy = object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints
            ): MeasureResult {
                // Each child is measured with the parent's constraints unchanged, so each one may
                // grow as large as the parent allows.
                val placeables = measurables.map { it.measure(constraints) }

                // Width and height are maximised independently: children of 40x10 and 20x30 give a
                // 40x30 layout. With no children, the layout is 0x0.
                val width = placeables.maxOfOrNull(Placeable::width) ?: 0
                val height = placeables.maxOfOrNull(Placeable::height) ?: 0

                // Every child is placed at (0, 0) in list order, so later children are drawn over
                // earlier ones.
                return layout(width, height) {
                    placeables.forEach { placeable ->
                        placeable.place(0, 0)
                    }
                }
            }
        }
    )
}
