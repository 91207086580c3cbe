/*
 * Writes a CampaignTracking as JSON for upload. It sends the history id, the viewable and
 * overwritten flags, and each lifecycle timestamp under snake_case keys. Every Date goes through
 * the private overload below, so timestamps are sent as seconds.
 */
package jp.lorvizo.townwifi.serializer

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

import jp.lorvizo.townwifi.model.CampaignTracking

class CampaignTrackingSerializer : JsonSerializer<CampaignTracking> {
    override fun serialize(src: CampaignTracking, typeOfSrc: Type, context: JsonSerializationContext): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("history_id", src.historyId)
        jsonObject.addProperty("delivered_at", src.deliveredAt)
        jsonObject.addProperty("viewable", src.viewable)
        jsonObject.addProperty("overwritten", src.overwritten)
        jsonObject.addProperty("deleted_at", src.deletedAt)
        jsonObject.addProperty("tapped_at", src.tappedAt)
        jsonObject.addProperty("opened_at", src.openedAt)
        jsonObject.addProperty("loaded_at", src.loadedAt)
        jsonObject.addProperty("closed_at", src.closedAt)

        return jsonObject
    }

    /**
     * No JsonObject member accepts a Date, so Date arguments resolve here. Milliseconds become
     * fractional seconds, for example 1500 ms becomes 1.5. A null Date passes a null Number, which
     * Gson stores as JSON null.
     */
    private fun JsonObject.addProperty(property: String, value: Date?) = addProperty(property, value?.let { it.time.toDouble().div(1000) })
}
