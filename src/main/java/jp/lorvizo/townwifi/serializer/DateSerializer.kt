/*
 * Turns a server date into a Date for Gson. It accepts either a JSON number of epoch seconds or a
 * string in one of three patterns, which parseDateString tries in order.
 */
package jp.lorvizo.townwifi.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DateSerializer : JsonDeserializer<Date> {

    companion object {
        private val FORMATS = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
            "yyyy-MM-dd"
        )
    }

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        val primitive = json.asJsonPrimitive
        return if (primitive.isNumber) {
            // Numbers are read as whole seconds, for example 3 becomes Date(3000 ms).
            Date(primitive.asLong * 1000)
        } else {
            val str = primitive.asString
            // When no pattern matches, the error message lists every tried pattern.
            parseDateString(str) ?: throw JsonParseException("Cannot parse $str with ${FORMATS.contentToString()}")
        }
    }

    /**
     * A fresh SimpleDateFormat is built for each attempt. The first pattern that parses wins, and
     * any exception moves on to the next pattern. Only the pattern with a literal 'Z' is pinned to
     * UTC. The offset pattern reads its zone from the string, and the date-only pattern uses the
     * default zone.
     */
    fun parseDateString(str: String): Date? {
        for (format in FORMATS) {
            try {
                return SimpleDateFormat(format).apply {
                    if (format.endsWith("'Z'")) timeZone = TimeZone.getTimeZone("UTC")
                }.parse(str)
            } catch (e: Exception) {
                // try the next format
            }
        }
        // null means that no pattern matched.
        return null
    }
}
