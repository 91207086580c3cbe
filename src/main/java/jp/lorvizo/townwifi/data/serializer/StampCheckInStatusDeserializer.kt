/*
 * Maps a check-in status response to one of four StampCheckInStatus cases by its numeric status
 * and reads a time only for the locality-limited case.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import jp.lorvizo.townwifi.model.StampCheckInStatus

import org.joda.time.DateTime

object StampCheckInStatusDeserializer : JsonDeserializer<StampCheckInStatus> {
    private const val STATUS_OK = 0
    private const val STATUS_LOCALITY_LIMITED = 1
    private const val STATUS_STAMP_FULL = 2
    private const val STATUS_STAMP_COUNT_LIMITED = 3
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): StampCheckInStatus {
        val jsonObject = json.asJsonObject
        return when (jsonObject.get("status").asInt) {
            STATUS_OK -> StampCheckInStatus.Ok
            // The seconds value is scaled to milliseconds for DateTime, so 60 becomes 60_000, one
            // minute after the epoch, in the default time zone.
            STATUS_LOCALITY_LIMITED -> {
                // Timestamp arrives in seconds
                val enabledDateTime = DateTime(jsonObject.get("enabled_timestamp").asLong * 1_000L)
                StampCheckInStatus.LocalityLimited(enabledDateTime)
            }
            STATUS_STAMP_FULL -> StampCheckInStatus.StampFull
            // Any other status, or a missing status field, makes deserialize throw instead of
            // returning a default.
            STATUS_STAMP_COUNT_LIMITED -> StampCheckInStatus.StampCountLimited
            else -> throw IllegalArgumentException("invalid status - ${jsonObject.get("status")}")
        }
    }
}
