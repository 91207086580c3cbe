/*
 * Binds a fixed index to a position callback, so each coordinates report is forwarded together
 * with that index.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.LayoutCoordinates

private class StampCardFramePositioned(
    private val onFramePositioned: (Int, LayoutCoordinates) -> Unit,
    private val index: Int
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        onFramePositioned(index, coordinates)
    }
}
