/*
 * Places the content at the top and the overlay centred vertically, each centred horizontally in
 * the given width.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.Placeable

internal class StampCardOverlayPlacement(
    private val contentPlaceable: Placeable,
    private val width: Int,
    private val overlayPlaceable: Placeable,
    private val height: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) = with(scope) {
        contentPlaceable.let { it.place(x = (width - it.width) / 2, y = 0) }
        overlayPlaceable.let {
            // The vertical offset is zero when the overlay is the taller child and so sets the
            // height.
            it.place(x = (width - it.width) / 2, y = (height - overlayPlaceable.height) / 2)
        }
    }
}
