/*
 * Models the stages of getting a video ad: idle, loading with a pending request, and loaded.
 */
package jp.lorvizo.townwifi.screen.ad

import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import kotlinx.coroutines.Deferred

sealed class ControlVideoAdState {
    /**
     * Reports whether a pending request was cancelled; only Loading overrides this to return true.
     */
    open fun cancel(): Boolean = false

    data object Idle : ControlVideoAdState()

    data class Loading(
        val requestDeferred: Deferred<VideoAdRequest>,
    ) : ControlVideoAdState() {
        override fun cancel(): Boolean {
            requestDeferred.cancel()
            return true
        }
    }

    data object Loaded : ControlVideoAdState()
}
