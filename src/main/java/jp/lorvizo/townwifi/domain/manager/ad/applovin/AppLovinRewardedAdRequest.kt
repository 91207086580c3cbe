/*
 * Turns the wrapper's callback-driven rewarded ad load and show into suspending calls. Each await
 * installs a one-shot listener on the wrapper, starts the operation, and resumes only on a
 * terminal callback, after clearing that listener. The wrapper holds a single external listener,
 * so a load and a show must not be awaited at the same time: the second call's listener replaces
 * the first, leaving the first coroutine unresumed. The state flow is the wrapper's own.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward

import jp.lorvizo.townwifi.domain.manager.ad.AdError
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.util.CrashlyticsHelper

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * 報酬型広告を扱う AppLovin MAX リクエスト
 */
internal class AppLovinRewardedAdRequest(
    activity: Activity,
    initializer: AppLovinAdInitializer,
    adUnitId: String,
    tracker: AppLovinAdTracker
) : AppLovinVideoAdRequest(activity, initializer) {

    private val impl = AppLovinRewardedAdWrapper(adUnitId, activity, tracker)

    override val stateFlow: StateFlow<AppLovinVideoAdState>
        get() = impl.stateFlow

    /**
     * The listener is set before loadAd so that callbacks from this load reach it. On cancellation
     * it is removed, so a late callback finds no listener and never touches the continuation.
     */
    override suspend fun awaitLoad(): MaxAd = suspendCancellableCoroutine { continuation ->
        impl.setListener(object : SimpleAppLovinRewardedAdListener {

            override fun onAdLoaded(maxAd: MaxAd) {
                Timber.d("onAdLoaded - maxAd=$maxAd")
                // Clearing the listener before resuming makes it one-shot, so events from a later
                // show are not delivered to it.
                impl.setListener(null)
                continuation.resume(maxAd)
            }

            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                Timber.d("onAdLoadFailed - adUnitId=$adUnitId, maxError=$maxError")
                impl.setListener(null)
                val exception = AdError.LoadFailure("load failed - $maxError")
                continuation.resumeWithException(exception)
            }
        })
        continuation.invokeOnCancellation {
            Timber.d("loadAd - cancelled")
            impl.setListener(null)
        }
        Timber.d("loadAd")
        impl.loadAd()
    }

    /**
     * The result is true only if onUserRewarded fired before onAdHidden. For example, a video
     * closed early yields false, and onCompleted is still sent, with false. Displayed, clicked and
     * rewarded events are forwarded to listenerDelegate without ending the wait.
     */
    override suspend fun awaitShow(
        loadedAd: MaxAd,
        params: VideoAdRequest.ShowParams,
        activity: Activity
    ): Boolean = suspendCancellableCoroutine { continuation ->
        var isRewarded: Boolean = false
        impl.setListener(object : SimpleAppLovinRewardedAdListener {

            override fun onAdDisplayed(maxAd: MaxAd) {
                Timber.d("onAdDisplayed - maxAd=$maxAd")
                listenerDelegate.onShown(maxAd.toVideoAd(loadedAd), params)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                Timber.d("onAdHidden - maxAd=$maxAd")
                impl.setListener(null)
                listenerDelegate.onCompleted(maxAd.toVideoAd(loadedAd), isRewarded)
                continuation.resume(isRewarded)
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Timber.d("onAdClicked - maxAd=$maxAd")
                listenerDelegate.onClicked(maxAd.toVideoAd(loadedAd))
            }

            override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
                Timber.d("onUserRewarded - maxAd=$maxAd")
                isRewarded = true
                listenerDelegate.onRewarded(maxAd.toVideoAd(loadedAd))
            }

            // A display failure ends the show with ShowFailure, and onCompleted is not sent.
            override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
                Timber.d("onAdDisplayFailed - maxAd=$maxAd, maxError=$maxError")
                impl.setListener(null)
                val exception = AdError.ShowFailure("load failed - $maxError")
                continuation.resumeWithException(exception)
            }

            // A load failure that arrives while a show is pending also ends the show, here with
            // LoadFailure. Unlike in awaitLoad, it is also reported to CrashlyticsHelper.
            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                Timber.d("onAdLoadFailed - adUnitId=$adUnitId, maxError=$maxError")
                impl.setListener(null)
                val exception = AdError.LoadFailure("load failed - $maxError")
                CrashlyticsHelper.report(exception)
                continuation.resumeWithException(exception)
            }
        })
        // Removing the listener on cancellation stops a dismissed or failed ad from resuming a
        // coroutine that has already ended.
        continuation.invokeOnCancellation {
            Timber.d("showAd - cancelled")
            impl.setListener(null)
        }
        Timber.d("showAd - placementId=${params.placementId}, activity=$activity")
        impl.showAd(params.placementId, activity)
    }
}
