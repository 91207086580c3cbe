/*
 * Stores the app's settings and cached objects in the default SharedPreferences, each under its
 * own key, through typed entry objects. Each entry holds one key and reads and writes through the
 * shared sharedPreference. Numbers, strings and booleans use the native putters, while objects and
 * collections go to JSON through the shared gson and the collection helpers rewrite the whole
 * value. init must run before any entry is read, written or first touched, and it also moves one
 * legacy timestamp into three newer keys.
 */
package jp.lorvizo.townwifi.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.internal.bind.util.ISO8601Utils
import com.google.gson.reflect.TypeToken
import java.text.ParsePosition
import java.util.Date
import jp.lorvizo.townwifi.manager.PermissionState
import jp.lorvizo.townwifi.model.ServerSettings
import jp.lorvizo.townwifi.model.TrackingTraffic
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.data.serializer.LocalDateSerializer
import jp.lorvizo.townwifi.data.serializer.UserSerializer
import org.joda.time.LocalDate
import timber.log.Timber

object Prefs {
  /**
   * Reading this before init throws UninitializedPropertyAccessException. Class-based entries read
   * it on each call, but factory-made entries capture the instance when their lazy property is
   * first touched.
   */
  internal lateinit var sharedPreference: SharedPreferences
  /**
   * One instance shared by every JSON-backed entry, so the registered User, LocalDate and Date
   * adapters apply to all stored objects.
   */
  internal val gson: Gson = createGson()

  fun init(context: Context) {
    sharedPreference = PreferenceManager.getDefaultSharedPreferences(context)

    // migration
    val updateMessageReadAt = LongEntry("update_message_read_at")
    // get() yields null once the key is gone, so this block runs only on the first launch after
    // the legacy value appears; remove() at the end keeps it from running again.
    updateMessageReadAt.get()?.let { migratedValue ->
      Timber.d("migrating messages_read_at=$migratedValue")
      // One legacy timestamp, for example 1500, becomes the read-at value of all three message
      // kinds, so none of them shows earlier items as unread.
      campaignsReadAt.put(migratedValue)
      informationMessagesReadAt.put(migratedValue)
      landownerMessagesReadAt.put(migratedValue)
      updateMessageReadAt.remove()
    }
  }

