/*
 * Callers pick a unit from the sealed hierarchies below. Video calls go through provider(), so a
 * GamAd goes to the Google provider and every enum unit to the AppLovin one. MREC calls always go
 * to the AppLovin MREC provider, which receives the unit's placement. Each request call attaches a
 * new tracker listener before returning the request, so later events are recorded with the source
 * the caller gave. Preload calls only forward to the provider and attach no tracker.
 */
package jp.lorvizo.townwifi.domain.manager.ad

import android.app.Activity
import android.content.Context
import javax.inject.Inject
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinMrecAdProvider
import jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinVideoAdProvider
import jp.lorvizo.townwifi.domain.manager.ad.google.GoogleVideoAdProvider
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.FirebaseEventHelper

/**
 * The app's ad units and the entry to every ad request: video ads go to AppLovin, or to Google for
 * a GAM slot; MREC ads go to AppLovin. Each request is tracked as Firebase events with its source.
 */
class AdManager @Inject constructor(
    private val appLovinVideoAdProvider: AppLovinVideoAdProvider,
    private val googleVideoAdProvider: GoogleVideoAdProvider,
    private val appLovinMrecAdProvider: AppLovinMrecAdProvider,
) {
    /**
     * Only VideoAdUnit and MrecAdUnit implement this, so code that switches on an AdUnit sees just
     * these two branches.
     */
    sealed interface AdUnit

    /**
     * The provider uses adType to choose how it loads and shows the ad, and uses adUnitId as the
     * key of the unit it loads.
     */
    sealed interface VideoAdUnit : AdUnit {
        val adType: VideoAdType
        val adUnitId: String

        /**
         * Every enum entry fixes its ad type, so the same screen can mix types, for example an
         * interstitial and an app-open ad here.
         */
        enum class WifiPoint(override val adType: VideoAdType, override val adUnitId: String) : VideoAdUnit {
            Interstitial(VideoAdType.Interstitial, "wifi_point_interstitial"),
            AppOpen(VideoAdType.AppOpen, "wifi_point_app_open"),
        }

        enum class Game(override val adType: VideoAdType, override val adUnitId: String) : VideoAdUnit {
            Interstitial(VideoAdType.Interstitial, "game_interstitial"),
            Rewarded(VideoAdType.Rewarded, "game_rewarded"),
        }

        /**
         * Midroll is shown as an interstitial and Again as a rewarded ad. Any reward logic relies
         * on this adType, not on the entry name.
         */
        enum class Quiz(override val adType: VideoAdType, override val adUnitId: String) : VideoAdUnit {
            Midroll(VideoAdType.Interstitial, "quiz_midroll"),
            Again(VideoAdType.Rewarded, "quiz_again"),
        }

        /** A Google Ad Manager slot given by the server (a stamp's ad type). */
        data class GamAd(val isRewarded: Boolean, val slotId: String) : VideoAdUnit {
            /**
             * The type follows the flag: isRewarded = true gives Rewarded and false gives
             * Interstitial, and the server slotId is passed on as the unit id.
             */
            override val adType get() = if (isRewarded) VideoAdType.Rewarded else VideoAdType.Interstitial
            override val adUnitId get() = slotId
        }
    }

    /**
     * Every entry shares the unit id "mrec" and differs only in placementId, so one unit id serves
     * every screen and the placement tells them apart.
     */
    enum class MrecAdUnit(val adUnitId: String, val placementId: String) : AdUnit {
        NearWifiScreen("mrec", "near_wifi_screen"),
        StampScreen("mrec", "stamp_screen"),
        StampScreenDialog("mrec", "stamp_screen_dialog"),
        StampScreenTappedDialog("mrec", "stamp_screen_tapped_dialog"),
        VideoLoading("mrec", "video_loading"),
        VideoLoadingShow("mrec", "video_loading_show");

        /**
         * A new MrecAdPlacement is built on every read from the two ids of the entry.
         */
        val placement get() = MrecAdPlacement(adUnitId = adUnitId, placementId = placementId)
    }

    /**
     * Only GamAd goes to Google; the else branch catches every enum unit, so a new VideoAdUnit
     * subtype lands on AppLovin unless it gets its own branch here.
     */
    private fun VideoAdUnit.provider(): VideoAdProvider = when (this) {
        is VideoAdUnit.GamAd -> googleVideoAdProvider
        else -> appLovinVideoAdProvider
    }

    /**
     * apply returns the provider's request itself, with the tracker already added, so events that
     * fire after this returns are tracked.
     */
    fun requestVideo(activity: Activity, adUnit: VideoAdUnit, source: FirebaseEvent.VideoSource): VideoAdRequest =
        adUnit.provider().request(activity, adUnit.adType, adUnit.adUnitId).apply {
            addListener(VideoAdEventTracker(adUnit.adType, source))
        }

    suspend fun preloadVideo(activity: Activity, adUnit: VideoAdUnit) {
        adUnit.provider().preload(activity, adUnit.adType, adUnit.adUnitId)
    }

    fun requestMrec(activity: Activity, adUnit: MrecAdUnit, source: FirebaseEvent.MrecSource): MrecAdRequest =
        appLovinMrecAdProvider.request(activity, adUnit.placement).apply {
            addListener(MrecAdEventTracker(source))
        }

    /**
     * mapTo collects into a new set, so the provider gets each placement once, however the units
     * were passed.
     */
    suspend fun preloadMrec(activity: Activity, adUnits: Set<MrecAdUnit>) {
        appLovinMrecAdProvider.preload(activity, adUnits.mapTo(mutableSetOf()) { it.placement })
    }

    suspend fun preloadSingleMrecIfNeeded(activity: Activity, adUnit: MrecAdUnit) {
        appLovinMrecAdProvider.preloadSingleIfNeeded(activity, adUnit.placement)
    }

    /**
     * The ad type and source are fixed when the tracker is built, so every event of one request
     * carries the same type and source.
     */
    private class VideoAdEventTracker(
        private val type: VideoAdType,
        private val source: FirebaseEvent.VideoSource,
    ) : VideoAdListener {
        private fun params(ad: VideoAd) = FirebaseEvent.VideoParams(ad, type, source)

        /**
         * The impression carries the time since showing started, the pattern from the show params
         * and the ad's revenue with its precision.
         */
        override fun onShown(ad: VideoAd, params: VideoAdRequest.ShowParams) = FirebaseEventHelper.track(
            FirebaseEvent.VideoImpression(
                params(ad),
                params.getMillisFromShowingAt(),
                params.pattern,
                ad.revenue,
                ad.revenuePrecision,
            )
        )

        override fun onClicked(ad: VideoAd) = FirebaseEventHelper.track(FirebaseEvent.VideoClick(params(ad)))

        override fun onRewarded(ad: VideoAd) = FirebaseEventHelper.track(FirebaseEvent.VideoReward(params(ad)))

        /**
         * A dismiss is tracked whether or not the ad rewarded; the reward itself is tracked on its
         * own in onRewarded.
         */
        override fun onCompleted(ad: VideoAd, isRewarded: Boolean) =
            FirebaseEventHelper.track(FirebaseEvent.VideoDismiss(params(ad)))
    }

    /**
     * Detach events carry the placement id, the count and the shown flag; impressions carry the
     * display time, which may be null.
     */
    private class MrecAdEventTracker(private val source: FirebaseEvent.MrecSource) : MrecAdListener {
        override fun onDetach(placementId: String, count: Int, isShown: Boolean) =
            FirebaseEventHelper.track(FirebaseEvent.MrecDetach(placementId, count, isShown))

        override fun onShown(ad: MrecAd, displayTimeMillis: Long?) =
            FirebaseEventHelper.track(FirebaseEvent.MrecImpression(FirebaseEvent.MrecParams(ad, source), displayTimeMillis))
    }

    companion object {
        /**
         * Lets code that is not injected reach the singleton instance through the entry point.
         */
        fun get(context: Context): AdManager = SingletonEntryPoint.from(context).adManager
    }
}
