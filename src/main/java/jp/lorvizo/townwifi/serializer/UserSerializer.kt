/*
 * Converts a User to and from Gson JSON in one of two formats, chosen per instance by usage. PREFS
 * uses camelCase keys and writes every field, while API uses snake_case keys and leaves out the
 * version, serializer version and both timestamps. serialize sends each field through addProperty
 * overloads that drop nulls and excluded keys, and deserialize reads each field back through a
 * Key-based get. Dates depend on the format: UTC ISO strings for API, epoch millis for PREFS from
 * serializer version 1, and strings in one of several formats for older PREFS data.
 */
package jp.lorvizo.townwifi.serializer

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
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.extensions.orZero
import jp.lorvizo.townwifi.model.User

class UserSerializer(private val usage: Usage) : JsonSerializer<User>, JsonDeserializer<User> {

    enum class Usage {
        PREFS,
        API
    }

    enum class Key {
        SERIALIZER_VERSION, VERSION, ID, UUID, SECRET, PLATFORM, LANGUAGE, APP_VERSION, AGREED,
        EMAIL, GENDER, BIRTH_DATE, CREATED_AT, UPDATED_AT, AUTH_PASSWORD,
        DEVICE_TOKEN, ADVERTISING_ID, CARRIER, CHANNEL;

        private fun nameInSnakeCase(): String = name.lowercase(Locale.ENGLISH)

        /**
         * Splits the lowercase name on underscores and capitalises every part after the first, so
         * ADVERTISING_ID becomes "advertisingId" and SERIALIZER_VERSION becomes
         * "serializerVersion".
         */
        private val nameInCamelCase: String
            get() = nameInSnakeCase().split("_").mapIndexed { index, string ->
                if (index != 0 && string.isNotEmpty()) string[0].uppercaseChar() + string.substring(1) else string
            }.joinToString("")

        /**
         * Only serialize checks this filter, so deserialize still reads these four keys when an
         * API payload has them.
         */
        fun shouldBeSerializedForUsage(usage: Usage): Boolean = when (usage) {
            Usage.API -> when(this) {
                VERSION, CREATED_AT, UPDATED_AT, SERIALIZER_VERSION -> false
                else -> true
            }
            Usage.PREFS -> true
        }

        fun toStringForUsage(usage: Usage) : String = when(usage) {
            Usage.API -> nameInSnakeCase()
            Usage.PREFS -> nameInCamelCase
        }
    }

    override fun serialize(src: User, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObject = JsonObject().apply {
            // Version 1 means timestamps are stored as epoch millis; deserialize treats a missing
            // value as 0 and then falls back to parsing legacy date strings.
            addProperty(Key.SERIALIZER_VERSION, 1)
            addProperty(Key.ID, src.id)
            addProperty(Key.PLATFORM, src.platform)
            addProperty(Key.LANGUAGE, src.language)
            addProperty(Key.APP_VERSION, src.appVersion)
            addProperty(Key.UUID, src.uuid)
            addProperty(Key.SECRET, src.secret)
            addProperty(Key.AGREED, src.agreed)
            addProperty(Key.EMAIL, src.email)
            addProperty(Key.GENDER, src.gender)
            addProperty(Key.BIRTH_DATE, src.birthDate)
            // Dates are written as epoch milliseconds, and a null date leaves the key out
            // entirely.
            addProperty(Key.CREATED_AT, src.createdAt?.time)
            addProperty(Key.UPDATED_AT, src.updatedAt?.time)
            addProperty(Key.AUTH_PASSWORD, src.authPassword)
            addProperty(Key.DEVICE_TOKEN, src.deviceToken)
            // Because of force, the key is written even when the id is null, and Gson then stores
            // an explicit JSON null under it.
            addProperty(Key.ADVERTISING_ID, src.advertisingId, true)
            addProperty(Key.CARRIER, src.carrier)
            addProperty(Key.CHANNEL, src.channel)
            addProperty(Key.VERSION, src.version)
        }

        return jsonObject
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): User = User().withoutObserver { user ->
        json.asJsonObject.let { jsonObject ->
            val version = jsonObject[Key.SERIALIZER_VERSION]?.asInt.orZero()

            user.id = jsonObject[Key.ID]?.asInt
            user.platform = jsonObject[Key.PLATFORM]?.getNullable()?.asString
            user.language = jsonObject[Key.LANGUAGE]?.getNullable()?.asString
            user.appVersion = jsonObject[Key.APP_VERSION]?.getNullable()?.asString
            user.uuid = jsonObject[Key.UUID]?.getNullable()?.asString
            user.secret = jsonObject[Key.SECRET]?.getNullable()?.asString
            // A missing agreed key reads as false, and a missing version key below reads as 0.
            user.agreed = jsonObject[Key.AGREED]?.asBoolean.orFalse()
            user.email = jsonObject[Key.EMAIL]?.getNullable()?.asString
            user.gender = jsonObject[Key.GENDER]?.getNullable()?.asString
            user.birthDate = jsonObject[Key.BIRTH_DATE]?.asBirthDate(version)
            user.createdAt = jsonObject[Key.CREATED_AT]?.asDate(version)
            user.updatedAt = jsonObject[Key.UPDATED_AT]?.asDate(version)
            user.authPassword = jsonObject[Key.AUTH_PASSWORD]?.getNullable()?.asString
            user.deviceToken = jsonObject[Key.DEVICE_TOKEN]?.getNullable()?.asString
            user.advertisingId = jsonObject[Key.ADVERTISING_ID]?.getNullable()?.asString
            user.carrier = jsonObject[Key.CARRIER]?.getNullable()?.asInt
            user.channel = jsonObject[Key.CHANNEL]?.getNullable()?.asString
            user.version = jsonObject[Key.VERSION]?.getNullable()?.asLong.orZero()
        }
        user
    }

