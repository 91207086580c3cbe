/*
 * Holds the shown stamp card and plays the change from one card to the next, step by step, through
 * its page-turn and acquisition states. currentState is set only from here, either directly by
 * setState or through the frames animateTo passes through.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.LayoutCoordinates
import jp.lorvizo.townwifi.model.StampCardState

/**
 * [StampCardHost] の状態。表示中のスタンプカード状態と、ページめくり・スタンプ獲得の演出を持つ。
 */
@Stable
class StampCardHostState(initialState: StampCardState? = null) {
    val pageTurnHostState = StampCardPageTurnHostState()
    val acquisitionHostState = StampCardAcquisitionHostState()

    var currentState by mutableStateOf(initialState)
        private set
    var mineoChallengeHour by mutableStateOf(false)

    /**
     * False whenever no card is known yet, even during the mineo challenge hour.
     */
    fun isMineoChallengeAvailable(): Boolean = mineoChallengeHour && currentState?.isMineoUser == true

    fun onFramePositioned(index: Int, coordinates: LayoutCoordinates) =
        acquisitionHostState.onFramePositioned(index, coordinates)

    fun setState(state: StampCardState) {
        currentState = state
    }

    /**
     * Moves to [state]: a new page turns the shown one away, then each stamp the shown page lacks is
     * stamped in order.
     */
    suspend fun animateTo(state: StampCardState) {
        val previous = currentState
        // On a page change the old page is captured first and the new page is shown empty, so
        // every stamp on the new page is then played. For example, going from page 1 with 5 stamps
        // to page 2 with 2 plays indexes 0 and 1.
        val shownStamps = if (previous != null && previous.page != state.page) {
            val image = pageTurnHostState.capture()
            currentState = state.copy(stamps = emptyList())
            pageTurnHostState.animate(image)
            0
        } else {
            // On the same page, only stamps beyond the shown count are played; for example, 3
            // shown and 5 now plays indexes 3 and 4. With no previous card, nothing is played.
            previous?.stamps?.size ?: state.stamps.size
        }
        for (index in shownStamps until state.stamps.size) {
            // Each frame shows only the stamps before index, so the stamp being animated stays
            // absent until its animation ends.
            currentState = state.copy(stamps = state.stamps.take(index))
            acquisitionHostState.animate(index, state.stamps[index])
        }
        currentState = state
    }
}
