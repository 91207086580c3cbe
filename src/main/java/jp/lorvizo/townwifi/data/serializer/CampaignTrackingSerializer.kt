/*
 * Turns a stored CampaignTracking record into the JSON object for its tracking event, writing each
 * timestamp as fractional seconds since the epoch.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date
import jp.lorvizo.townwifi.model.realm.CampaignTracking

class CampaignTrackingSerializer : JsonSerializer<CampaignTracking> {
    override fun serialize(src: CampaignTracking, typeOfSrc: Type?, context: JsonSerializationContext?): JsonObject =
        JsonObject().apply {
            addProperty("history_id", src.historyId)
            addProperty("delivered_at", src.deliveredAt)
            addProperty("viewable", src.viewable)
            addProperty("overwritten", src.overwritten)
            addProperty("deleted_at", src.deletedAt)
            addProperty("tapped_at", src.tappedAt)
            addProperty("opened_at", src.openedAt)
            addProperty("loaded_at", src.loadedAt)
            addProperty("closed_at", src.closedAt)
        }

    /**
     * No JsonObject.addProperty member takes a Date, so these calls resolve here. A Date of 1500
     * ms becomes 1.5. A null Date is passed on as a null Number, which Gson stores as JSON null.
     */
    private fun JsonObject.addProperty(property: String, value: Date?) {
        addProperty(property, value?.time?.let { it / 1000.0 })
    }
}