    private fun JsonElement.getNullable(): JsonElement? = if (isJsonNull) null else this
    /**
     * API data and PREFS data from version 1 hold the birth date as a string already. Legacy PREFS
     * data is parsed as a full date and then reformatted with User.birthDateFormat, so the field
     * always ends up in that format.
     */
    private fun JsonElement.asBirthDate(version: Int) = when (usage) {
        Usage.API -> this.getNullable()?.asString
        Usage.PREFS -> if (version < 1) this.asDate(version)?.let { User.birthDateFormat.format(it) } else this.getNullable()?.asString
    }

    private fun JsonElement.asDate(version: Int): Date? {
        if (isJsonNull) return null

        return when (usage) {
            // The 'Z' is a literal, and the formatter is set to UTC so the parsed instant is
            // correct; a string in any other pattern throws ParseException out of deserialize.
            Usage.API -> SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                Locale.US
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(this.asString)

            Usage.PREFS -> {
                // Before serializer version 1, dates were stored as strings in one of several formats
                if (version < 1)
                    // The formatters are tried in the order listed. mapNotNull is lazy, so parsing
                    // stops at the first one that succeeds, and if every one throws the result is
                    // null. From version 1 onward the value is read as a long of epoch millis
                    // instead.
                    this.asString?.let { dateString ->
                        sequenceOf(
                            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US),
                            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US),
                            SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US),
                            SimpleDateFormat("MMM, d yyyy HH:mm:ss", Locale.US),
                            DateFormat.getDateTimeInstance()
                        )
                            .mapNotNull { formatter ->
                                try {
                                    formatter.parse(dateString)
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            .firstOrNull()
                    }
                else Date(this.asLong)
            }
        }
    }

    /**
     * Looks up the key under the name this instance's usage gives it, for example "device_token"
     * for API and "deviceToken" for PREFS.
     */
    private operator fun JsonObject.get(key: Key) : JsonElement? = get(key.toStringForUsage(usage))
    /**
     * Each overload writes nothing when the value is null or when the key is excluded for this
     * usage.
     */
    private fun JsonObject.addProperty(key: Key, value: Boolean?) {
        if (value != null && key.shouldBeSerializedForUsage(usage))
            addProperty(key.toStringForUsage(usage), value)
    }
    private fun JsonObject.addProperty(key: Key, value: Number?) {
        if (value != null && key.shouldBeSerializedForUsage(usage))
            addProperty(key.toStringForUsage(usage), value)
    }
    /**
     * With force set, a null value is still written, and it becomes a JSON null.
     */
    private fun JsonObject.addProperty(key: Key, value: String?, force: Boolean = false) {
        if((value != null || force) && key.shouldBeSerializedForUsage(usage))
            addProperty(key.toStringForUsage(usage), value)
    }
}
