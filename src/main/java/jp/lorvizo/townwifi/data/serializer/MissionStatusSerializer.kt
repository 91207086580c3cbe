/*
 * Maps each Mission.Status to a JSON number, its value property, and maps numbers back to entries
 * by matching that property.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.Mission

/**
 * Writes and reads each Mission.Status as its integer value; an unknown value reads as null.
 */
class MissionStatusSerializer : JsonSerializer<Mission.Status>, JsonDeserializer<Mission.Status> {
    override fun serialize(src: Mission.Status, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.value)

    /**
     * Scans the entries in declaration order and returns the first whose value equals the number,
     * or null if none matches. json.asInt is evaluated again for each entry compared.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Mission.Status? =
        Mission.Status.entries.find { it.value == json.asInt }
}
