/*
 * Computes the install button's rectangle in the video dialog host's local space and exposes it as
 * Compose state. Both callbacks store their coordinates and call the same recompute, so the order
 * in which host and button report does not matter. The bounds stay null until both are reported
 * and attached.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

class StampTutorialVideoDialogPositionHolder {
    private var hostCoordinates: LayoutCoordinates? = null
    private var installButtonCoordinates: LayoutCoordinates? = null

    var installButtonBounds by mutableStateOf<Rect?>(null)
        private set

    private val validHostCoordinates: LayoutCoordinates?
        get() = hostCoordinates.takeIf { it?.isAttached == true }

    private val validInstallButtonCoordinates: LayoutCoordinates?
        get() = installButtonCoordinates.takeIf { it?.isAttached == true }

    fun onHostPositioned(coordinates: LayoutCoordinates) {
        hostCoordinates = coordinates
        invalidateInstallButtonBounds()
    }

    fun onInstallButtonPositioned(coordinates: LayoutCoordinates) {
        installButtonCoordinates = coordinates
        invalidateInstallButtonBounds()
    }

    /**
     * Returns without writing when either node is missing or detached, so installButtonBounds
     * keeps its last value; otherwise it is set to the button's box relative to the host.
     */
    private fun invalidateInstallButtonBounds() {
        val host = validHostCoordinates ?: return
        val installButton = validInstallButtonCoordinates ?: return
        installButtonBounds = host.localBoundingBoxOf(installButton)
    }
}
