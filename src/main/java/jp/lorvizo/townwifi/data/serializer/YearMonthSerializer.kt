/*
 * Converts Joda YearMonth values to and from JSON strings with a single formatter, "yyyy-MM"
 * unless another is passed in. Both directions share that formatter, so a written value reads back
 * with the same pattern.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import org.joda.time.YearMonth
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class YearMonthSerializer(
  private val formatter: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM")
) : JsonSerializer<YearMonth>, JsonDeserializer<YearMonth> {

  override fun serialize(src: YearMonth, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
    return JsonPrimitive(formatter.print(src))
  }

  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): YearMonth {
    // Text that does not fit the formatter's pattern makes YearMonth.parse throw.
    return YearMonth.parse(json.asString, formatter)
  }
}
