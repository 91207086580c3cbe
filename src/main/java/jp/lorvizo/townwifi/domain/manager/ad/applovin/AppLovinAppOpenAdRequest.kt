/*
 * Turns the callback-driven app-open ad wrapper into two suspend calls. awaitLoad resumes with the
 * loaded MaxAd or throws AdError.LoadFailure, and awaitShow resumes with true once the ad is
 * hidden or throws on failure. Each call installs a one-shot external listener on the wrapper and
 * clears it when a result arrives or the coroutine is cancelled. Only after that does it start the
 * SDK work. Show events go to the inherited listenerDelegate, with the SDK ad mapped onto the
 * loaded one through toVideoAd.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

import jp.lorvizo.townwifi.domain.manager.ad.AdError
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.util.CrashlyticsHelper

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

class AppLovinAppOpenAdRequest(
    activity: Activity,
    initializer: AppLovinAdInitializer,
    adUnitId: String,
    tracker: AppLovinAdTracker,
) :
    AppLovinVideoAdRequest(activity, initializer) {

    private val impl = AppLovinAppOpenAdWrapper(adUnitId, activity, tracker)

    /**
     * Exposes the wrapper's state, which the wrapper's own internal listener moves independently
     * of the listeners installed here.
     */
    override val stateFlow: StateFlow<AppLovinVideoAdState> get() = impl.stateFlow

    override suspend fun awaitLoad(): MaxAd = suspendCancellableCoroutine { continuation ->
        impl.setListener(object : SimpleAppLovinAdListener {

            override fun onAdLoaded(maxAd: MaxAd) {
                Timber.d("onAdLoaded - maxAd=$maxAd")
                // The listener is detached before resuming, so later callbacks from the same ad no
                // longer reach a continuation that has already completed. The wrapper holds one
                // external listener, so this also leaves that slot empty for the next await.
                impl.setListener(null)
                continuation.resume(maxAd)
            }

            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                Timber.d("onAdLoadFailed - adUnitId=$adUnitId, maxError=$maxError")
                impl.setListener(null)
                continuation.resumeWithException(AdError.LoadFailure("load failed - $maxError"))
            }
        })
        continuation.invokeOnCancellation {
            Timber.d("loadAd - cancelled")
            impl.setListener(null)
        }
        Timber.d("loadAd")
        // The load is started only after the listener is installed, so a callback that arrives at
        // once is not missed.
        impl.loadAd()
    }

    override suspend fun awaitShow(
        loadedAd: MaxAd,
        params: VideoAdRequest.ShowParams,
        activity: Activity
    ): Boolean = suspendCancellableCoroutine { continuation ->
        impl.setListener(object : SimpleAppLovinAdListener {

            override fun onAdDisplayed(maxAd: MaxAd) {
                Timber.d("onAdDisplayed - maxAd=$maxAd")
                listenerDelegate.onShown(
                    ad = maxAd.toVideoAd(loadedAd),
                    params = params,
                )
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Timber.d("onAdClicked - maxAd=$maxAd")
                listenerDelegate.onClicked(maxAd.toVideoAd(loadedAd))
            }

            override fun onAdHidden(maxAd: MaxAd) {
                Timber.d("onAdHidden - maxAd=$maxAd")
                impl.setListener(null)
                // A hidden app-open ad is always reported as completed with isRewarded = true, and
                // then the show resolves to true.
                listenerDelegate.onCompleted(
                    ad = maxAd.toVideoAd(loadedAd),
                    isRewarded = true,
                )
                continuation.resume(true)
            }

            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
                Timber.d("onAdDisplayFailed - maxAd=$maxAd, maxError=$maxError")
                impl.setListener(null)
                continuation.resumeWithException(AdError.ShowFailure("load failed - $maxError"))
            }

            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                Timber.d("onAdLoadFailed - adUnitId=$adUnitId, maxError=$maxError")
                impl.setListener(null)
                val error = AdError.LoadFailure("load failed - $maxError")
                // A load failure seen while showing is also sent to Crashlytics before the show
                // call throws.
                CrashlyticsHelper.report(error)
                continuation.resumeWithException(error)
            }
        })
        continuation.invokeOnCancellation {
            Timber.d("showAd - cancelled")
            impl.setListener(null)
        }
        Timber.d("showAd - placementId=${params.placementId}, activity=$activity")
        impl.showAd(placementId = params.placementId, activity = activity)
    }
}
