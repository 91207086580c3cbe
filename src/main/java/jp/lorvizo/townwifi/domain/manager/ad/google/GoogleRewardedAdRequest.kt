/*
 * Loads and shows one Google rewarded ad as a suspending request on top of GoogleVideoAdRequest.
 * awaitLoad turns the SDK's load callback into a coroutine result: a VideoAd tagged with
 * NETWORK_NAME and the unit id, paired with the loaded RewardedAd or with null when there is no
 * fill. awaitShow consumes that pair, so it needs awaitLoad's result first. It reports shown,
 * clicked, rewarded and completed events through listenerDelegate and resumes with whether the
 * reward was earned.
 */
package jp.lorvizo.townwifi.domain.manager.ad.google

import android.app.Activity
import com.google.android.gms.ads.AdError as GmsAdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import jp.lorvizo.townwifi.domain.manager.ad.AdError
import jp.lorvizo.townwifi.domain.manager.ad.VideoAd
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class GoogleRewardedAdRequest(
    activity: Activity,
    initializer: GoogleAdInitializer,
    private val adUnitId: String,
) : GoogleVideoAdRequest<Pair<VideoAd, RewardedAd?>>(activity, initializer) {
    /**
     * The caller stays suspended until the SDK calls onAdLoaded or onAdFailedToLoad. Only codes
     * other than 3 surface as AdError.LoadFailure.
     */
    override suspend fun awaitLoad(): Pair<VideoAd, RewardedAd?> =
        suspendCoroutine { continuation ->
            val adRequest = AdManagerAdRequest.Builder().build()
            RewardedAd.load(
                activity,
                adUnitId,
                adRequest,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        Timber.d("onAdLoaded - $rewardedAd")
                        continuation.resume(VideoAd(GoogleVideoAdProvider.NETWORK_NAME, adUnitId) to rewardedAd)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Timber.w("onAdFailedToLoad - $loadAdError")
                        // Code 3 (no fill) is not treated as a failure: it yields an ad without content
                        if (loadAdError.code == 3) {
                            // The null second element is what later makes awaitShow grant the
                            // reward without showing anything.
                            continuation.resume(VideoAd(GoogleVideoAdProvider.NETWORK_NAME, adUnitId) to null)
                        } else {
                            continuation.resumeWithException(AdError.LoadFailure(loadAdError.toString()))
                        }
                    }
                }
            )
        }

    override suspend fun awaitShow(
        loadedAd: Pair<VideoAd, RewardedAd?>,
        params: VideoAdRequest.ShowParams,
        activity: Activity,
    ) = suspendCoroutine<Boolean> { continuation ->
        val videoAd = loadedAd.first
        val rewardedAd = loadedAd.second

        // Both the reward listener and the dismiss callback capture this flag. If the user
        // dismisses before earning the reward, it stays false, and both onCompleted and the
        // returned value report false.
        var isRewarded = false

        // The callback is attached before show() so that show-time events reach it. The safe call
        // skips it entirely in the no-fill case.
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Timber.d("onAdShowedFullScreenContent")
                listenerDelegate.onShown(videoAd, params)
            }

            override fun onAdClicked() {
                Timber.d("onAdClicked")
                listenerDelegate.onClicked(videoAd)
            }

            override fun onAdDismissedFullScreenContent() {
                Timber.d("onAdDismissedFullScreenContent")
                listenerDelegate.onCompleted(videoAd, isRewarded = isRewarded)
                continuation.resume(isRewarded)
            }

            override fun onAdFailedToShowFullScreenContent(error: GmsAdError) {
                Timber.w("onAdFailedToShowFullScreenContent - $error")
                // On this path onCompleted is not called, and the caller receives ShowFailure
                // instead of a Boolean.
                continuation.resumeWithException(AdError.ShowFailure(error.toString()))
            }
        }

        // Without a loaded ad (no fill) the reward is granted right away
        if (rewardedAd == null) {
            listenerDelegate.onShown(videoAd, params)
            listenerDelegate.onRewarded(videoAd)
            listenerDelegate.onCompleted(videoAd, isRewarded = true)
            continuation.resume(true)
        } else {
            // The trailing lambda is the reward listener. It sets the flag that the dismiss
            // callback later reads.
            rewardedAd.show(activity) {
                isRewarded = true
                listenerDelegate.onRewarded(videoAd)
            }
        }
    }
}
