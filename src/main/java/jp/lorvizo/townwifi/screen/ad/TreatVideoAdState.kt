/*
 * Models the stages of a treat video ad flow as a sealed hierarchy. Loading states hold ad params
 * and an MREC preload job and can cancel all of them, VideoAdLoaded keeps the loading state it
 * came from, and the two MREC states hold a suspended continuation that a callback resumes.
 */
package jp.lorvizo.townwifi.screen.ad

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin

sealed class TreatVideoAdState {
    sealed class VideoLoadingState : TreatVideoAdState() {
        /**
         * Suspends until every load held by this state has been cancelled and finished.
         */
        abstract suspend fun cancelAndJoin()
    }

    data class PrimaryAdLoading(
        val params: TreatVideoAdParams,
        val mrecAdPreloadJob: Job,
    ) : VideoLoadingState() {
        override suspend fun cancelAndJoin() {
            // Each step is awaited before the next begins, so the preload job is cancelled only
            // after the params finish.
            params.cancelAndJoin()
            mrecAdPreloadJob.cancelAndJoin()
        }
    }
    data class PrimaryAdLoadingWithMrec(
        val primaryAdParams: TreatVideoAdParams,
        val secondaryAdParams: TreatVideoAdParams,
        val mrecAdPreloadJob: Job,
    ) : VideoLoadingState() {
        override suspend fun cancelAndJoin() {
            primaryAdParams.cancelAndJoin()
            secondaryAdParams.cancelAndJoin()
            mrecAdPreloadJob.cancelAndJoin()
        }
    }
    data class SecondaryAdLoading(
        val primaryAdParams: TreatVideoAdParams,
        val secondaryAdParams: TreatVideoAdParams,
        val mrecAdPreloadJob: Job,
    ) : VideoLoadingState() {
        override suspend fun cancelAndJoin() {
            primaryAdParams.cancelAndJoin()
            secondaryAdParams.cancelAndJoin()
            mrecAdPreloadJob.cancelAndJoin()
        }
    }
    data class VideoAdLoaded(
        val params: TreatVideoAdParams,
        val loadingState: VideoLoadingState,
    ) : TreatVideoAdState()
    data class MrecAdShown(
        val continuation: CancellableContinuation<Unit>,
    ) : TreatVideoAdState() {
        fun onVisible() {
            // A continuation may be resumed only once, so a second call throws
            // IllegalStateException.
            continuation.resume(Unit)
        }
    }
    data class MrecAdClosing(
        val continuation: CancellableContinuation<Unit>,
    ) : TreatVideoAdState() {
        fun onClose() {
            continuation.resume(Unit)
        }
    }
}
