package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.ui.content.main.StampFullBalloonState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows the stamp-full balloon each time the flow emits.
 */
internal class StampFullBalloonCollector<T>(
    private val stampFullBalloonState: StampFullBalloonState,
) : FlowCollector<Unit> {
    /**
     * The value carries nothing, so every emission, repeats included, shows the balloon.
     */
    override suspend fun emit(value: Unit) {
        stampFullBalloonState.show()
    }
}
