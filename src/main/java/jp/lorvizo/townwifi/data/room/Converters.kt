/*
 * Room type converters that store DateTime as epoch milliseconds, JsonElement as JSON text through
 * one shared Gson, and the two ad-event enums as their value strings. Null maps to null in every
 * direction.
 */
package jp.lorvizo.townwifi.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonElement
import jp.lorvizo.townwifi.model.AdEventName
import jp.lorvizo.townwifi.model.AdEventTag
import org.joda.time.DateTime

class Converters {
    private val gson = Gson()

    // DateTime
    @TypeConverter
    fun dateTimeToTimestamp(value: DateTime?): Long? = value?.millis

    @TypeConverter
    fun timestampToDateTime(value: Long?): DateTime? = value?.let(::DateTime)

    // JsonElement
    @TypeConverter
    fun stringToJsonElement(value: String?): JsonElement? =
        value?.let { gson.fromJson(it, JsonElement::class.java) }

    @TypeConverter
    fun jsonElementToString(value: JsonElement?): String? = value?.let { gson.toJson(it) }

    // AdEventName
    @TypeConverter
    fun stringToAdEventName(value: String?): AdEventName? = value?.let { value ->
        AdEventName.entries.find { it.value == value }
    }

    @TypeConverter
    fun adEventNameToString(value: AdEventName?): String? = value?.value

    // AdEventTag
    @TypeConverter
    fun stringToAdEventTag(value: String?): AdEventTag? = value?.let { value ->
        AdEventTag.entries.find { it.value == value }
    }

    @TypeConverter
    fun adEventTagToString(value: AdEventTag?): String? = value?.value
}
