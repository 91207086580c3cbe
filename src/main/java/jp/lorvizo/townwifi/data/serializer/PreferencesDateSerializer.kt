/*
 * Stores Dates in preferences JSON as epoch milliseconds. On reading, it accepts either such a
 * number or a string in one of several formats, and returns null when nothing parses.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PreferencesDateSerializer : JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * Milliseconds are used here, so Date(asLong) reads the value back without scaling, unlike
     * DateSerializer, which multiplies seconds by 1000.
     */
    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = JsonPrimitive(src.time)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val primitive = json.asJsonPrimitive
        return if (primitive.isNumber) {
            Date(primitive.asLong)
        } else {
            // All formatters are built up front, but parsing is lazy and stops at the first
            // success. The last two formatters use the device's default locale and time zone, so
            // the same string can parse differently on another device.
            json.asString?.let { string ->
                sequenceOf(
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US),
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
                    SimpleDateFormat("yyyy-MM-dd", Locale.US),
                    SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US),
                    SimpleDateFormat("MMM, d yyyy HH:mm:ss", Locale.US),
                    DateFormat.getDateTimeInstance(),
                    DateFormat.getDateInstance()
                ).mapNotNull {
                    try {
                        it.parse(string)
                    } catch (e: Exception) {
                        // A formatter that throws is skipped by mapNotNull. If every one fails,
                        // firstOrNull returns null.
                        null
                    }
                }.firstOrNull()
            }
        }
    }
}
