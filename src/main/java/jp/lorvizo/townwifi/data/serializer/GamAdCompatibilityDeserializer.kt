/*
 * Builds a StampAdType.GamAd from a JSON object that holds a reward flag and a slotId.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.StampAdType

object GamAdCompatibilityDeserializer : JsonDeserializer<StampAdType.GamAd> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StampAdType.GamAd {
        val jsonObject = json.asJsonObject
        // Falls back to the older "isRewarded" key when "rewarded" is absent
        val isRewarded = jsonObject["rewarded"]?.asBoolean ?: jsonObject["isRewarded"]?.asBoolean ?: false
        // slotId is required: without it, the lookup returns null and asString throws. A missing
        // reward flag only defaults to false.
        val slotId = jsonObject["slotId"].asString
        return StampAdType.GamAd(isRewarded, slotId)
    }
}
