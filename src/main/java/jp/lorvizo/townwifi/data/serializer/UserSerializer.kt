/*
 * Converts a User to and from a Gson JsonObject in one of two layouts, PREFS or API, chosen by the
 * Usage passed to the constructor. Every field goes through the Key enum, which gives its JSON
 * name for the layout and decides whether it is written at all. serialize stamps
 * SERIALIZER_VERSION 1. deserialize reads that stamp back so older prefs payloads, which stored
 * dates as text, still parse through the private asDate and asBirthDate helpers.
 */
package jp.lorvizo.townwifi.data.serializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.lorvizo.townwifi.extensions.nullable
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.extensions.orZero
import jp.lorvizo.townwifi.model.User
import org.joda.time.LocalDate
import org.joda.time.format.ISODateTimeFormat

class UserSerializer(private val usage: Usage) : JsonSerializer<User>, JsonDeserializer<User> {
  enum class Key {
    SERIALIZER_VERSION,
    VERSION,
    ID,
    UUID,
    SECRET,
    PLATFORM,
    LANGUAGE,
    APP_VERSION,
    AGREED,
    EMAIL,
    GENDER,
    BIRTH_DATE,
    CREATED_AT,
    UPDATED_AT,
    AUTH_PASSWORD,
    DEVICE_TOKEN,
    ADVERTISING_ID,
    CARRIER,
    CHANNEL;

    private val nameInSnakeCase: String
      get() = this.name.lowercase()
    /**
     * Example: APP_VERSION becomes "app_version", splits into "app" and "version", and joins as
     * "appVersion"; the first segment stays lowercase and empty segments are kept unchanged.
     */
    private val nameInCamelCase: String
      get() = this.nameInSnakeCase
          .split("_")
          .withIndex()
          .joinToString("", transform = {
            if (it.index == 0 || it.value.isEmpty()) {
              it.value
            } else {
              it.value[0].uppercaseChar() + it.value.substring(1)
            }
          })

    /**
     * API payloads leave out the serializer stamp, VERSION and both timestamps, so only PREFS
     * output carries the version that deserialize uses to pick a date format.
     */
    fun shouldBeSerializedForUsage(usage: Usage): Boolean = when (usage) {
      Usage.PREFS -> true
      Usage.API -> when (this) {
        SERIALIZER_VERSION, VERSION, CREATED_AT, UPDATED_AT -> false
        else -> true
      }
    }

    fun toStringForUsage(usage: Usage): String = when (usage) {
      Usage.PREFS -> nameInCamelCase
      Usage.API -> nameInSnakeCase
    }
  }
  enum class Usage {
    PREFS,
    API
  }

  override fun serialize(src: User, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
    val json = JsonObject()
    // Written only for PREFS; on reading, a stamp below 1 sends the date helpers to the older
    // text-date branches.
    json.addProperty(Key.SERIALIZER_VERSION, 1)
    json.addProperty(Key.ID, src.id)
    json.addProperty(Key.PLATFORM, src.platform)
    json.addProperty(Key.LANGUAGE, src.language)
    json.addProperty(Key.APP_VERSION, src.appVersion)
    json.addProperty(Key.UUID, src.uuid)
    json.addProperty(Key.SECRET, src.secret)
    json.addProperty(Key.AGREED, src.agreed)
    json.addProperty(Key.EMAIL, src.email)
    json.addProperty(Key.GENDER, src.gender)
    // The birth date goes through the Gson context, so its JSON form depends on the adapter
    // registered for LocalDate; reading for API and for stamped prefs expects an ISO date string.
    json.add(Key.BIRTH_DATE, context.serialize(src.birthDate))
    // Timestamps are stored as epoch milliseconds, which asDate reads back with asLong when the
    // stamp is 1 or more.
    json.addProperty(Key.CREATED_AT, src.createdAt.time)
    json.addProperty(Key.UPDATED_AT, src.updatedAt.time)
    json.addProperty(Key.AUTH_PASSWORD, src.authPassword)
    json.addProperty(Key.DEVICE_TOKEN, src.deviceToken)
    // forceOverride writes the key even when the advertising ID is null, which Gson stores as JSON
    // null instead of leaving the key out.
    json.addProperty(Key.ADVERTISING_ID, src.advertisingId, forceOverride = true)
    json.addProperty(Key.CARRIER, src.carrier)
    json.addProperty(Key.CHANNEL, src.channel)
    return json
  }

