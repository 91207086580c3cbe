/*
 * Wraps a position callback with a fixed item index and forwards that index with every coordinates
 * report it receives.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.ui.layout.LayoutCoordinates

private class StampCardItemPositioned(
    private val onItemPositioned: (Int, LayoutCoordinates) -> Unit,
    private val index: Int
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        onItemPositioned(index, coordinates)
    }
}
