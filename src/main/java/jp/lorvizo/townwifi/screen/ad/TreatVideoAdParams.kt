/*
 * Bundles a video ad request, its show parameters and its preload job, and acts as that Job by
 * delegation.
 */
package jp.lorvizo.townwifi.screen.ad

import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest

import kotlinx.coroutines.Job

data class TreatVideoAdParams(
    val request: VideoAdRequest,
    val showParams: VideoAdRequest.ShowParams,
    val preloadJob: Job,
) : Job by preloadJob {
    /**
     * Cancelled jobs also report isCompleted, so this is true only after normal completion.
     */
    val isPreloaded: Boolean
        get() = preloadJob.isCompleted && !preloadJob.isCancelled
}
