/*
 * Typed access to the app's default SharedPreferences, where each preference is an Entry object
 * created lazily under a fixed key. init must run before any entry is read or written, because
 * every entry reaches storage through the lateinit sharedPreference. Each entry turns put, get and
 * remove into editor calls through its innerPut and innerGet, and tells its own listeners about
 * every put. Primitive entries store native values, enum entries store the constant's name, and
 * object, set, list, map and notification-settings entries store JSON produced by the shared Gson
 * instance.
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.lorvizo.townwifi.data.serializer.JsonCoder
import jp.lorvizo.townwifi.data.serializer.StampSerializer
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.model.LocationPermission
import jp.lorvizo.townwifi.model.NotificationSettings
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.TrackingTraffic

object Prefs {
    /**
     * Set only by init; the named entry classes read it on every call, while entries built by the
     * generic factories capture it the first time their lazy property is read.
     */
    private lateinit var sharedPreference: SharedPreferences

    /**
     * One Gson instance shared by every JSON-backed entry, so stored dates and Stamp values always
     * go through the same adapters.
     */
    private val gson = createGson()

    fun init(context: Context) {
        this.sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)

        // Drop keys that are no longer used
        listOf(
            "is_point_available",
            "is_point_promotion_visible",
            "point_promotion_state"
        ).forEach {
            // The contains check means an editor is only opened for obsolete keys that are
            // actually present; apply removes them asynchronously.
            if (sharedPreference.contains(it)) {
                sharedPreference.edit().remove(it).apply()
            }
        }
    }

    /**
     * Dates are written with the pattern set here, but reading uses the custom deserializer
     * registered below, so values saved in other formats can still be loaded.
     */
    private fun createGson() = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        .registerTypeAdapter(Stamp::class.java,
            StampSerializer(JsonCoder.NamingPolicy.LowerCamelCase))
        .registerTypeAdapter(Date::class.java,
            JsonDeserializer<Date> { json, _, _ ->
                val date = json.asString
                // Try each known format and take the first one that parses
                return@JsonDeserializer if (date != null) {
                    // The sequence is lazy, so formats are tried in order and stop at the first
                    // successful parse; if none matches, the result is null instead of an
                    // exception. The last two formats use the device's default locale.
                    sequenceOf(
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US),
                        SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                            SimpleDateFormat.MEDIUM,
                            Locale.US),
                        SimpleDateFormat("yyyy-MM-dd", Locale.US),
                        SimpleDateFormat("MMM d, yyyy HH:mm:ss", Locale.US),
                        SimpleDateFormat("MMM, d yyyy HH:mm:ss", Locale.US),
                        SimpleDateFormat.getDateTimeInstance(),
                        SimpleDateFormat.getDateInstance()
                    ).mapNotNull {
                        // A mismatch throws, and turning that into null lets mapNotNull move on to
                        // the next format.
                        try {
                            it.parse(date)
                        } catch (ex: Exception) {
                            null
                        }
                    }.firstOrNull()
                } else {
                    null
                }
            }
        )
        .create()

    private fun validateKeyName() {
        val keys = Prefs::class.members
            .mapNotNull { (it as? Entry<*>)?.key }
            .groupBy { it }
            .filter { it.value.size > 1 }
        if (keys.isNotEmpty()) {
            throw IllegalArgumentException("Duplicated Prefs key found: " +
                keys.entries.map { "${it.key}(${it.value.size})" }.joinToString())
        }
    }

    /**
     * The key is the preference name. Subclasses only stage changes and read raw values; this
     * class chooses how edits are written and notifies listeners.
     */
    abstract class Entry<T>(val key: String) {
        interface OnChangeListener<T> {
            fun onChange(value: T)
        }

        /**
         * Listeners are kept per entry instance in memory. Because this is a set, registering the
         * same listener twice still produces one callback per put.
         */
        private val listeners = mutableSetOf<OnChangeListener<T>>()
        
        /**
         * Returns an editor with the change staged but not yet written, so the caller decides
         * between apply and commit.
         */
        abstract fun innerPut(key: String, value: T): SharedPreferences.Editor
        abstract fun innerGet(key: String): T?
        
        fun put(value: T) {
            // apply writes in the background, so listeners are called before the write reaches
            // disk. remove does not notify listeners.
            innerPut(key, value).apply()
            listeners.forEach {
                it.onChange(value)
            }
        }

        fun blockingPut(value: T) {
            // commit writes synchronously. Its boolean result is ignored here, and listeners are
            // called whatever that result is.
            innerPut(key, value).commit()
            listeners.forEach {
                it.onChange(value)
            }
        }

        /**
         * Checking exists first is what lets the primitive entries return null for a missing key,
         * even though their innerGet falls back to 0 or false.
         */
        fun get(): T? = when {
            exists() -> innerGet(key)
            else -> null
        }
        
        /**
         * The default is used when the key is absent or when innerGet yields null, for example
         * when an enum name no longer matches any constant.
         */
        fun get(defaultValue: T) = get() ?: defaultValue

        fun remove() {
            innerRemove().apply()
        }

        /**
         * Returns commit's result: true if the removal was written.
         */
        fun blockingRemove() = innerRemove().commit()

        private fun innerRemove(): SharedPreferences.Editor =
            sharedPreference.edit().remove(key)
        
        fun exists() = sharedPreference.contains(key)

        fun addListener(listener: OnChangeListener<T>) {
            listeners += listener
        }

        fun removeListener(listener: OnChangeListener<T>) {
            listeners -= listener
        }
    }

    private fun <T> objectInnerPut(key: String,
                                   value: T,
                                   sharedPreferences: SharedPreferences,
                                   gson: Gson): SharedPreferences.Editor =
        sharedPreferences.edit().putString(key, gson.toJson(value))

    /**
     * Because T is reified, the TypeToken keeps the full generic type, such as List<Long>, so Gson
     * rebuilds the declared element types. A missing string gives null.
     */
    private inline fun <reified T> objectInnerGet(
        key: String,
        sharedPreferences: SharedPreferences,
        gson: Gson): T? =
        gson.fromJson<T>(sharedPreferences.getString(key, null), object : TypeToken<T>() {}.type)
    

    /**
     * Builds an anonymous entry that stores any T as JSON using the preferences and Gson passed
     * in.
     */
    private inline fun <reified T> objectEntryOf(
        key: String,
        sharedPreferences: SharedPreferences,
        gson: Gson): Entry<T> =
        object : Entry<T>(key) {
            override fun innerPut(key: String, value: T): SharedPreferences.Editor =
                objectInnerPut(key, value, sharedPreferences, gson)

            override fun innerGet(key: String): T? =
                objectInnerGet(key, sharedPreferences, gson)
        }

    class StringEntry(key: String) : Entry<String>(key) {
        override fun innerPut(key: String, value: String): SharedPreferences.Editor =
            sharedPreference.edit().putString(key, value)
        override fun innerGet(key: String): String? = sharedPreference.getString(key, null)
    }

    class BooleanEntry(key: String) : Entry<Boolean>(key) {
        override fun innerPut(key: String, value: Boolean): SharedPreferences.Editor =
            sharedPreference.edit().putBoolean(key, value)
        /**
         * The false default is never seen through get(), because get() checks exists first.
         */
        override fun innerGet(key: String): Boolean = sharedPreference.getBoolean(key, false)
    }

    class IntEntry(key: String) : Entry<Int>(key) {
        override fun innerPut(key: String, value: Int): SharedPreferences.Editor =
            sharedPreference.edit().putInt(key, value)
        override fun innerGet(key: String): Int = sharedPreference.getInt(key, 0)
    }

    class LongEntry(key: String) : Entry<Long>(key) {
        override fun innerPut(key: String, value: Long): SharedPreferences.Editor =
            sharedPreference.edit().putLong(key, value)
        override fun innerGet(key: String): Long = sharedPreference.getLong(key, 0L)
    }

    interface SetLike<T> {
        fun add(value: T)
        fun contains(value: T): Boolean
    }
    
    /**
     * A set-valued entry that also supports adding a single element and checking membership.
     */
    abstract class SetEntry<T>(key: String) : Entry<Set<T>>(key), SetLike<T>
    
    private inline fun <reified T> setEntryOf(
        key: String,
        sharedPreferences: SharedPreferences,
        gson: Gson
    ): SetEntry<T> =
        object : SetEntry<T>(key) {
            override fun innerPut(key: String, value: Set<T>): SharedPreferences.Editor =
                objectInnerPut(key, value, sharedPreferences, gson)

            override fun innerGet(key: String): Set<T>? =
                objectInnerGet(key, sharedPreferences, gson)

            /**
             * Reads the whole stored set, adds the value and writes the whole set back through
             * put, so listeners are notified. Adding an element that is already present still
             * rewrites the set and notifies listeners.
             */
            override fun add(value: T) {
                put(get().orEmpty() + value)
            }

            /**
             * A missing key counts as an empty set, so the result is false rather than null.
             */
            override fun contains(value: T): Boolean = get().orEmpty().contains(value)
        }

    interface ListLike<T> {
        fun add(value: T)
        fun contains(value: T): Boolean
    }
    
    abstract class ListEntry<T>(key: String) : Entry<List<T>>(key), ListLike<T>
    
    private inline fun <reified T> listEntryOf(
        key: String,
        sharedPreferences: SharedPreferences,
        gson: Gson
    ): ListEntry<T> =
        object : ListEntry<T>(key) {
            override fun innerPut(key: String, value: List<T>): SharedPreferences.Editor =
                objectInnerPut(key, value, sharedPreferences, gson)

            override fun innerGet(key: String): List<T>? =
                objectInnerGet(key, sharedPreferences, gson)

            override fun add(value: T) {
                // Lists keep duplicates: if [3] is stored, add(3) stores [3, 3].
                put(get().orEmpty() + value)
            }

            override fun contains(value: T): Boolean = get().orEmpty().contains(value)
        }

    interface MapLike<K, V> {
        fun getValue(key: K): V?
        fun set(key: K, value: V)
    }

    abstract class MapEntry<K, V>(key: String) : Entry<Map<K, V>>(key), MapLike<K, V>

    /**
     * A map stored as one JSON object under a single preference key.
     */
    private inline fun <reified K, reified V> mapEntryOf(
        key: String,
        sharedPreferences: SharedPreferences,
        gson: Gson
    ): MapEntry<K, V> =
        object : MapEntry<K, V>(key) {
            override fun innerPut(key: String, value: Map<K, V>): SharedPreferences.Editor =
                objectInnerPut(key, value, sharedPreferences, gson)

            override fun innerGet(key: String): Map<K, V>? =
                objectInnerGet(key, sharedPreferences, gson)

            override fun getValue(key: K): V? = get()?.get(key)
            /**
             * Adding a pair replaces any existing value for that key: {"a":"1"} followed by
             * set("a","2") gives {"a":"2"}.
             */
            override fun set(key: K, value: V) { put(get().orEmpty() + (key to value)) }
        }
    
    private inline fun <reified T : Enum<T>> enumEntryOf(
        key: String,
        sharedPreferences: SharedPreferences
    ): Entry<T> =
        object : Entry<T>(key) {
            override fun innerPut(key: String, value: T): SharedPreferences.Editor =
                sharedPreferences.edit().putString(key, value.name)

            // Matches on the stored name. A name that matches no current constant, or a missing
            // string, gives null.
            override fun innerGet(key: String): T? {
                val v = sharedPreferences.getString(key, null)
                return enumValues<T>().find { it.name == v }
            }
        }

    /**
     * Stores settings as JSON like objectEntryOf does, but as a named class that uses the object's
     * own gson and sharedPreference directly.
     */
    class NotificationSettingsEntry(key: String) : Entry<NotificationSettings>(key) {
        override fun innerPut(key: String, value: NotificationSettings): SharedPreferences.Editor =
            sharedPreference.edit().putString(key, gson.toJson(value))
        override fun innerGet(key: String): NotificationSettings? =
            gson.fromJson<NotificationSettings>(
                sharedPreference.getString(key, null),
                object : TypeToken<NotificationSettings>() {}.type
            )
    }

    /**
     * Lazy creation means each entry is built on first access and the same instance is returned
     * afterwards, so listeners added to it remain registered.
     */
    val upgradeNotifiedVersion by lazy { StringEntry("upgrade_notified_version") }

    val analysisTrackingTraffic by lazy {
        objectEntryOf<TrackingTraffic>("analysis_tracking_traffic", sharedPreference, gson)
    }

    val analysisAccumulationOfTownWiFi by lazy { LongEntry("analysis_accumulation_townwifi") }

    val analysisNotificationHistory by lazy {
        // The history is a JSON list of Long values; add appends to it and keeps duplicates.
        listEntryOf<Long>("analysis_notification_history", sharedPreference, gson)
    }

    val analysisNotificationHistoryAt by lazy { LongEntry("analysis_notification_history_at") }

    val analysisUpdateCheckedAt by lazy { LongEntry("analysis_update_checked_at") }

    val firstName by lazy { StringEntry("first_name") }

    val lastName by lazy { StringEntry("last_name") }

    /**
     * Holds string-to-string pairs as one JSON object.
     */
    val lastModified by lazy { mapEntryOf<String, String>("last_modified", sharedPreference, gson) }

    val map2LastModified by lazy { StringEntry("map2_last_modified") }

    val usenStoresLastModified by lazy { StringEntry("usen_stores_last_modified") }

    val isWi2NotificationShown by lazy { BooleanEntry("is_wi2_notification_shown") }

    val locationPermission by lazy {
        // Stored as the LocationPermission constant's name.
        enumEntryOf<LocationPermission>("location_permission", sharedPreference)
    }

    val notificationSettings by lazy { NotificationSettingsEntry("notification_settings") }

    val onboardingPatternSeed by lazy { IntEntry("onboarding_pattern_seed") }

    val suggestionAuthorization by lazy {
        // Stored as the constant's name, so get() returns null if the saved name is no longer a
        // constant.
        enumEntryOf<SuggestionManager.Authorization>("suggestion_authorization", sharedPreference)
    }

    val isSuggestionNotified by lazy { BooleanEntry("is_suggestion_notified") }

    val suggestionAddedCount by lazy { IntEntry("suggestion_added_count") }

    val isConnectDialogVisible by lazy { BooleanEntry("is_connect_dialog_visible") }
}
