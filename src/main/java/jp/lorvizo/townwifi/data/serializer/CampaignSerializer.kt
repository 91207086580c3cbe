/*
 * Builds a Campaign from a server JSON object with snake_case keys. It never reads image, ssid or
 * wifiId from the JSON, so these are always null.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import jp.lorvizo.townwifi.extensions.nullable
import jp.lorvizo.townwifi.model.Campaign

class CampaignSerializer : JsonDeserializer<Campaign> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Campaign {
        val jsonObject = json.asJsonObject
        return Campaign(
            title = jsonObject["title"].asString,
            linkUrl = jsonObject["link_url"]?.nullable?.asString,
            image = null,
            imageUrl = jsonObject["image_url"]?.nullable?.asString,
            historyId = jsonObject["history_id"]?.nullable?.asLong,
            ssid = null,
            wifiId = null,
            category = jsonObject["category"]?.nullable?.asJsonObject?.let { obj ->
                Campaign.Category(
                    name = obj["name"]?.nullable?.asString ?: return@let null,
                    textColor = obj["text_color"]?.nullable?.asInt ?: return@let null,
                    bgColor = obj["bg_color"]?.nullable?.asInt ?: return@let null
                )
            }
        )
    }
}
