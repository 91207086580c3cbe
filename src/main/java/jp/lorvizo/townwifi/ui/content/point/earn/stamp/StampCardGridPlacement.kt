/*
 * Places measured rows from top to bottom. Each item sits at a fixed column stride that starts one
 * gap in from the left edge.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.Placeable

internal class StampCardGridPlacement(
    private val rows: List<List<Placeable>>,
    private val rowHeights: List<Int>,
    private val rowSpacing: Int,
    private val itemSpacing: Int,
    private val itemWidth: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        var y = 0
        rows.forEachIndexed { rowIndex, row ->
            row.forEachIndexed { i, placeable ->
                placeable.place(itemSpacing + i * (itemWidth + itemSpacing), y)
            }
            // Each row moves down by the height of its tallest item plus the row gap, so shorter
            // items stay top-aligned.
            y += rowHeights[rowIndex] + rowSpacing
        }
    }
}
