/*
 * Converts Joda LocalTime values to and from a JSON string. Both directions use the same
 * formatter, so whatever serialize writes, deserialize can read back. The default pattern keeps
 * only hours and minutes: 09:05:30.250 is written as "09:05" and reads back as 09:05:00.000.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Writes and reads a time of day as "HH:mm".
 */
class LocalTimeSerializer(
  private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm")
) : JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {

  override fun serialize(src: LocalTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
    return JsonPrimitive(formatter.print(src))
  }

  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalTime {
    // Text that does not match the formatter's pattern makes LocalTime.parse throw
    // IllegalArgumentException instead of returning a value.
    return LocalTime.parse(json.asString, formatter)
  }
}
