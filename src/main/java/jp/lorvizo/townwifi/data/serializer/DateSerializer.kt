/*
 * Parses server dates given either as a number of epoch seconds or as a string. Strings are tried
 * against each pattern in FORMATS in order, and the first one that parses wins. A
 * JsonParseException is thrown if none matches.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateSerializer : JsonDeserializer<Date> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        val primitive = json.asJsonPrimitive
        val date = if (primitive.isNumber) {
            // Numbers are taken as whole seconds, so 1700000000 becomes 1700000000000 ms. asLong
            // drops any fraction, so 1.9 is read as 1 second.
            Date(primitive.asLong * 1000)
        } else {
            val string = primitive.asString
            parseDateString(string) ?: throw JsonParseException("Cannot parse $string with ${FORMATS.contentToString()}")
        }

        return date
    }

    private fun parseDateString(str: String) = FORMATS
        .firstNotNullOfOrNull {
            try {
                // Each attempt builds a fresh formatter set to UTC. A pattern without a zone, such
                // as yyyy-MM-dd, is therefore read as midnight UTC.
                SimpleDateFormat(it, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(str)
            } catch (e: Exception) {
                // A failed pattern yields null so that firstNotNullOfOrNull moves on to the next
                // one.
                null
            }
        }

    companion object {
        private val FORMATS = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
            "yyyy-MM-dd"
        )
    }
}
