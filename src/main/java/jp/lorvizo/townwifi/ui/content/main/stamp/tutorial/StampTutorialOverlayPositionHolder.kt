/*
 * Tracks where the stamp tutorial's target elements sit, as rectangles in the host layout's local
 * space, so an overlay can read them as Compose state. Each on...Positioned callback stores the
 * latest LayoutCoordinates and recomputes only that target's bounds, while a host callback
 * recomputes all six targets. Callbacks may arrive in any order: a bounds value is first filled in
 * once both the host and that target have been reported and are still attached. Until then it
 * stays null.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

class StampTutorialOverlayPositionHolder {
    /**
     * Raw coordinates as last reported; a node can detach after reporting, so reads go through the
     * valid... getters below instead of these fields.
     */
    private var hostCoordinates: LayoutCoordinates? = null
    private var cardCoordinates: LayoutCoordinates? = null
    private var transactionButtonCoordinates: LayoutCoordinates? = null
    private var firstCardItemCoordinates: LayoutCoordinates? = null
    private var fifthCardItemCoordinates: LayoutCoordinates? = null
    private var consumeButtonCoordinates: LayoutCoordinates? = null
    private var videoButtonCoordinates: LayoutCoordinates? = null

    /**
     * Backed by snapshot state so composables reading it recompose when it changes; only this
     * class writes it.
     */
    var cardBounds by mutableStateOf<Rect?>(null)
        private set

    var transactionButtonBounds by mutableStateOf<Rect?>(null)
        private set

    var firstCardItemBounds by mutableStateOf<Rect?>(null)
        private set

    var fifthCardItemBounds by mutableStateOf<Rect?>(null)
        private set

    var consumeButtonBounds by mutableStateOf<Rect?>(null)
        private set

    var videoButtonBounds by mutableStateOf<Rect?>(null)
        private set

    /**
     * Null both when nothing was reported and when the reported node has since detached, which
     * makes the matching invalidate function return early.
     */
    private val validCardCoordinates: LayoutCoordinates?
        get() = cardCoordinates.takeIf { it?.isAttached == true }

    private val validTransactionButtonCoordinates: LayoutCoordinates?
        get() = transactionButtonCoordinates.takeIf { it?.isAttached == true }

    private val validHostCoordinates: LayoutCoordinates?
        get() = hostCoordinates.takeIf { it?.isAttached == true }

    private val validFirstCardItemCoordinates: LayoutCoordinates?
        get() = firstCardItemCoordinates.takeIf { it?.isAttached == true }

    private val validFifthCardItemCoordinates: LayoutCoordinates?
        get() = fifthCardItemCoordinates.takeIf { it?.isAttached == true }

    private val validConsumeButtonCoordinates: LayoutCoordinates?
        get() = consumeButtonCoordinates.takeIf { it?.isAttached == true }

    private val validVideoButtonCoordinates: LayoutCoordinates?
        get() = videoButtonCoordinates.takeIf { it?.isAttached == true }

    /**
     * Moving the host shifts every target relative to it, so all six are recomputed; any target
     * not yet attached is skipped.
     */
    fun onHostPositioned(coordinates: LayoutCoordinates) {
        hostCoordinates = coordinates
        invalidateCardBounds()
        invalidateTransactionButtonBounds()
        invalidateFirstCardItemBounds()
        invalidateFifthCardItemBounds()
        invalidateConsumeButtonBounds()
        invalidateVideoButtonBounds()
    }

    fun onCardPositioned(coordinates: LayoutCoordinates) {
        cardCoordinates = coordinates
        invalidateCardBounds()
    }

    fun onTransactionButtonPositioned(coordinates: LayoutCoordinates) {
        transactionButtonCoordinates = coordinates
        invalidateTransactionButtonBounds()
    }

    // Only the first and fifth card items are tracked; other indices are ignored.
    fun onCardItemPositioned(
        index: Int,
        coordinates: LayoutCoordinates,
    ) {
        when (index) {
            0 -> {
                firstCardItemCoordinates = coordinates
                invalidateFirstCardItemBounds()
            }

            // Indices are zero-based, so 4 is the fifth item.
            4 -> {
                fifthCardItemCoordinates = coordinates
                invalidateFifthCardItemBounds()
            }
        }
    }

    fun onConsumeButtonPositioned(coordinates: LayoutCoordinates) {
        consumeButtonCoordinates = coordinates
        invalidateConsumeButtonBounds()
    }

    fun onVideoButtonPositioned(coordinates: LayoutCoordinates) {
        videoButtonCoordinates = coordinates
        invalidateVideoButtonBounds()
    }

    /**
     * Either early return keeps cardBounds at its previous value rather than clearing it.
     */
    private fun invalidateCardBounds() {
        val host = validHostCoordinates ?: return
        val card = validCardCoordinates ?: return
        // With no scaling or rotation, a card at window (100, 300) under a host at window (0, 200)
        // gets top-left (100, 100).
        cardBounds = host.localBoundingBoxOf(card)
    }

    private fun invalidateTransactionButtonBounds() {
        val host = validHostCoordinates ?: return
        val transactionButton = validTransactionButtonCoordinates ?: return
        transactionButtonBounds = host.localBoundingBoxOf(transactionButton)
    }

    private fun invalidateFirstCardItemBounds() {
        val host = validHostCoordinates ?: return
        val firstCardItem = validFirstCardItemCoordinates ?: return
        firstCardItemBounds = host.localBoundingBoxOf(firstCardItem)
    }

    private fun invalidateFifthCardItemBounds() {
        val host = validHostCoordinates ?: return
        val fifthCardItem = validFifthCardItemCoordinates ?: return
        fifthCardItemBounds = host.localBoundingBoxOf(fifthCardItem)
    }

    private fun invalidateConsumeButtonBounds() {
        val host = validHostCoordinates ?: return
        val consumeButton = validConsumeButtonCoordinates ?: return
        consumeButtonBounds = host.localBoundingBoxOf(consumeButton)
    }

    private fun invalidateVideoButtonBounds() {
        val host = validHostCoordinates ?: return
        val videoButton = validVideoButtonCoordinates ?: return
        videoButtonBounds = host.localBoundingBoxOf(videoButton)
    }
}
