/*
 * Finds two children by layoutId, "consumeButton" and "fillButton", measures them, and hands both
 * to StampCardBottomPlacement. The row spans the full max width and is as tall as the consume
 * button, so the fill button never adds height.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

private object StampCardBottomMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Minimum sizes are dropped so the button can wrap its content. first throws if no child
        // carries this id.
        val consumeButtonPlaceable = measurables
            .first { it.layoutId == "consumeButton" }
            .measure(constraints.copy(minWidth = 0, minHeight = 0))
        // Measured without bounds, so its size ignores the parent's constraints.
        val fillButtonPlaceable = measurables
            .first { it.layoutId == "fillButton" }
            .measure(Constraints())
        val width = constraints.maxWidth
        return layout(
            width,
            consumeButtonPlaceable.height,
            placementBlock = StampCardBottomPlacement(
                width,
                consumeButtonPlaceable,
                fillButtonPlaceable,
                this,
                consumeButtonPlaceable.height
            )
        )
    }
}
