/*
 * Runs a staged video-ad flow and publishes its current stage as Compose state for the UI to
 * render. show holds a mutex and drives showAndGetStatus through up to four stages: the primary
 * ad, the primary ad again plus a secondary ad with a bounded extra wait, either ad with no time
 * limit, and finally an MREC ad alone. Each stage either returns a final status or passes its
 * loading state, which carries the preload jobs, on to the next stage. Preloads run on a
 * supervisor scope dispatched to IO and tied to the caller's job, and they retry with exponential
 * backoff. The MREC stage suspends on continuations placed in the state, so the flow continues
 * only after the UI resumes them.
 */
package jp.lorvizo.townwifi.screen.ad

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.Either
import kotlin.math.pow
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

/**
 * Number of retries after the first load attempt, so a request is loaded at most 8 times.
 */
private const val BASE_RETRY_COUNT = 7
private const val BASE = 2.0

class TreatVideoAdHostState(
    private val adManager: AdManager,
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    coroutineScope: CoroutineScope,
    internal val extraWaitingTimeInMillis: Long,
) : VideoAdHostState {
    /**
     * The SupervisorJob is a child of the caller's job, so cancelling the caller's scope cancels
     * every preload and wait job here, while one failing child does not cancel its siblings.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(SupervisorJob(coroutineScope.coroutineContext.job) + Dispatchers.IO)

    private val mutex: Mutex = Mutex()

    /**
     * Backed by mutableStateOf, so composables that read videoAdState recompose on every stage
     * change.
     */
    private var _videoAdState: TreatVideoAdState? by mutableStateOf(null)

    var videoAdState: TreatVideoAdState?
        get() = _videoAdState
        /**
         * Only this class moves the state, and each change is logged.
         */
        private set(value) {
            Timber.d("state changed - $value")
            _videoAdState = value
        }

    /**
     * The mutex runs one ad flow at a time, and a second caller suspends until the first finishes.
     */
    override suspend fun <Extra> show(args: VideoAdArgs<Extra>): VideoAdResult<Extra> {
        mutex.withLock {
            try {
                val status = showAndGetStatus(args)
                return VideoAdResult(
                    args = args,
                    status = status,
                )
            } finally {
                // Clears the state on every exit path, including errors and cancellation, so the
                // UI never keeps showing a stale loading or MREC stage.
                videoAdState = null
            }
        }
    }

    /**
     * Each stage returns Left with its state to escalate to the next stage, or Right with a final
     * status. Cancellation is caught and reported as Cancelled, and any other exception is
     * reported as Error.
     */
    private suspend fun <Extra> showAndGetStatus(args: VideoAdArgs<Extra>): VideoAdResult.Status =
        try {
            val primaryAdResult = loadPrimaryAd(args.adUnit, args.source, args.placementId)

            val primaryWithMrecResult = when (primaryAdResult) {
                is Either.Left -> loadPrimaryAdWithMrec(primaryAdResult.value)
                is Either.Right -> Either.Right(primaryAdResult.value)
            }

            val secondaryAdResult = when (primaryWithMrecResult) {
                is Either.Left -> loadSecondaryAd(primaryWithMrecResult.value)
                is Either.Right -> Either.Right(primaryWithMrecResult.value)
            }

            when (secondaryAdResult) {
                is Either.Left -> showMrecAd(secondaryAdResult.value)
                is Either.Right -> secondaryAdResult.value
            }
        } catch (e: CancellationException) {
            Timber.w(e)
            VideoAdResult.Status.Cancelled
        } catch (e: Exception) {
            Timber.w(e)
            VideoAdResult.Status.Error
        }

    /**
     * 1. Loads the primary ad and preloads the MREC ad.
     * 2. If the primary ad is loaded in time, shows it.
     * 3. Otherwise returns the loading state for the next step.
     */
    private suspend fun loadPrimaryAd(
        adUnit: AdManager.VideoAdUnit,
        source: FirebaseEvent.VideoSource,
        placementId: String,
    ): Either<TreatVideoAdState.PrimaryAdLoading, VideoAdResult.Status> {
        val showParams = VideoAdRequest.ShowParams(placementId = placementId)
        val request = adManager.requestVideo(
            activity = activity,
            adUnit = adUnit,
            source = source,
        )

        // The MREC preload starts alongside the primary preload, so it is ready if this stage
        // falls through.
        val adPreloadJob = preload(request)
        val mrecAdPreloadJob = coroutineScope.launch {
            adManager.preloadSingleMrecIfNeeded(
                activity = activity,
                adUnit = AdManager.MrecAdUnit.VideoLoading,
            )
        }

        val loadingState = TreatVideoAdState.PrimaryAdLoading(
            params = TreatVideoAdParams(
                request = request,
                showParams = showParams,
                preloadJob = adPreloadJob,
            ),
            mrecAdPreloadJob = mrecAdPreloadJob,
        )
        videoAdState = loadingState

        // Returns when either job finishes first. The second job has an empty body and ends almost
        // at once, so the primary ad is shown here only if its preload has already completed.
        select<Unit> {
            loadingState.params.onJoin {}
            coroutineScope.launch {
                Unit
            }.onJoin {}
        }
        awaitStarted(lifecycleOwner.lifecycle)

        // Not preloaded? Returned with loading state to enter the MREC loading state in the next step.
        val params = loadingState.params.takeIf { it.isPreloaded }
            ?: return Either.Left(loadingState)

        val loaded = TreatVideoAdState.VideoAdLoaded(
            params = params,
            loadingState = loadingState,
        )
        videoAdState = loaded

        // preloaded? Show the ad.
        return Either.Right(show(loaded, false))
    }

    /**
     * 1. Loads the primary ad again if its load was cancelled.
     * 2. Loads a secondary ad and preloads the MREC ad.
     * 3. If the primary ad is loaded in time, shows it, otherwise returns the loading state.
     */
    private suspend fun loadPrimaryAdWithMrec(
        previousState: TreatVideoAdState.PrimaryAdLoading,
    ): Either<TreatVideoAdState.PrimaryAdLoadingWithMrec, VideoAdResult.Status> {
        // The primary ad load might have been cancelled.
        val primaryAdParams = when {
            // Retries that run out end the preload job as cancelled, and this restarts it with the
            // same request.
            previousState.params.isCancelled -> {
                previousState.params.copy(
                    preloadJob = preload(previousState.params.request),
                )
            }
            else -> previousState.params
        }

        // The secondary ad always uses this fixed placement, ad unit and source, whatever the
        // caller passed.
        val showParams = VideoAdRequest.ShowParams(placementId = "video_loading_slow")
        val request = adManager.requestVideo(
            activity = activity,
            adUnit = AdManager.VideoAdUnit.WifiPoint.AppOpen,
            source = FirebaseEvent.VideoSource.VideoLoadingShow,
        )

        val adPreloadJob = preload(request)
        val mrecAdPreloadJob = coroutineScope.launch {
            adManager.preloadSingleMrecIfNeeded(
                activity = activity,
                adUnit = AdManager.MrecAdUnit.VideoLoadingShow,
            )
        }
        // Stops the previous MREC preload.
        previousState.mrecAdPreloadJob.cancelAndJoin()

        val loadingState = TreatVideoAdState.PrimaryAdLoadingWithMrec(
            primaryAdParams = primaryAdParams,
            secondaryAdParams = TreatVideoAdParams(
                request = request,
                showParams = showParams,
                preloadJob = adPreloadJob,
            ),
            mrecAdPreloadJob = mrecAdPreloadJob,
        )
        videoAdState = loadingState

        // Waits until the primary preload finishes or extraWaitingTimeInMillis passes. For
        // example, 3000 gives the primary ad at most about 3 s more.
        select<Unit> {
            loadingState.primaryAdParams.onJoin {}
            coroutineScope.launch {
                delay(extraWaitingTimeInMillis)
            }.onJoin {}
        }

        // Preloaded the primary ad? Show it.
        return if (loadingState.primaryAdParams.isPreloaded) {
            val loaded = TreatVideoAdState.VideoAdLoaded(
                params = loadingState.primaryAdParams,
                loadingState = loadingState,
            )
            videoAdState = loaded
            Either.Right(show(loaded, true))
        } else {
            Either.Left(loadingState)
        }
    }

    /**
     * 1. Waits for the primary ad or the secondary ad.
     * 2. If either ad is loaded, shows it, preferring the primary ad.
     */
    private suspend fun loadSecondaryAd(
        previousState: TreatVideoAdState.PrimaryAdLoadingWithMrec,
    ): Either<TreatVideoAdState.SecondaryAdLoading, VideoAdResult.Status> {

        val loadingState = TreatVideoAdState.SecondaryAdLoading(
            primaryAdParams = previousState.primaryAdParams,
            secondaryAdParams = previousState.secondaryAdParams,
            mrecAdPreloadJob = previousState.mrecAdPreloadJob,
        )
        videoAdState = loadingState

        // This job never ends by itself. It completes only if the host scope is cancelled, which
        // lets the select below return instead of hanging.
        val waitJob = coroutineScope.launch {
            delay(Long.MAX_VALUE)
        }
        try {
            // No timeout applies here: it returns as soon as either preload job finishes.
            select<Unit> {
                loadingState.primaryAdParams.onJoin {}
                loadingState.secondaryAdParams.onJoin {}
                waitJob.onJoin {}
            }
        } finally {
            waitJob.cancel()
        }

        awaitStarted(lifecycleOwner.lifecycle)

        // Neither is preloaded? Returned with loading state to enter the next state.
        val params = when {
            // When both ads are ready, the primary ad wins.
            loadingState.primaryAdParams.isPreloaded -> loadingState.primaryAdParams
            loadingState.secondaryAdParams.isPreloaded -> loadingState.secondaryAdParams
            else -> null
        } ?: return Either.Left(loadingState)

        // either preloaded? Show it.
        val loaded = TreatVideoAdState.VideoAdLoaded(
            params = params,
            loadingState = loadingState,
        )
        videoAdState = loaded

        return Either.Right(
            show(
                loadingState = loaded,
                isMrecRewarded = true
            )
        )
    }

    /**
     * Cancels loading ads and shows mrec ad.
     */
    private suspend fun showMrecAd(previousState: TreatVideoAdState.SecondaryAdLoading): VideoAdResult.Status {
        // Stops the remaining ad preloads before the MREC ad is shown.
        previousState.cancelAndJoin()
        awaitStarted(lifecycleOwner.lifecycle)

        // Waits until the UI resumes the MrecAdShown continuation, or until host-scope
        // cancellation ends waitJob.
        val visibleJob = coroutineScope.launch {
            awaitMrecAdVisible()
        }
        val waitJob = coroutineScope.launch {
            delay(Long.MAX_VALUE)
        }
        try {
            select<Unit> {
                visibleJob.onJoin {}
                waitJob.onJoin {}
            }
        } finally {
            visibleJob.cancel()
            waitJob.cancel()
        }

        // Suspends until the UI resumes the MrecAdClosing continuation. Reaching the end always
        // counts as rewarded.
        awaitMrecAdClose()

        return VideoAdResult.Status.Rewarded(isMrecRewarded = true)
    }

    /**
     * Publishes the continuation inside the state, so whoever observes videoAdState must resume it
     * to let the flow continue.
     */
    internal suspend fun awaitMrecAdVisible() = suspendCancellableCoroutine<Unit> { continuation ->
        videoAdState = TreatVideoAdState.MrecAdShown(continuation)
    }

    private suspend fun awaitMrecAdClose() = suspendCancellableCoroutine<Unit> { continuation ->
        videoAdState = TreatVideoAdState.MrecAdClosing(continuation)
    }

    /**
     * async returns a Deferred that acts as a Job. A load that gives up ends this job cancelled
     * rather than failed.
     */
    private fun preload(request: VideoAdRequest): Job = coroutineScope.async {
        preloadWithRetry(request)
    }

    private suspend fun preloadWithRetry(request: VideoAdRequest, retryCount: Int = 0) {
        try {
            request.load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val nextRetryCount = retryCount + 1
            when {
                // After the 8th failure, nextRetryCount is 8, which is more than 7, so the load
                // gives up as a cancellation.
                nextRetryCount > BASE_RETRY_COUNT -> throw CancellationException("load failed", e)
                else -> {
                    // Backoff in millis = (2 ** numAttempts + random fraction) * 1000
                    val backoffMillis = (BASE.pow(nextRetryCount.toDouble()) + Random.nextDouble()) * 1_000.0
                    delay(backoffMillis.toLong())
                    preloadWithRetry(request, nextRetryCount)
                }
            }
        }
    }

    private suspend fun show(
        loadingState: TreatVideoAdState.VideoAdLoaded,
        isMrecRewarded: Boolean,
    ): VideoAdResult.Status {
        // Cancels the loading jobs.
        loadingState.loadingState.cancelAndJoin()
        // Waits until the screen is started before showing the ad.
        awaitStarted(lifecycleOwner.lifecycle)

        // Tags the show with the stage that loaded the ad. For example, an ad ready in the first
        // stage gets "primary".
        val showParams = loadingState.params.showParams.copy(
            pattern = when (loadingState.loadingState) {
                is TreatVideoAdState.PrimaryAdLoading -> "primary"
                is TreatVideoAdState.PrimaryAdLoadingWithMrec -> "primary_mrec"
                is TreatVideoAdState.SecondaryAdLoading -> "secondary"
            }
        )

        val shown = loadingState.params.request.show(
            params = showParams,
            activity = activity,
        )

        // A false result from show is reported as Cancelled, not as Error.
        return when {
            shown -> VideoAdResult.Status.Rewarded(isMrecRewarded)
            else -> VideoAdResult.Status.Cancelled
        }
    }

    /**
     * Waits inside its own child scope until the lifecycle is started, so ads are not shown while
     * the screen is in the background.
     */
    private suspend fun awaitStarted(lifecycle: Lifecycle): Unit = coroutineScope {
        awaitStartedOnMain(lifecycle)
    }
}
