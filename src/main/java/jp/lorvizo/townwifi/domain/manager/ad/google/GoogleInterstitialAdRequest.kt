/*
 * Loads a Google Ad Manager interstitial and shows it, turning the SDK's callbacks into suspend
 * functions. awaitLoad resumes with a pair of a VideoAd labelled "GAM" with the ad unit id and the
 * loaded InterstitialAd, and awaitShow takes that same pair, so a show needs a prior successful
 * load. Show events are passed to the inherited listenerDelegate.
 */
package jp.lorvizo.townwifi.domain.manager.ad.google

import android.app.Activity
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import jp.lorvizo.townwifi.domain.manager.ad.AdError
import jp.lorvizo.townwifi.domain.manager.ad.VideoAd
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import timber.log.Timber

/**
 * A [VideoAdRequest] implementation using [InterstitialAd].
 */
class GoogleInterstitialAdRequest(
    activity: Activity,
    initializer: GoogleAdInitializer,
    private val adUnitId: String,
) : GoogleVideoAdRequest<Pair<VideoAd, InterstitialAd>>(activity, initializer) {

    /**
     * Suspends until exactly one load callback fires: success yields the pair, and failure makes
     * awaitLoad throw AdError.LoadFailure holding the SDK error text.
     */
    override suspend fun awaitLoad() = suspendCoroutine { continuation ->
        val adRequest = AdManagerAdRequest.Builder().build()
        InterstitialAd.load(activity, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Timber.d("onAdLoaded - $interstitialAd")
                val videoAd = VideoAd("GAM", adUnitId)
                continuation.resume(videoAd to interstitialAd)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Timber.w("onAdFailedToLoad - $loadAdError")
                continuation.resumeWithException(AdError.LoadFailure(loadAdError.toString()))
            }
        })
    }

    override suspend fun awaitShow(
        loadedAd: Pair<VideoAd, InterstitialAd>,
        params: VideoAdRequest.ShowParams,
        activity: Activity
    ): Boolean = suspendCoroutine { continuation ->
        val videoAd = loadedAd.first
        val ad = loadedAd.second
        // The callback is set before show() so that no event from the full-screen display is
        // missed.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Timber.d("onAdShowedFullScreenContent")
                listenerDelegate.onShown(videoAd, params)
            }

            override fun onAdClicked() {
                Timber.d("onAdClicked")
                listenerDelegate.onClicked(videoAd)
            }

            // Dismissal is the only path that resumes normally, so awaitShow returns true only
            // after the ad is closed, and it reports completion as true too.
            override fun onAdDismissedFullScreenContent() {
                Timber.d("onAdDismissedFullScreenContent")
                listenerDelegate.onCompleted(videoAd, true)
                continuation.resume(true)
            }

            // A show failure throws AdError.ShowFailure and sends nothing to listenerDelegate.
            override fun onAdFailedToShowFullScreenContent(error: com.google.android.gms.ads.AdError) {
                Timber.w("onAdFailedToShowFullScreenContent - $error")
                continuation.resumeWithException(AdError.ShowFailure(error.toString()))
            }
        }
        ad.show(activity)
    }
}
