/*
 * Turns the callback-based interstitial wrapper into two suspending calls: awaitLoad resumes with
 * the loaded MaxAd, and awaitShow resumes once the ad is hidden. Each call installs a one-shot
 * listener on the wrapper, starts the SDK action, and removes that listener on its final callback
 * or on cancellation. The wrapper's single external listener slot therefore belongs to whichever
 * call is running. The ad that awaitLoad returns is passed into awaitShow, which converts each
 * show event with it and forwards the result to listenerDelegate.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import jp.lorvizo.townwifi.domain.manager.ad.AdError
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import timber.log.Timber

/**
 * AppLovinインタースティシャル広告の読み込み/再生リクエストを一括管理する。
 *
 * ad unit id ごとに wrapper を生成し、load / show を wrapper に委譲する。
 *
 * @property activity 広告表示先の [Activity]
 * @property initializer [AppLovinAdInitializer]
 * @property stateFlow 広告状態のフロー
 */
class AppLovinInterstitialAdRequest(
    activity: Activity,
    initializer: AppLovinAdInitializer,
    adUnitId: String,
    tracker: AppLovinAdTracker
) : AppLovinVideoAdRequest(activity, initializer) {

    /**
     * One wrapper per request: it owns the SDK ad object, and stateFlow reads its state.
     */
    private val impl = AppLovinInterstitialAdWrapper(adUnitId, activity, tracker)

    override val stateFlow: StateFlow<AppLovinVideoAdState> get() = impl.stateFlow

    override suspend fun awaitLoad(): MaxAd {
        // The listener is registered before loadAd so that a callback fired during the load call
        // is not missed. Clearing it on the first outcome keeps a later event from resuming this
        // finished continuation, which would throw.
        return suspendCancellableCoroutine { continuation ->
            impl.setListener(object : SimpleAppLovinInterstitialAdListener {
                override fun onAdLoaded(maxAd: MaxAd) {
                    Timber.d("onAdLoaded - maxAd=$maxAd")
                    impl.setListener(null)
                    continuation.resume(maxAd)
                }

                override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                    Timber.d("onAdLoadFailed - adUnitId=$adUnitId, maxError=$maxError")
                    impl.setListener(null)
                    continuation.resumeWithException(AdError.LoadFailure("load failed - $maxError"))
                }
            })

            // Without this step, a cancelled coroutine's listener would stay installed and receive
            // events meant for the next call.
            continuation.invokeOnCancellation {
                Timber.d("loadAd - cancelled")
                impl.setListener(null)
            }

            Timber.d("loadAd")
            impl.loadAd()
        }
    }

    override suspend fun awaitShow(
        loadedAd: MaxAd,
        params: VideoAdRequest.ShowParams,
        activity: Activity
    ): Boolean {
        // The result is true once the ad is hidden, and display or load failures are thrown as
        // exceptions, so false is never returned.
        return suspendCancellableCoroutine { continuation ->
            impl.setListener(object : SimpleAppLovinInterstitialAdListener {

                // The displayed and clicked callbacks leave the listener installed because a
                // hidden or failure callback still has to finish the call.
                override fun onAdDisplayed(maxAd: MaxAd) {
                    Timber.d("onAdDisplayed - maxAd=$maxAd")
                    listenerDelegate.onShown(maxAd.toVideoAd(loadedAd), params)
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    Timber.d("onAdClicked - maxAd=$maxAd")
                    listenerDelegate.onClicked(maxAd.toVideoAd(loadedAd))
                }

                override fun onAdHidden(maxAd: MaxAd) {
                    Timber.d("onAdHidden - maxAd=$maxAd")
                    impl.setListener(null)
                    listenerDelegate.onCompleted(maxAd.toVideoAd(loadedAd), true)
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
                    // This is the only path that reports the error to Crashlytics before throwing
                    // it.
                    CrashlyticsHelper.report(error)
                    continuation.resumeWithException(error)
                }
            })

            continuation.invokeOnCancellation {
                Timber.d("showAd - cancelled")
                impl.setListener(null)
            }

            Timber.d("showAd - placementId=${params.placementId}, activity=$activity")
            impl.showAd(params.placementId, activity)
        }
    }
}
