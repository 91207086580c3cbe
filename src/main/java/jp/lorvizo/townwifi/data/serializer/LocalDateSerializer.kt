/*
 * A Gson adapter for Joda LocalDate in both directions. It uses one formatter for printing and
 * parsing, so a written date reads back unchanged, and a caller can pass another formatter.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * Writes and reads a date as "yyyy-MM-dd".
 */
class LocalDateSerializer(
  private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")
) : JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {

  override fun serialize(src: LocalDate, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
    return JsonPrimitive(formatter.print(src))
  }

  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LocalDate {
    // Expects a JSON string in the formatter's pattern. A non-string element, or text in another
    // pattern, makes asString or parse throw.
    return LocalDate.parse(json.asString, formatter)
  }
}