  /**
   * The pattern string governs how dates are written, while the Date deserializer below parses
   * stored strings with ISO8601Utils.
   */
  private fun createGson(): Gson = GsonBuilder()
      .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
      .registerTypeAdapter(User::class.java, UserSerializer(UserSerializer.Usage.PREFS))
      .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
      .registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, _, _ ->
        ISO8601Utils.parse(json.asString, ParsePosition(0))
      })
      .create()

  // Fails when two Entry members share the same key
  private fun validateKeyName() {
    val propertyKeys = Prefs::class.members.mapNotNull { (it as? Entry<*>)?.let(Entry<*>::key) }

    // Keys "a", "a", "b" group to a=[a, a] and b=[b], and only "a" survives the size filter.
    val duplicated = propertyKeys
        .groupBy { it }
        .filter { it.value.size > 1 }

    if (duplicated.isNotEmpty()) {
      // The example above produces the message "a(2)".
      val message = duplicated.map { (key, value) -> "$key(${value.size})" }.joinToString()
      throw IllegalArgumentException("Duplicated Prefs key found: $message")
    }
  }

  /**
   * Each subclass supplies only the typed write and read for its key. Change listeners live in
   * memory per entry instance, are never persisted, and are not told about removals.
   */
  abstract class Entry<T>(val key: String) {
    private val listeners = mutableSetOf<OnChangeListener<T>>()

    abstract fun innerPut(key: String, value: T): SharedPreferences.Editor

    /**
     * apply() updates the in-memory map at once and writes to disk in the background, so a get()
     * right after sees the new value. Listeners then run on the caller's thread.
     */
    fun put(value: T) {
      innerPut(key, value).apply()
      listeners.forEach { it.onChange(value) }
    }

    /**
     * Writes to disk before returning, but the commit result is dropped and listeners run even if
     * the write failed.
     */
    fun blockingPut(value: T) {
      innerPut(key, value).commit()
      listeners.forEach { it.onChange(value) }
    }

    /**
     * Called only after exists() has confirmed the key.
     */
    abstract fun innerGet(key: String): T?

    fun get(): T? = if (exists()) innerGet(key) else null

    /**
     * Lets callers write entry[default]: a never-written IntEntry read as entry[5] returns 5, and
     * so does a key whose JSON decodes to null.
     */
    operator fun get(defaultValue: T): T = get() ?: defaultValue

    fun remove() {
      innerRemove().apply()
    }

    /**
     * Returns commit()'s result, which is false when the disk write fails.
     */
    fun blockingRemove(): Boolean {
      return innerRemove().commit()
    }

    /**
     * True for any value under the key, whatever its type. SharedPreferences' typed getters throw
     * ClassCastException when the stored type differs.
     */
    fun exists(): Boolean {
      return sharedPreference.contains(key)
    }

    /**
     * Each call opens a fresh editor, so a removal never shares a batch with a pending put.
     */
    private fun innerRemove(): SharedPreferences.Editor {
      return sharedPreference.edit().remove(key)
    }

    /**
     * A set, so registering an equal listener twice keeps one copy.
     */
    fun addListener(listener: OnChangeListener<T>) {
      listeners.add(listener)
    }

    fun removeListener(listener: OnChangeListener<T>) {
      listeners.remove(listener)
    }

    interface OnChangeListener<T> {
      fun onChange(value: T)
    }
  }

  class StringEntry(key: String) : Entry<String>(key) {
    override fun innerPut(key: String, value: String) = sharedPreference.edit().putString(key, value)

    override fun innerGet(key: String): String? = sharedPreference.getString(key, null)
  }

  class IntEntry(key: String) : Entry<Int>(key) {
    override fun innerPut(key: String, value: Int) = sharedPreference.edit().putInt(key, value)

    /**
     * The 0 default is never returned through get(), which checks exists() first.
     */
    override fun innerGet(key: String): Int = sharedPreference.getInt(key, 0)
  }

  class LongEntry(key: String) : Entry<Long>(key) {
    override fun innerPut(key: String, value: Long) = sharedPreference.edit().putLong(key, value)

    override fun innerGet(key: String): Long = sharedPreference.getLong(key, 0)
  }

  class BooleanEntry(key: String) : Entry<Boolean>(key) {
    override fun innerPut(key: String, value: Boolean) = sharedPreference.edit().putBoolean(key, value)

    override fun innerGet(key: String) = sharedPreference.getBoolean(key, false)
  }

  /**
   * Element-level operations that the collection entries add on top of whole-value get and put.
   */
  interface ListLike<T> {
    fun add(value: T)
    fun contains(value: T): Boolean
  }

  interface SetLike<T> {
    fun add(value: T)
    fun contains(value: T): Boolean
  }

  interface MapLike<K, V> {
    operator fun set(key: K, value: V)
    fun getValue(key: K): V?
  }

  /**
   * Ties a whole-value entry to the element operations. Only listEntryOf, setEntryOf and
   * mapEntryOf create concrete instances.
   */
  abstract class ListEntry<T>(key: String) : Entry<List<T>>(key), ListLike<T>

  abstract class SetEntry<T>(key: String) : Entry<Set<T>>(key), SetLike<T>

  abstract class MapEntry<K, V>(key: String) : Entry<Map<K, V>>(key), MapLike<K, V>

  /**
   * Every object or collection is stored as one JSON string. Gson turns a null value into the text
   * "null".
   */
  private inline fun <T> objectInnerPut(key: String,
                                        value: T,
                                        sharedPreferences: SharedPreferences,
                                        gson: Gson): SharedPreferences.Editor = sharedPreferences.edit().putString(key, gson.toJson(value))

  /**
   * Reification lets the TypeToken keep full generic types such as List<Long>, so Gson rebuilds
   * elements with the right types. Gson returns null for a null string.
   */
  private inline fun <reified T> objectInnerGet(key: String,
                                                sharedPreferences: SharedPreferences,
                                                gson: Gson): T =
      gson.fromJson<T>(sharedPreferences.getString(key, null), object : TypeToken<T>() {}.type)

  class UserEntry(key: String) : Entry<User>(key) {
    override fun innerPut(key: String, value: User) = objectInnerPut(key, value, sharedPreference, gson)

    // Uses the gson configured with UserSerializer in its PREFS usage.
    override fun innerGet(key: String) = objectInnerGet<User>(key, sharedPreference, gson)
  }

  class ServerSettingsEntry(key: String) : Entry<ServerSettings>(key) {
    override fun innerPut(key: String, value: ServerSettings): SharedPreferences.Editor = objectInnerPut(key, value, sharedPreference, gson)

    override fun innerGet(key: String): ServerSettings? = objectInnerGet<ServerSettings>(key, sharedPreference, gson)
  }

  /**
   * Builds an anonymous entry for any JSON-serializable type, bound to the preferences and gson
   * passed in.
   */
  private inline fun <reified T> objectEntryOf(key: String,
                                               sharedPreferences: SharedPreferences, gson: Gson): Entry<T> =
      object : Entry<T>(key) {
        override fun innerPut(key: String, value: T): SharedPreferences.Editor = objectInnerPut(key, value, sharedPreferences, gson)

        override fun innerGet(key: String): T? = objectInnerGet<T>(key, sharedPreferences, gson)
      }

  private inline fun <reified T> listEntryOf(key: String,
                                             sharedPreferences: SharedPreferences, gson: Gson): ListEntry<T> =
      object : ListEntry<T>(key) {
        override fun innerPut(key: String, value: List<T>): SharedPreferences.Editor = objectInnerPut(key, value, sharedPreferences, gson)

        override fun innerGet(key: String): List<T>? = objectInnerGet<List<T>>(key, sharedPreferences, gson)

        // Reads the whole list, appends and writes it back through put, so listeners get the full
        // new list. [1, 2] plus 3 stores [1, 2, 3], and duplicates are kept.
        override fun add(value: T) = put(get(emptyList()) + value)

        override fun contains(value: T): Boolean = get(emptyList()).contains(value)
      }

  private inline fun <reified T> setEntryOf(key: String,
                                            sharedPreferences: SharedPreferences, gson: Gson): SetEntry<T> =
      object : SetEntry<T>(key) {
        override fun innerPut(key: String, value: Set<T>): SharedPreferences.Editor = objectInnerPut(key, value, sharedPreferences, gson)

        override fun innerGet(key: String): Set<T>? = objectInnerGet<Set<T>>(key, sharedPreferences, gson)

        // Adding an element that is already present leaves the contents unchanged but still writes
        // and notifies: {1, 2} plus 2 stores {1, 2}.
        override fun add(value: T) = put(get(emptySet()) + value)

        override fun contains(value: T): Boolean = get(emptySet()).contains(value)
      }

  private inline fun <reified K, reified V> mapEntryOf(key: String,
                                                       sharedPreferences: SharedPreferences, gson: Gson): MapEntry<K, V> =
      object : MapEntry<K, V>(key) {
        override fun innerPut(key: String, value: Map<K, V>): SharedPreferences.Editor = objectInnerPut(key, value, sharedPreferences, gson)

        override fun innerGet(key: String): Map<K, V>? = objectInnerGet<Map<K, V>>(key, sharedPreferences, gson)

        override fun set(key: K, value: V) {
          // Writing to an existing key replaces its value: {"a":"x"} with set("a", "y") becomes
          // {"a":"y"}.
          put(get(emptyMap()) + (key to value))
        }

        // Returns null both when the entry is absent and when the map lacks the key.
        override fun getValue(key: K): V? = get(emptyMap())[key]
      }

  /**
   * Stores the enum's toString() text and reads it back with Enum.valueOf on the class taken from
   * the TypeToken. A stored string that matches no constant makes valueOf throw
   * IllegalArgumentException.
   */
  private inline fun <reified T : Enum<T>> enumEntryOf(key: String,
                                                       sharedPreferences: SharedPreferences): Entry<T> =
      object : Entry<T>(key) {
        override fun innerPut(key: String, value: T): SharedPreferences.Editor =
            sharedPreferences.edit().putString(key, value.toString())

        override fun innerGet(key: String): T =
            // ノンヌルが嘘になるケースもあるが、ここではそれが許される
            java.lang.Enum.valueOf(object : TypeToken<T>() {}.getRawType() as Class<T>, sharedPreferences.getString(key, null))
      }

  /**
   * Entries are created on first access. The key strings are what persist on the device, so
   * changing one leaves data under the old key unread.
   */
  val appToken: StringEntry by lazy { StringEntry("prefs_app_token") }
  val userToken: StringEntry by lazy { StringEntry("prefs_user_token") }
  val uuid: StringEntry by lazy { StringEntry("prefs_uuid") }
  val user: UserEntry by lazy { UserEntry("prefs_user") }
  val serverSettings: ServerSettingsEntry by lazy { ServerSettingsEntry("prefs_server_settings") }
  val upgradeNotifiedVersion: StringEntry by lazy { StringEntry("prefs_upgrade_notified_version") }
  /**
   * The set of Ints is stored as a JSON array.
   */
  val wifiHistory: SetEntry<Int> by lazy { setEntryOf<Int>("prefs_wifi_history2", sharedPreference, gson) }
  val isSlowWifiFilteringEnabled: BooleanEntry by lazy { BooleanEntry("prefs_enable_slow_wifi_filtering") }
  val isAuthAssistEnabled: BooleanEntry by lazy { BooleanEntry("prefs_enable_auth_assist") }
  val isAuthAssistVPNTurnedOffNotified: BooleanEntry by lazy { BooleanEntry("prefs_enable_auth_assist_vpn_turned_off_notified") }
  val isAuthAssistNoticed: BooleanEntry by lazy { BooleanEntry("prefs_is_auth_assist_noticed") }
  val slowWifiFilteringLevel: IntEntry by lazy { IntEntry("prefs_slow_wifi_filtering_level") }
  val vpnEnabled: BooleanEntry by lazy { BooleanEntry("prefs_enable_vpn") }
  val vpnSlideShown: BooleanEntry by lazy { BooleanEntry("prefs_vpn_slide_shown") }
  val isNetworkOverlayEnabled: BooleanEntry by lazy { BooleanEntry("prefs_network_overlay") }
  val isDebugOverlayEnabled: BooleanEntry by lazy { BooleanEntry("prefs_debug_overlay") }
  /**
   * A TrackingTraffic object kept as JSON through the generic object entry.
   */
  val analysisTrackingTraffic: Entry<TrackingTraffic> by lazy { objectEntryOf<TrackingTraffic>("prefs_tracking_traffic", sharedPreference, gson) }
  val analysisAccumulationOfTownWiFi: LongEntry by lazy { LongEntry("prefs_accumulation_of_wifi") }
  /**
   * A list of Longs stored as a JSON array. Elements are appended through add.
   */
  val analysisNotificationHistory: ListEntry<Long> by lazy { listEntryOf<Long>("prefs_notification_history", sharedPreference, gson) }
  val analysisNotificationHistoryAt: LongEntry by lazy { LongEntry("prefs_notification_history_at") }
  val analysisUpdateCheckedAt: LongEntry by lazy { LongEntry("prefs_update_checked_at") }
  val improvementAlreadySendHistory: ListEntry<Int> by lazy { listEntryOf<Int>("prefs_improvement_already_send_history2", sharedPreference, gson) }
  val firstName: StringEntry by lazy { StringEntry("prefs_korean_first_name") }
  val lastName: StringEntry by lazy { StringEntry("prefs_korean_last_name") }
  val phone: StringEntry by lazy { StringEntry("prefs_korean_phone") }
  val phoneCountryCode: StringEntry by lazy { StringEntry("prefs_korean_phone_country_code") }
  val smsTutorial: BooleanEntry by lazy { BooleanEntry("prefs_sms_tutorial") }
  val passportNumber: StringEntry by lazy { StringEntry("prefs_korean_passport_number") }
  val autoConnection: BooleanEntry by lazy { BooleanEntry("prefs_auto_connection") }
  val syncedUserVersion: LongEntry by lazy { LongEntry("prefs_synced_user_version") }
  val hasUsedAllWifi: BooleanEntry by lazy { BooleanEntry("prefs_has_used_all_wifi") }
  val wifisSyncedAt: LongEntry by lazy { LongEntry("prefs_wifis_synced_at") }
  val serverSettingsSyncedAt: LongEntry by lazy { LongEntry("prefs_server_settings_synced_at") }
  /**
   * Also the target of the legacy timestamp moved by init.
   */
  val campaignsReadAt: LongEntry by lazy { LongEntry("prefs_messages_read_at") }
  val informationMessagesReadAt: LongEntry by lazy { LongEntry("prefs_easy_notification_read_at") }
  val landownerMessagesReadAt: LongEntry by lazy { LongEntry("prefs_bg_notification_read_at") }
  val reviewSentVersion: StringEntry by lazy { StringEntry("prefs_review_sent_version") }
  val reviewCancelledAt: LongEntry by lazy { LongEntry("prefs_review_canceled_at") }
  val reviewRestrictedAt: LongEntry by lazy { LongEntry("prefs_review_restricted_at") }
  val isNotificationTutorialShown: BooleanEntry by lazy { BooleanEntry("is_notification_channel_tutorial_shown") }
  /**
   * A String-to-String map stored as one JSON object under a single key.
   */
  val lastModified: MapEntry<String, String> by lazy { mapEntryOf<String, String>("last_modified", sharedPreference, gson) }
  val map2LastModified: StringEntry by lazy { StringEntry("map2_last_modified") }
  val usenStoresLastModified: StringEntry by lazy { StringEntry("usen_stores_last_modified") }
  val isSignalMonitoringEnabled: BooleanEntry by lazy { BooleanEntry("signal_monitoring_enabled") }
  val signalThreshold: IntEntry by lazy { IntEntry("signal_threshold") }
  val isAuthAssistAnnouncementDoNotShowAgain: BooleanEntry by lazy { BooleanEntry("is_auth_assist_announcement_do_not_show_again") }
  val pendingChannel: StringEntry by lazy { StringEntry("pending_channel") }
  val hasTriedToRemoveFamimaWifiConfiguration: BooleanEntry by lazy { BooleanEntry("has_tried_to_remove_famima_configuration") }
  val isWifiSimulationBannerVisible: BooleanEntry by lazy { BooleanEntry("is_wifi_simulation_banner_visible") }
  val isWifiSimulationMenuMarkedAsNew: BooleanEntry by lazy { BooleanEntry("is_wifi_simulation_menu_marked_as_new") }
  val isBeaconEnabled: BooleanEntry by lazy { BooleanEntry("is_beacon_enabled") }
  val installedAt: LongEntry by lazy { LongEntry("installed_at") }
  val isGuideBannerVisible: BooleanEntry by lazy { BooleanEntry("is_guide_banner_visible") }
  val userPatternSeed: IntEntry by lazy { IntEntry("user_pattern_seed") }
  /**
   * Restored through Enum.valueOf, so the stored text must match a PermissionState constant.
   */
  val locationPermission: Entry<PermissionState> by lazy { enumEntryOf<PermissionState>("location_permission", sharedPreference) }
}
