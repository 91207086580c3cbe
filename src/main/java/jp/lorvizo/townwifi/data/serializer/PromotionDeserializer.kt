/*
 * Turns a promotion response body into a Promotion for one network. The SSID, the carrier flag and
 * the optional Wifi record come from the constructor, not from the JSON. The public suspend
 * deserialize runs on the IO dispatcher and hands the text to a Gson built with snake-case naming
 * and three adapters. The Promotion adapter passes the campaign and point objects back through the
 * context, then checks the stamp_acquisition block against the stamps inside point.
 */
package jp.lorvizo.townwifi.data.serializer

import android.util.Base64

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import jp.lorvizo.townwifi.extensions.nullable
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.Promotion
import jp.lorvizo.townwifi.model.PromotionPoint
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAcquisition
import jp.lorvizo.townwifi.model.realm.Wifi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PromotionDeserializer(
    private val ssid: String,
    private val isCarrier: Boolean,
    private val wifi: Wifi?,
) {
    /**
     * Result codes read from stamp_acquisition.result; any code not listed here, such as 6, falls
     * through to UnknownError.
     */
    companion object {
        private const val RESULT_SUCCESS = 0
        private const val RESULT_FULL = 1
        private const val RESULT_INTERVAL_REQUIRED = 2
        private const val RESULT_RESTRICTED = 3
        private const val RESULT_MAINTENANCE = 4
        private const val RESULT_INVALID = 5
        private const val RESULT_STAMP_COUNT_DAILY_LIMIT_EXCEEDED = 7
    }

    private val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(
            Promotion::class.java,
            PromotionJsonDeserializer(ssid, wifiName, isCarrier, isSupported)
        )
        .registerTypeAdapter(Campaign::class.java, CampaignJsonDeserializer(ssid, wifiId))
        .registerTypeAdapter(Stamp::class.java, StampSerializer(JsonCoder.NamingPolicy.SnakeCase))
        .create()

    /**
     * These getters have no backing field and read the constructor's wifi, so the gson initializer
     * above can already call them; isSupported is true exactly when a Wifi record was supplied.
     */
    private val wifiId: Int? get() = wifi?.id
    private val wifiName: String? get() = wifi?.name
    private val isSupported get() = wifi != null

    private class PromotionJsonDeserializer(
        private val ssid: String,
        private val wifiName: String?,
        private val isCarrier: Boolean,
        private val isSupported: Boolean,
    ) : JsonDeserializer<Promotion> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Promotion {
            val jsonObject = json.asJsonObject
            // Campaign and point are optional; when present they go back through the context, so
            // Campaign uses CampaignJsonDeserializer and each nested Stamp uses StampSerializer.
            val campaign = jsonObject.get("campaign")?.nullable?.let { campaignJson ->
                context.deserialize<Campaign>(
                    campaignJson,
                    Campaign::class.java
                )
            }
            val point = jsonObject.get("point")?.nullable?.let { pointJson ->
                context.deserialize<PromotionPoint>(
                    pointJson,
                    PromotionPoint::class.java
                )
            }
            val stampAcquisitionJson = jsonObject.get("stamp_acquisition")?.nullable

            // Point is parsed first because a successful acquisition is looked up in its stamp
            // list.
            val stampAcquisition = deserializeStampAcquisition(stampAcquisitionJson, point)

            return Promotion(
                ssid,
                wifiName,
                campaign,
                stampAcquisition,
                point,
                isCarrier,
                isSupported
            )
        }

        /**
         * An absent acquisition block gives UnknownError, but a block without a result field makes
         * the call throw.
         */
        private fun deserializeStampAcquisition(
            json: JsonElement?,
            point: PromotionPoint?
        ): StampAcquisition {
            if (json == null) return StampAcquisition.Failure.UnknownError
            val jsonObject = json.asJsonObject
            // Incomplete success or interval data falls back to an unknown error
            return when (jsonObject.get("result").asInt) {
                // Success needs a stamp_id that matches one of point's stamps: stamp_id 5 with no
                // stamp 5 in the list, or no point at all, yields null and so UnknownError.
                RESULT_SUCCESS -> {
                    val stampId = jsonObject.get("stamp_id")?.nullable
                    val stamp = stampId?.asLong?.let { id -> point?.stamps?.find { it.id == id } }
                    if (stamp == null) {
                        null
                    } else {
                        StampAcquisition.Success(
                            stamp,
                            jsonObject.get("mineo_enabled").asBoolean
                        )
                    }
                }
                RESULT_FULL -> StampAcquisition.Failure.Full
                // For example, remaining_interval 30 gives IntervalRequired(30); without the field
                // this branch yields null.
                RESULT_INTERVAL_REQUIRED -> {
                    val remainingInterval = jsonObject.get("remaining_interval")?.nullable
                    if (remainingInterval == null) {
                        null
                    } else {
                        StampAcquisition.Failure.IntervalRequired(remainingInterval.asInt)
                    }
                }
                RESULT_RESTRICTED -> StampAcquisition.Failure.Restricted
                RESULT_MAINTENANCE -> StampAcquisition.Failure.Maintenance
                RESULT_INVALID -> StampAcquisition.Failure.UnknownError
                RESULT_STAMP_COUNT_DAILY_LIMIT_EXCEEDED -> StampAcquisition.Failure.StampCountDailyLimitExceeded
                else -> StampAcquisition.Failure.UnknownError
            } ?: StampAcquisition.Failure.UnknownError
        }
    }

    private class CampaignJsonDeserializer(
        private val ssid: String,
        private val wifiId: Int?
    ) : JsonDeserializer<Campaign> {
        /**
         * Title and history_id must be present or the call throws; SSID and Wifi id are added from
         * the constructor, and the two null arguments are never filled from this JSON.
         */
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Campaign {
            val jsonObject = json.asJsonObject
            val title = jsonObject.get("title").asString
            val linkUrl = jsonObject.get("link_url")?.nullable?.asString
            // The image arrives as Base64 text and is decoded with default flags into raw bytes; a
            // malformed string makes Base64.decode throw.
            val image = jsonObject.get("image")?.nullable?.asString?.let { image ->
                Base64.decode(image, Base64.DEFAULT)
            }
            val historyId = jsonObject.get("history_id").asLong
            return Campaign(
                title,
                linkUrl,
                image,
                null,
                historyId,
                ssid,
                wifiId,
                null
            )
        }
    }

    /**
     * A null body skips Gson and returns a Promotion with no campaign or point and an UnknownError
     * acquisition.
     */
    suspend fun deserialize(json: String?): Promotion = withContext(Dispatchers.IO) {
        json?.let {
            gson.fromJson(it, Promotion::class.java)
        } ?: Promotion(ssid, wifiName, null, StampAcquisition.Failure.UnknownError, null, isCarrier, isSupported)
    }
}
