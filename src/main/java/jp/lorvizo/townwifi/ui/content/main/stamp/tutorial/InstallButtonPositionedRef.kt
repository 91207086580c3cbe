/*
 * Adapts the position holder to a plain function type that accepts layout coordinates for the
 * install button.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.ui.layout.LayoutCoordinates

/** Reference to [StampTutorialVideoDialogPositionHolder.onInstallButtonPositioned]. */
private class InstallButtonPositionedRef(
    private val holder: StampTutorialVideoDialogPositionHolder,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Forwards every call straight to the holder; this wrapper keeps no state of its own.
        holder.onInstallButtonPositioned(coordinates)
    }
}
