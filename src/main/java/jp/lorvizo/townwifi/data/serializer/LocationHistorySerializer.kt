/*
 * Writes a LocationHistory as a flat snake_case JSON object holding its position, accuracies,
 * speed, bearing and measurement time.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.LocationHistory

object LocationHistorySerializer : JsonSerializer<LocationHistory> {
    override fun serialize(src: LocationHistory, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonObject().apply {
        // localId is sent as its string form.
        addProperty("local_id", src.localId.toString())
        addProperty("latitude", src.latitude)
        addProperty("longitude", src.longitude)
        addProperty("horizontal_accuracy", src.horizontalAccuracy)
        addProperty("altitude", src.altitude)
        addProperty("vertical_accuracy", src.verticalAccuracy)
        addProperty("speed", src.speed)
        addProperty("bearing", src.bearing)
        // measuredAt is read without a null check and sent as fractional epoch seconds. For
        // example, 1234 ms becomes 1.234.
        addProperty("measured_at", src.measuredAt.millis / 1000.0)
    }
}
