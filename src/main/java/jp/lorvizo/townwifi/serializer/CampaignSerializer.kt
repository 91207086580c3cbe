/*
 * Builds a Campaign from server JSON for Gson. Optional fields turn a JSON null or an absent key
 * into null, and three constructor arguments are always passed as null. The nested category is
 * kept only when it is complete.
 */
package jp.lorvizo.townwifi.serializer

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
            jsonObject["title"].asString,
            jsonObject["link_url"]?.nullable?.asString,
            null,
            jsonObject["image_url"]?.nullable?.asString,
            jsonObject["history_id"]?.nullable?.asLong,
            null,
            null,
            jsonObject["category"]?.nullable?.asJsonObject?.let {
                val name = it["name"]?.nullable?.asString
                val textColor = it["text_color"]?.nullable?.asInt
                val bgColor = it["bg_color"]?.nullable?.asInt

                // Partial categories are dropped. For example, a category with a name and
                // text_color but no bg_color gives a null category.
                if (name != null && textColor != null && bgColor != null) {
                    Campaign.Category(name, textColor, bgColor)
                } else {
                    null
                }
            }
        )
    }
}
