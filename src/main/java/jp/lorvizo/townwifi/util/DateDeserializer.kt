/*
 * Turns a JSON string into a Date for Gson by trying a fixed list of formats in order and keeping
 * the first that parses; if none parses, the result is null. The first five formats use Locale.US,
 * so English month names are read whatever the device language is, while the last two follow the
 * device's default locale. Each format is tried through DateStringParser, which turns a parse
 * failure into null so that mapNotNull skips it.
 */
package jp.lorvizo.townwifi.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object DateDeserializer : JsonDeserializer<Date> {
    /**
     * All seven DateFormat objects are built again on each call, so no instance is shared between
     * calls.
     */
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Date? {
        val string = json.asString
        // DateFormat.parse needs only a leading match, so order matters: a yyyy-MM-dd'T'HH:mm:ssZ
        // string without milliseconds fails the first two formats and is then read by yyyy-MM-dd
        // as midnight of that day.
        if (string != null) {
            // The first format that parses the string wins
            return sequenceOf<DateFormat>(
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US),
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
                    SimpleDateFormat("yyyy-MM-dd", Locale.US),
                    SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US),
                    SimpleDateFormat("MMM, d yyyy HH:mm:ss", Locale.US),
                    DateFormat.getDateTimeInstance(),
                    DateFormat.getDateInstance()
            )
                    .mapNotNull(DateStringParser(string))
                    .firstOrNull()
        }
        // Reached only when asString yields null.
        return null
    }
}
