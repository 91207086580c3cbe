/*
 * Sizes the tap target from the content: the content is measured with the incoming constraints,
 * then the clickable child gets exactly the content width and the content height plus 4dp above
 * and below. The layout reports only the content size and centres the target, so the target
 * reaches past the top and bottom edges. For example, at a density of 2, content 100px high gives
 * a 116px target placed at y = -8.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

internal object StampCardItemClickableLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // first throws if no child carries the id, so both tagged children must be present.
        val contentPlaceable = measurables.first { measurable -> measurable.layoutId == ContentLayoutId }
            .measure(constraints)
        val clickablePlaceable = measurables.first { measurable -> measurable.layoutId == ClickableLayoutId }
            .measure(Constraints.fixed(
                width = contentPlaceable.width,
                height = contentPlaceable.height + 4.dp.roundToPx() * 2
            ))

        return layout(contentPlaceable.width, contentPlaceable.height) {
            clickablePlaceable.place(
                x = (contentPlaceable.width - clickablePlaceable.width) / 2,
                y = (contentPlaceable.height - clickablePlaceable.height) / 2
            )
            contentPlaceable.place(0, 0)
        }
    }
}

/**
 * These ids must match the strings used to tag the children in StampCardItem.kt.
 */
private const val ClickableLayoutId = "clickable"
private const val ContentLayoutId = "content"
