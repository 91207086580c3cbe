/*
 * Places measured children left to right in equal fixed-width slots along a single row at the top
 * edge.
 */
package jp.lorvizo.townwifi.ui.content.mineo

import androidx.compose.ui.layout.Placeable

private class MysokuPlanDetailRowPlacement(
    private val placeables: List<Placeable>,
    private val spacing: Int,
    private val itemWidth: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // The x offset ignores each child's own width. With spacing 8 and itemWidth 100, x is 0,
        // 108, 216. placeRelative mirrors these positions in right-to-left layouts.
        placeables.forEachIndexed { index, placeable ->
            with(scope) {
                placeable.placeRelative(
                    x = index * (spacing + itemWidth),
                    y = 0,
                )
            }
        }
    }
}
