/*
 * Hands out AppLovin ad requests keyed by ad type and unit id. A cached request is reused while
 * some activity that owns it is still alive; otherwise a new request of the matching kind is
 * built. `request` wraps the shared request in a `VideoAdRequestProxy`, and `preload` drives loads
 * on that same request. One lifecycle observer, attached to every `LifecycleOwner` activity passed
 * to `request`, prunes requests with no live owners when such an activity is destroyed. All access
 * to the shared map synchronizes on the map itself.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.domain.manager.ad.AbstractVideoAdRequest
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdProvider
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequestProxy
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdType
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import timber.log.Timber

@Singleton
class AppLovinVideoAdProvider @Inject constructor(
    private val initializer: AppLovinAdInitializer,
    private val tracker: AppLovinAdTracker,
) : VideoAdProvider {
    /**
     * Map key for the cache; as a data class it compares by value, so two calls with the same type
     * and unit id reach the same entry.
     */
    private data class VideoAdRequestIdentifier(
        val adType: VideoAdType,
        val adUnitId: String,
    )

    /**
     * Read and written by `request`, `preload` and the lifecycle observer; every access happens
     * inside `synchronized(adRequests)`.
     */
    private val adRequests = mutableMapOf<VideoAdRequestIdentifier, AppLovinVideoAdRequest>()

    /**
     * A single instance is shared by all activities; on ON_DESTROY it prunes the cache, then
     * removes itself from that activity's lifecycle.
     */
    private val lifecycleEventObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                cleanUpRequests()
                source.lifecycle.removeObserver(this)
            }
        }
    }

    /**
     * The `when` has no `else`, so every `VideoAdType` value needs its own branch here for this to
     * compile.
     */
    private fun createRequest(
        activity: Activity,
        adType: VideoAdType,
        adUnitId: String,
    ): AppLovinVideoAdRequest = when (adType) {
        VideoAdType.Rewarded -> {
            AppLovinRewardedAdRequest(
                activity = activity,
                initializer = initializer,
                adUnitId = adUnitId,
                tracker = tracker,
            )
        }
        VideoAdType.Interstitial -> {
            AppLovinInterstitialAdRequest(
                activity = activity,
                initializer = initializer,
                adUnitId = adUnitId,
                tracker = tracker,
            )
        }
        VideoAdType.AppOpen -> {
            AppLovinAppOpenAdRequest(
                activity = activity,
                initializer = initializer,
                adUnitId = adUnitId,
                tracker = tracker,
            )
        }
    }

    private fun getOrCreateRequest(
        activity: Activity,
        adType: VideoAdType,
        adUnitId: String,
    ): AppLovinVideoAdRequest {
        val identifier = VideoAdRequestIdentifier(
            adType = adType,
            adUnitId = adUnitId,
        )
        return synchronized(adRequests) {
            // A cached entry is reused only while it has a live owner, and the caller's activity
            // is then added as an owner. For example, if activity A is destroyed and activity B
            // asks for the same key, the old entry fails `takeIf`, so a new request is built and
            // overwrites it.
            adRequests[identifier]
                ?.takeIf { it.hasActiveOwnerActivities }
                ?.also { it.bindActivity(activity) }
                ?: createRequest(
                    activity = activity,
                    adType = adType,
                    adUnitId = adUnitId,
                ).also {
                    adRequests[identifier] = it
                    Timber.d("created - request=%x", it.hashCode())
                }
        }
    }

    override fun request(
        activity: Activity,
        adType: VideoAdType,
        adUnitId: String,
    ): VideoAdRequest {
        // Removing before adding leaves one registration of the shared observer, however often one
        // activity calls this. Activities that are not a `LifecycleOwner` get no destroy hook.
        if (activity is LifecycleOwner) {
            activity.lifecycle.removeObserver(lifecycleEventObserver)
            activity.lifecycle.addObserver(lifecycleEventObserver)
        }
        return VideoAdRequestProxy(
            request = getOrCreateRequest(
                activity = activity,
                adType = adType,
                adUnitId = adUnitId,
            ),
        )
    }

    // Reloads every time the request returns to idle, until cancelled.
    override suspend fun preload(
        activity: Activity,
        adType: VideoAdType,
        adUnitId: String,
    ) {
        while (true) {
            // Looked up again on every pass, so after the owners die the loop moves on to a
            // freshly created request for the same key.
            val request = getOrCreateRequest(
                activity = activity,
                adType = adType,
                adUnitId = adUnitId,
            )
            Timber.d("awaiting idle - request=%x", request.hashCode())
            // A load starts only once the state flow reports `Idle`; a request that never returns
            // to idle keeps the loop suspended here.
            request.awaitIdle()

            try {
                Timber.d("preload - request=%x", request.hashCode())
                request.load()
                Timber.d("preload succeeded - request=%x", request.hashCode())
            } catch (e: CancellationException) {
                Timber.d("preload cancelled - request=%x", request.hashCode())
                throw e
            } catch (e: Exception) {
                Timber.w(e, "preload failed - request=%x", request.hashCode())
            }
        }
    }

    private fun cleanUpRequests() {
        synchronized(adRequests) {
            // Reading `hasActiveOwnerActivities` also prunes dead activity references inside each
            // request that is kept.
            adRequests.entries.removeAll { !it.value.hasActiveOwnerActivities }
        }
    }

    companion object {
        /**
         * `first` on a `StateFlow` also sees the current value, so this returns at once if the
         * request is already `Idle`.
         */
        private suspend fun AppLovinVideoAdRequest.awaitIdle() {
            this.stateFlow.filter { state ->
                state is AppLovinVideoAdState.Idle
            }.first()
        }
    }
}
