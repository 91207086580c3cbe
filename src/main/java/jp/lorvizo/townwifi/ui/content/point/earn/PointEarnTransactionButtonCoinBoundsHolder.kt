/*
 * Tracks the coin's box relative to the button. Each positioned callback stores its coordinates
 * and recomputes bounds, which stays null until both nodes are attached. After that, bounds holds
 * the coin's top-left in button space and its size, in dp.
 */
package jp.lorvizo.townwifi.ui.content.point.earn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.DpSize

internal class PointEarnTransactionButtonCoinBoundsHolder(
    private val density: Density
) {
    private var rawButtonCoordinates: LayoutCoordinates? = null
    private var rawCoinCoordinates: LayoutCoordinates? = null

    /**
     * Detached coordinates count as absent.
     */
    private val buttonCoordinates: LayoutCoordinates?
        get() = rawButtonCoordinates?.takeIf { it.isAttached }

    private val coinCoordinates: LayoutCoordinates?
        get() = rawCoinCoordinates?.takeIf { it.isAttached }

    var bounds by mutableStateOf<DpRect?>(null)
        private set

    fun onButtonPositioned(coordinates: LayoutCoordinates) {
        rawButtonCoordinates = coordinates
        invalidate()
    }

    fun onCoinPositioned(coordinates: LayoutCoordinates) {
        rawCoinCoordinates = coordinates
        invalidate()
    }

    private fun invalidate() {
        // Returns early, keeping the previous bounds, while either node is unset or detached.
        val aCoord = buttonCoordinates ?: return
        val bCoord = coinCoordinates ?: return
        // Maps the coin's own origin into the button's coordinate space.
        val topLeft = aCoord.localPositionOf(bCoord, Offset.Zero)
        bounds = DpRect(
            origin = DpOffset(
                x = with(density) { topLeft.x.toDp() },
                y = with(density) { topLeft.y.toDp() },
            ),
            size = DpSize(with(density) { bCoord.size.width.toDp() }, with(density) { bCoord.size.height.toDp() })
        )
    }
}
