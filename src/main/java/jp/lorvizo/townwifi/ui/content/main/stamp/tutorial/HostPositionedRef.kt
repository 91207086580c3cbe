/*
 * Adapts the position holder to a plain function type that accepts layout coordinates for the
 * host.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.ui.layout.LayoutCoordinates

/** Reference to [StampTutorialVideoDialogPositionHolder.onHostPositioned]. */
private class HostPositionedRef(
    private val holder: StampTutorialVideoDialogPositionHolder,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Each call passes the same coordinates object straight to the holder, with nothing kept
        // here.
        holder.onHostPositioned(coordinates)
    }
}
