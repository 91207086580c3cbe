/*
 * Converts a Stamp to and from a JSON object through JsonCoder, which addresses each field by a
 * JsonKey entry under the naming policy passed in. PromotionDeserializer uses it with snake case.
 * Both directions cover the same keys, and the ad block is written only for GAM ads.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import jp.lorvizo.townwifi.extensions.nullable
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAdType
import jp.lorvizo.townwifi.model.StampType

class StampSerializer(
    private val namingPolicy: JsonCoder.NamingPolicy
) : JsonSerializer<Stamp>, JsonDeserializer<Stamp> {
    override fun serialize(src: Stamp, typeOfSrc: Type, context: JsonSerializationContext): JsonObject {
        val jsonCoder = JsonCoder.create<JsonKey>(namingPolicy).apply {
            addProperty(JsonKey.ID, src.id)
            addProperty(JsonKey.STATUS, src.status)
            addProperty(JsonKey.SOURCE, src.source)
            addProperty(JsonKey.IMAGE_URL, src.imageUrl)
            addProperty(JsonKey.STAMP_TYPE, src.stampType?.value)
            // Other ad types leave this key out, and deserialize reads a missing key back as
            // NormalAd.
            if (src.adType is StampAdType.GamAd)
                add(JsonKey.GAM_AD, context.serialize(src.adType))
            addProperty(JsonKey.COLLECTION_ID, src.collectionId)
            addProperty(JsonKey.IS_PRESENT, src.isPresent)
            addProperty(JsonKey.IS_AM, src.isAm)
            addProperty(JsonKey.IS_CHECK_IN, src.isCheckIn)
        }
        return jsonCoder.jsonObject
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Stamp {
        // The input must be a JSON object or the cast throws; a missing id, status or source
        // throws at its !! assertion.
        val jsonCoder = JsonCoder.create<JsonKey>(namingPolicy, json as JsonObject)
        // Absent flags default to false, a missing image_url or collection_id stays null, and the
        // stamp type text is mapped through StampType.from.
        return Stamp(
                id = jsonCoder[JsonKey.ID]!!.asLong,
                status = jsonCoder[JsonKey.STATUS]!!.asInt,
                source = jsonCoder[JsonKey.SOURCE]!!.asString,
                imageUrl = jsonCoder[JsonKey.IMAGE_URL]?.nullable?.asString,
                stampType = jsonCoder[JsonKey.STAMP_TYPE]?.nullable?.asString?.let { StampType.from(it) },
                adType = jsonCoder[JsonKey.GAM_AD]?.let { context.deserialize<StampAdType.GamAd>(it, StampAdType.GamAd::class.java) } ?: StampAdType.NormalAd,
                collectionId = jsonCoder[JsonKey.COLLECTION_ID]?.nullable?.asInt,
                isPresent = jsonCoder[JsonKey.IS_PRESENT]?.nullable?.asBoolean ?: false,
                isAm = jsonCoder[JsonKey.IS_AM]?.nullable?.asBoolean ?: false,
                isCheckIn = jsonCoder[JsonKey.IS_CHECK_IN]?.nullable?.asBoolean ?: false
        )
    }

    /**
     * Adding a Stamp field means adding a key here and handling it in both serialize and
     * deserialize.
     */
    private enum class JsonKey {
        ID,
        STATUS,
        SOURCE,
        IMAGE_URL,
        STAMP_TYPE,
        GAM_AD,
        COLLECTION_ID,
        IS_PRESENT,
        IS_AM,
        IS_CHECK_IN
    }
}
