/*
 * Records AppLovin MAX ad events for interstitial, rewarded, app-open and MREC ads. Callers attach
 * the listener fields, or the per-placement MREC factories, to their ads. Load successes and
 * failures are sampled using a remote-config probability. A sampled event is stored through
 * AdEventRepository on the injected coroutine scope, and then SyncAdEventWorker is enqueued.
 * Revenue callbacks for the full-screen formats also send a Firebase impression event. The
 * companion converts SDK waterfall, network-response and error objects into plain data classes,
 * and turns network credentials into Gson JSON trees.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxNetworkResponseInfo
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import dagger.hilt.android.qualifiers.ApplicationContext
import jp.lorvizo.townwifi.data.repository.AdEventRepository
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.model.AdEventName
import jp.lorvizo.townwifi.model.AdEventTag
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.work.SyncAdEventWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject
import kotlin.random.Random

class AppLovinAdTracker @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val repository: AdEventRepository,
    private val remoteConfigManager: RemoteConfigManager,
){
    // region: Firebase Events

    val interstitialAdListener: AppLovinInterstitialAdListener = object : SimpleAppLovinInterstitialAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            trackAdLoaded(AdEventTag.Interstitial, ad)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            trackAdLoadFailed(AdEventTag.Interstitial, adUnitId, error)
        }
    }

    /**
     * Each paid callback first sends the Firebase impression, then hands the ad to
     * trackAdRevenuePaid.
     */
    val interstitialAdRevenueListener = MaxAdRevenueListener { ad ->
        trackAdImpression(ad)
        trackAdRevenuePaid(AdEventTag.Interstitial, ad)
    }

    val rewardedAdListener: AppLovinRewardedAdListener = object : SimpleAppLovinRewardedAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            trackAdLoaded(AdEventTag.Rewarded, ad)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            trackAdLoadFailed(AdEventTag.Rewarded, adUnitId, error)
        }
    }

    val rewardedAdRevenueListener = MaxAdRevenueListener { ad ->
        trackAdImpression(ad)
        trackAdRevenuePaid(AdEventTag.Rewarded, ad)
    }

    val appOpenAdListener: AppLovinAdListener = object : SimpleAppLovinAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            trackAdLoaded(AdEventTag.AppOpen, ad)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            trackAdLoadFailed(AdEventTag.AppOpen, adUnitId, error)
        }
    }

    val appOpenAdRevenueListener = MaxAdRevenueListener { ad ->
        trackAdImpression(ad)
        trackAdRevenuePaid(AdEventTag.AppOpen, ad)
    }

    /**
     * Each call builds a new listener that captures placementId, so the stored body can tell apart
     * MREC slots that share an ad unit.
     */
    fun getMrecAdListener(placementId: String): AppLovinMrecAdListener = object : SimpleAppLovinMrecAdListener {
        override fun onAdLoaded(ad: MaxAd) {
            trackAdLoaded(AdEventTag.Mrec, ad, placementId)
        }

        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
            trackAdLoadFailed(AdEventTag.Mrec, adUnitId, error, placementId)
        }
    }

    /**
     * This MREC revenue listener calls only trackAdRevenuePaid and sends no Firebase impression.
     */
    fun getMrecAdRevenueListener(placementId: String) = MaxAdRevenueListener { ad ->
        trackAdRevenuePaid(AdEventTag.Mrec, ad, placementId)
    }

    /**
     * The revenue value is passed as reported by the SDK, with the currency always given as "USD".
     */
    private fun trackAdImpression(ad: MaxAd) {
        FirebaseEventHelper.track(
            FirebaseEvent.AdImpression(
                "appLovin",
                ad.adUnitId,
                ad.format.label,
                ad.networkName,
                ad.revenue,
                "USD"
            )
        )
    }

    // endregion

    // region: Collection Events

    // 広告ロード
    private fun trackAdLoaded(tag: AdEventTag, ad: MaxAd, placementId: String? = null) {
        val name = AdEventName.ApplovinWaterfall

        // Sampling happens before any work is launched, so unsampled loads cost only a random
        // draw.
        if (!shouldTrackWaterfall()) {
            Timber.v("skip $name")
            return
        }

        // Runs asynchronously, so the SDK callback returns before the database write finishes.
        coroutineScope.launch {
            repository.insert(
                name,
                tag,
                WaterfallAdEventBody(
                    adUnitId = ad.adUnitId,
                    placementId = placementId,
                    latency = ad.requestLatencyMillis.toDouble() / 1000,
                    revenue = WaterfallAdEventBody.RevenueData(
                        value = ad.revenue,
                        precision = ad.revenuePrecision
                    ),
                    waterfall = ad.waterfall?.toData(),
                    error = null,
                )
            )
            // Enqueued only after insert returns inside the same coroutine, so the sync worker can
            // see the new row.
            SyncAdEventWorker.enqueue(context)
        }
    }

    // 広告ロードエラー
    private fun trackAdLoadFailed(tag: AdEventTag, adUnitId: String, error: MaxError, placementId: String? = null) {
        val name = AdEventName.ApplovinWaterfallError

        // Failures use the same sampling draw as successes, so both share the configured rate
        // independently per event.
        if (!shouldTrackWaterfall()) {
            Timber.v("skip $name")
            return
        }

        coroutineScope.launch {
            repository.insert(
                name,
                tag,
                WaterfallAdEventBody(
                    adUnitId = adUnitId,
                    placementId = placementId,
                    latency = error.requestLatencyMillis.toDouble() / 1000,
                    revenue = null,
                    waterfall = error.waterfall?.toData(),
                    error = error.toData(),
                )
            )
            SyncAdEventWorker.enqueue(context)
        }
    }

    // 収益化 paid イベント (現在は記録せずスキップ)
    @Suppress("UNREACHABLE_CODE")
    private fun trackAdRevenuePaid(tag: AdEventTag, ad: MaxAd, placementId: String? = null) {
        val name = AdEventName.ApplovinRevenue
        // The method logs and returns here, so no revenue row is stored and the worker is not
        // enqueued.
        Timber.v("skip $name")
        return

        coroutineScope.launch {
            repository.insert(
                name,
                tag,
                WaterfallAdEventBody(
                    adUnitId = ad.adUnitId,
                    placementId = placementId,
                    latency = ad.requestLatencyMillis.toDouble() / 1000,
                    revenue = WaterfallAdEventBody.RevenueData(
                        value = ad.revenue,
                        precision = ad.revenuePrecision
                    ),
                    waterfall = ad.waterfall?.toData(),
                    error = null,
                )
            )
            SyncAdEventWorker.enqueue(context)
        }
    }

    // 確率判定
    private fun shouldTrackWaterfall(): Boolean {
        // Random.nextDouble() is in [0, 1), so a probability of 0.25 keeps about a quarter of
        // events, 0 or below keeps none, and 1 or above keeps all.
        val probability = remoteConfigManager.applovinWaterfallProbability
        val value = Random.nextDouble()
        return value < probability
    }

    // endregion

    // region: model

    private data class WaterfallAdEventBody(
        val adUnitId: String,
        val placementId: String?,
        val latency: Double,
        val revenue: RevenueData?,
        val waterfall: WaterfallData?,
        val error: ErrorData?
    ) {
        /**
         * precision is the SDK's revenue precision string, stored unchanged next to the value.
         */
        data class RevenueData(
            val value: Double,
            val precision: String
        )

        /**
         * Holds the mediation waterfall; latency is in seconds, and networks lists only the
         * networks that were attempted.
         */
        data class WaterfallData(
            val name: String,
            val testName: String,
            val latency: Double,
            val networks: List<WaterfallNetworkData>
        )

        /**
         * status is 1 for a loaded network and 2 for a failed one; credentials is a JSON tree so
         * that any SDK bundle shape can be serialized.
         */
        data class WaterfallNetworkData(
            val name: String,
            val status: Int,
            val latency: Double,
            val credentials: JsonElement,
            val error: ErrorData?
        )

        /**
         * networkCode and networkMessage carry the mediated network's own error, next to the
         * MAX-level code and message.
         */
        data class ErrorData(
            val code: Int,
            val message: String,
            val networkCode: Int,
            val networkMessage: String
        )
    }

    // endregion

    companion object {
        /**
         * A single Gson instance is shared by all conversions of Parcelable credential values.
         */
        private val gson = Gson()

        // region: row

        private fun MaxAdWaterfallInfo.toData(): WaterfallAdEventBody.WaterfallData =
            WaterfallAdEventBody.WaterfallData(
                name = name,
                testName = testName,
                latency = latencyMillis.toDouble() / 1000,
                networks = networkResponses.mapNotNull { it.toData() }
            )

        // 未試行のネットワークは null を返す
        private fun MaxNetworkResponseInfo.toData(): WaterfallAdEventBody.WaterfallNetworkData? {
            // AD_LOAD_NOT_ATTEMPTED maps to null, which the elvis returns as a null result, so
            // mapNotNull in the waterfall conversion drops that network.
            val status = when (adLoadState) {
                MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED -> null
                MaxNetworkResponseInfo.AdLoadState.AD_LOADED -> 1
                MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD -> 2
            } ?: return null
            return WaterfallAdEventBody.WaterfallNetworkData(
                name = mediatedNetwork.name,
                status = status,
                latency = latencyMillis.toDouble() / 1000,
                credentials = credentials.toJsonElement(),
                error = error?.toData(),
            )
        }

        /**
         * Recursively converts an untyped SDK value into a Gson element. Branch order matters:
         * Bundle is itself Parcelable, so the Bundle case must come before the Parcelable case to
         * be expanded key by key rather than through Gson reflection.
         */
        private fun Any?.toJsonElement(): JsonElement {
            return when (this) {
                is Boolean -> JsonPrimitive(this)
                is String -> JsonPrimitive(this)
                is Number -> JsonPrimitive(this)
                is Array<*> -> asIterable().toJsonArray()
                is List<*> -> toJsonArray()
                is Bundle -> toJsonObject()
                is Parcelable -> gson.toJsonTree(this)
                // A null value becomes JSON null rather than being left out, so the key is still
                // present in the parent object.
                null -> JsonNull.INSTANCE
                else -> {
                    // Unknown types are reported to Crashlytics with their class name and value,
                    // then stored as JSON null, so one unconvertible entry does not stop the whole
                    // body from being built.
                    CrashlyticsHelper.report(
                        IllegalArgumentException(
                            "fail converting - ${this::class.java.canonicalName} '$this'"
                        )
                    )
                    JsonNull.INSTANCE
                }
            }
        }

        /**
         * Each key is copied with its value converted recursively, so nested bundles become nested
         * objects.
         */
        private fun Bundle.toJsonObject(): JsonObject = JsonObject().apply {
            keySet().forEach { key -> add(key, get(key).toJsonElement()) }
        }

        /**
         * Keeps element order, and null elements become JSON null entries.
         */
        private fun Iterable<*>.toJsonArray() = JsonArray().apply {
            forEach { add(it.toJsonElement()) }
        }

        /**
         * Used both for the top-level load error and for each network response's error.
         */
        private fun MaxError.toData(): WaterfallAdEventBody.ErrorData = WaterfallAdEventBody.ErrorData(
            code = code,
            message = message,
            networkCode = mediatedNetworkErrorCode,
            networkMessage = mediatedNetworkErrorMessage
        )

        // endregion
    }

    /**
     * toString returns value, so string templates print for example MREC instead of the constant
     * name Mrec.
     */
    enum class Tag(val value: String) {
        Interstitial("Interstitial"),
        Rewarded("Rewarded"),
        AppOpen("AppOpen"),
        Mrec("MREC");

        override fun toString() = value
    }

    /**
     * toString returns the snake_case event name, for example applovin_waterfall_error for
     * WaterfallError.
     */
    enum class EventName(val value: String) {
        Waterfall("applovin_waterfall"),
        WaterfallError("applovin_waterfall_error"),
        Revenue("applovin_revenue");

        override fun toString() = value
    }
}
