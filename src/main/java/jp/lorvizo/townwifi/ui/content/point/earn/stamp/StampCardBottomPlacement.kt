/*
 * Centres the consume button at the top and puts the fill button in the lower right, 12dp above
 * the bottom edge.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp

internal class StampCardBottomPlacement(
    private val width: Int,
    private val consumeButtonPlaceable: Placeable,
    private val fillButtonPlaceable: Placeable,
    private val measureScope: MeasureScope,
    private val height: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        val consumeX = (width - consumeButtonPlaceable.width) / 2
        val consumeRight = consumeX + consumeButtonPlaceable.width
        consumeButtonPlaceable.place(consumeX, 0)
        // x is the larger of two values, 12dp in from the right edge or centred in the space right
        // of the consume button, then capped at the right edge. For example, at density 1 with
        // width 400, consume spanning 100..300 and fill 60 wide, max(328, 320) gives 328.
        fillButtonPlaceable.place(
            x = maxOf(
                width - fillButtonPlaceable.width - with(measureScope) { 12.dp.roundToPx() },
                (width + consumeRight - fillButtonPlaceable.width) / 2
            ).coerceAtMost(width - fillButtonPlaceable.width),
            y = height - fillButtonPlaceable.height - with(measureScope) { 12.dp.roundToPx() }
        )
    }
}
