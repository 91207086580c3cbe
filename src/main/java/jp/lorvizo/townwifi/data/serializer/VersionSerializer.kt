/*
 * A stateless singleton that sends a Version as a JSON string and rebuilds it with Version's
 * String constructor.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import jp.lorvizo.townwifi.model.Version

/**
 * A Version travels as its version name string, e.g. "5.2.1".
 */
object VersionSerializer : JsonSerializer<Version>, JsonDeserializer<Version> {
    override fun serialize(src: Version, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.toString())

    /**
     * The round trip holds only while Version.toString produces text that this constructor
     * accepts.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Version = Version(json.asString)
}
