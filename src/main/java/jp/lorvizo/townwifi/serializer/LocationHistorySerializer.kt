/*
 * Writes one LocationHistory point as JSON for upload: local id, coordinates, accuracies, speed,
 * bearing and the measurement time under snake_case keys.
 */
package jp.lorvizo.townwifi.serializer

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import jp.lorvizo.townwifi.model.LocationHistory

class LocationHistorySerializer : JsonSerializer<LocationHistory> {
    override fun serialize(src: LocationHistory, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return JsonObject().apply {
            addProperty("local_id", src.localId)
            addProperty("latitude", src.latitude)
            addProperty("longitude", src.longitude)
            addProperty("horizontal_accuracy", src.horizontalAccuracy)
            addProperty("altitude", src.altitude)
            addProperty("vertical_accuracy", src.verticalAccuracy)
            addProperty("speed", src.speed)
            addProperty("bearing", src.bearing)
            // measuredAt is dereferenced directly, with no null handling. It is sent as fractional
            // epoch seconds, for example 2500 ms becomes 2.5.
            addProperty("measured_at", src.measuredAt.time.toDouble().div(1000))
        }
    }
}