  override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): User {
    val body = json.asJsonObject

    // API payloads never contain this key, because serialize omits it for API.
    val version = body[Key.SERIALIZER_VERSION]?.asInt.orZero()

    val id = body[Key.ID]?.asInt.orZero()
    val uuid = body[Key.UUID]?.nullable?.asString.orEmpty()
    val secret = body[Key.SECRET]?.nullable?.asString.orEmpty()
    val platform = body[Key.PLATFORM]?.nullable?.asString.orEmpty()
    val language = body[Key.LANGUAGE]?.nullable?.asString.orEmpty()
    val appVersion = body[Key.APP_VERSION]?.nullable?.asString.orEmpty()
    val email = body[Key.EMAIL]?.nullable?.asString
    val authPassword = body[Key.AUTH_PASSWORD]?.nullable?.asString
    val gender = body[Key.GENDER]?.nullable?.asString
    val birthDate = body[Key.BIRTH_DATE]?.asBirthDate(version)
    val agreed = body[Key.AGREED]?.asBoolean.orFalse()
    val deviceToken = body[Key.DEVICE_TOKEN]?.nullable?.asString
    val advertisingId = body[Key.ADVERTISING_ID]?.nullable?.asString
    val channel = body[Key.CHANNEL]?.nullable?.asString
    val carrier = body[Key.CARRIER]?.nullable?.asInt
    // A timestamp that is missing, JSON null, or not parsed by any known format falls back to the
    // epoch, Date(0).
    val createdAt = body[Key.CREATED_AT]?.asDate(version) ?: Date(0)
    val updatedAt = body[Key.UPDATED_AT]?.asDate(version) ?: Date(0)
    return User(id, uuid, secret, platform, language, appVersion, email, authPassword, gender, birthDate, agreed, deviceToken, advertisingId, channel, carrier, createdAt, updatedAt)
  }

  /**
   * API and stamped prefs hold an ISO yyyy-MM-dd string. Unstamped prefs held a full date-time
   * text, which asDate parses, User.birthDateFormat reformats, and the LocalDate constructor
   * reads.
   */
  private fun JsonElement.asBirthDate(serializerVersion: Int): LocalDate? = when (this@UserSerializer.usage) {
    Usage.API -> this.nullable?.asString?.let { ISODateTimeFormat.date().parseLocalDate(it) }
    Usage.PREFS -> if (serializerVersion < 1) {
      asDate(serializerVersion)?.let { User.birthDateFormat.format(it) }?.let { LocalDate(it) }
    } else {
      this.nullable?.asString?.let { ISODateTimeFormat.date().parseLocalDate(it) }
    }
  }

  private fun JsonElement.asDate(serializerVersion: Int): Date? {
    if (this.isJsonNull) return null
    return when (this@UserSerializer.usage) {
      // API timestamps are UTC strings with milliseconds and a literal Z suffix; a string that
      // does not match makes parse throw, and the exception leaves deserialize.
      Usage.API -> SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this.asString)
      Usage.PREFS -> if (serializerVersion < 1) {
        // Unversioned prefs stored dates as text; try each known format in turn
        this.asString?.let { asString ->
          val formatters = listOf(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US),
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
            SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US),
            SimpleDateFormat("MMM, d yyyy HH:mm:ss", Locale.US),
            DateFormat.getDateTimeInstance()
          )
          // The sequence is lazy, so formatters are tried in list order and stop at the first
          // successful parse; a parse exception counts as no match, and if none match the result
          // is null.
          return@let formatters.asSequence().mapNotNull {
            try {
              it.parse(asString)
            } catch (e: Exception) {
              null
            }
          }.firstOrNull()
        }
      } else {
        this.asLong.let { Date(it) }
      }
    }
  }

  /**
   * Looks up a Key under the name for this serializer's usage, so the same Key reads "appVersion"
   * from prefs and "app_version" from API JSON.
   */
  private operator fun JsonObject.get(key: Key): JsonElement? = this[key.toStringForUsage(usage)]

  private fun JsonObject.addProperty(key: Key, value: Boolean?) {
    if (value != null && key.shouldBeSerializedForUsage(usage)) this.addProperty(key.toStringForUsage(usage), value)
  }

  private fun JsonObject.addProperty(key: Key, value: Number?) {
    if (value != null && key.shouldBeSerializedForUsage(usage)) this.addProperty(key.toStringForUsage(usage), value)
  }

  /**
   * Null values and keys excluded for the usage are skipped; forceOverride bypasses only the null
   * check, never the usage filter.
   */
  private fun JsonObject.addProperty(key: Key, value: String?, forceOverride: Boolean = false) {
    if ((value != null || forceOverride) && key.shouldBeSerializedForUsage(usage)) this.addProperty(key.toStringForUsage(usage), value)
  }

  private fun JsonObject.add(key: Key, value: JsonElement?, forceOverride: Boolean = false) {
    if ((value != null || forceOverride) && key.shouldBeSerializedForUsage(usage)) this.add(key.toStringForUsage(usage), value)
  }
}
