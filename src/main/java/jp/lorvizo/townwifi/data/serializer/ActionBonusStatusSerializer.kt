/*
 * Converts ActionBonus.Status to a bare JSON integer taken from its value, and converts such an
 * integer back by searching the enum constants for a matching value.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.ActionBonus

object ActionBonusStatusSerializer : JsonSerializer<ActionBonus.Status>, JsonDeserializer<ActionBonus.Status> {
    override fun serialize(src: ActionBonus.Status?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? = src?.let { JsonPrimitive(it.value) }
    /**
     * A number that no constant carries gives null rather than a parse error. If two constants
     * shared a value, find would return the first in declaration order.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): ActionBonus.Status? = json?.asInt?.let { value ->
        ActionBonus.Status.values().find { it.value == value }
    }
}
