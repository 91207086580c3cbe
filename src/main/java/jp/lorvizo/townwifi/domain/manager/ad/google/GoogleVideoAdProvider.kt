/*
 * Supplies Google ad requests to the generic ad layer as an injected singleton that shares one
 * initializer. Preloading is rejected outright. request() builds a new request object for each
 * call, passing along the activity, initializer and unit id.
 */
package jp.lorvizo.townwifi.domain.manager.ad.google

import android.app.Activity
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdProvider
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdRequest
import jp.lorvizo.townwifi.domain.manager.ad.VideoAdType
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GoogleVideoAdProvider @Inject constructor(private val initializer: GoogleAdInitializer) : VideoAdProvider {
    companion object {
        /**
         * This label tags every VideoAd built by the Google requests.
         */
        const val NETWORK_NAME = "GAM"
    }

    override suspend fun preload(activity: Activity, adType: VideoAdType, adUnitId: String) {
        throw UnsupportedOperationException("preload not supported")
    }

    override fun request(activity: Activity, adType: VideoAdType, adUnitId: String): VideoAdRequest =
        when (adType) {
            VideoAdType.Interstitial -> GoogleInterstitialAdRequest(activity, initializer, adUnitId)
            VideoAdType.Rewarded -> GoogleRewardedAdRequest(activity, initializer, adUnitId)
            // App-open ads fail when the request is created, before any loading starts.
            VideoAdType.AppOpen -> throw IllegalArgumentException("unsupported video ad type")
        }
}
