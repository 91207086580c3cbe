/*
 * Holds the app-wide settings as one Hilt singleton built on AbstractPreferences under the store
 * name "app", with each setting as a delegated entry. Plain values use the typed entry builders
 * with their defaults. Structured values are stored as JSON through the shared gson instance, and
 * enums go by name. Version and BpsLevel go through private converters between the stored form and
 * the model type. The constructor hands the base class the migration chain built in the companion,
 * whose progress is tracked under the integer key "preferences_version".
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.intPreferencesKey
import com.google.gson.GsonBuilder
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.prefs.AbstractPreferences.EntryDelegate.Companion.withDefault
import jp.lorvizo.townwifi.data.serializer.GamAdCompatibilityDeserializer
import jp.lorvizo.townwifi.data.serializer.JsonCoder
import jp.lorvizo.townwifi.data.serializer.LocalDateSerializer
import jp.lorvizo.townwifi.data.serializer.LocalTimeSerializer
import jp.lorvizo.townwifi.data.serializer.PreferencesDateSerializer
import jp.lorvizo.townwifi.data.serializer.StampSerializer
import jp.lorvizo.townwifi.data.serializer.UserSerializer
import jp.lorvizo.townwifi.model.ApiToken
import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.model.CarrierSelection
import jp.lorvizo.townwifi.model.InstallReferrerDetails
import jp.lorvizo.townwifi.model.PointNotificationSettings
import jp.lorvizo.townwifi.model.PointReminderNotificationSetting
import jp.lorvizo.townwifi.model.Stamp
import jp.lorvizo.townwifi.model.StampAdType
import jp.lorvizo.townwifi.model.StampCardState
import jp.lorvizo.townwifi.model.StampTutorialStatus
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.ui.content.main.MainTab
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * Hilt creates one instance and gives it the application context, so every caller shares the same
 * entries.
 */
@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) : AbstractPreferences(context, NAME, migrations = buildMigration(context)) {

    /**
     * Bound to the same key that MigrationBuilder receives, so reading it shows the migration
     * level the store has reached.
     */
    val preferencesVersion by keyEntry(preferencesVersionKey)
    val uuid by stringEntry()
    /**
     * Stored as JSON through gson, where UserSerializer runs in its PREFS usage and not in the
     * form used elsewhere.
     */
    val user by gsonEntry<User>(gson)
    val userApiToken by gsonEntry<ApiToken>(gson)
    val isUserAttributesFilled by booleanEntry(false)
    val isUserSegmentSurveyShown by booleanEntry(false)
    val installedAt by dateTimeEntry()
    val installReferrerDetails by gsonEntry<InstallReferrerDetails>(gson)
    val mainTab by enumNameEntry<MainTab>()
    val isFirstLaunch by booleanEntry(false)
    /**
     * Kept as a plain string and mapped to Version through VersionConverter, so an unset value
     * stays null instead of being parsed.
     */
    val notifiedMinVersion by stringEntry().map(VersionConverter)
    val isNotificationTutorialShown by booleanEntry(false)
    val isRestructureIntroductionVisible by booleanEntry(true)
    // ポイント
    val totalPoints by intEntry(0)
    val seenTotalPoints by intEntry(0)
    val isTotalPointsPaused by booleanEntry(false)
    val pointExpiredDate by gsonEntry<LocalDate>(gson)
    val estimatedPointInterestRate by doubleEntry()
    val isMissionPointAcquirable by booleanEntry(false)
    val isPointGameNew by booleanEntry(true)
    val isPointOfferNew by booleanEntry(true)
    val isPointSurveyInitialized by booleanEntry(false)
    val isPointSurveyNew by booleanEntry(true)
    val isPointSurveyArrived by booleanEntry(false)
    val isPointInterestInitialized by booleanEntry(false)
    val isPointInterestNew by booleanEntry(true)
    // スタンプカード
    val stampCardState by gsonEntry<StampCardState>(gson).withDefault(StampCardState())
    val seenStampCardState by gsonEntry<StampCardState>(gson).withDefault(StampCardState())
    val seenStampFrameCount by intEntry(4)
    val stampAcquisitionPointLimitReachedDate by gsonEntry<LocalDate>(gson)
    val stampTutorialStatus by gsonEntry<StampTutorialStatus>(gson)
    // スタンプチュートリアル導線の表示有無
    val isStampTutorialEntranceShown by booleanEntry(false)
    // キャンペーン最終既読日時
    val campaignsReadAt by dateTimeEntry(DateTime(0))
    // インフォメーションの最終既読、最終配信日時
    val informationMessagesReadAt by dateTimeEntry(DateTime(0))
    val informationMessagesDeliveredAt by dateTimeEntry(DateTime(0))
    // スタンプ満了をアプリ起動中に通知したかどうか
    val isStampFullNotifiedOnApp by booleanEntry(false)
    // スタンプ満了を通知した際のSSID
    val lastSsidNotifiedStampFull by stringEntry()
    // ポイント獲得通知設定
    val pointNotificationSettings by gsonEntry<PointNotificationSettings>(gson).withDefault(PointNotificationSettings())
    val pointReminderNotificationSetting by gsonEntry<PointReminderNotificationSetting>(gson).withDefault(
        PointReminderNotificationSetting(isEnabled = false, time = LocalTime(18, 0))
    )
    // ポイント獲得通知APIとの同期が完了していないか
    val isPointNotificationSettingsDirty by booleanEntry(false)
    // ホームでの初回ポイント獲得通知の表示有無
    val isPointFirstAtHomeNotificationVisible by booleanEntry(true)
    // デイリーミッション達成数
    val acquiredDailyMissionCount by intEntry(0)
    val isPointReminderNew by booleanEntry(true)
    // スタンプ台紙関連
    val obtainedStampCollectionIds by gsonEntry<Set<Int>>(gson).withDefault(emptySet<Int>())
    val notifiedStampCollectionIds by gsonEntry<Set<Int>>(gson).withDefault(emptySet<Int>())
    val seenStampCollectionIds by gsonEntry<Set<Int>>(gson).withDefault(emptySet<Int>())
    // mineoの統計
    val mineoVideoWatchedCount by intEntry(0)
    val mineoAchievedExchangePacketsThreshold by intEntry(0)
    // Wi-Fiキャッシュ
    val wifisSyncedAt by timestampEntry(Date(0))
    val wifiHistory by gsonEntry<Set<Int>>(gson).withDefault(emptySet<Int>())
    // 低速Wi-Fi除外機能
    val isSlowWifiEnabled by booleanEntry(false)
    /**
     * The stored int is turned into a BpsLevel by BpsLevelConverter, and withDefault gives
     * BpsLevel.SLOWEST for the default case.
     */
    val slowWifiFilteringLevel by intEntry().map(BpsLevelConverter).withDefault(BpsLevel.SLOWEST)
    // シグナル監視
    val isSignalMonitoringEnabled by booleanEntry(true)
    val signalThreshold by intEntry(-82)
    val carrierSelection by enumNameEntry<CarrierSelection>()
    val carrierRegistrationPostponedAt by dateTimeEntry(DateTime(0))
    val isCarrierRegistrationIgnored by booleanEntry(false)
    /**
     * Unlike the other flags, this one and the next are given no default argument.
     */
    val isMineoConnected by booleanEntry()
    val isAeonMobileConnected by booleanEntry()
    val notifiedTransferredDate by gsonEntry<LocalDate>(gson)
    val isPointTransferDestinationDialogVisible by booleanEntry(false)

    /**
     * Converts by calling the Version constructor on the stored string and writes back with
     * toString(). For example, "2.0.1" becomes Version("2.0.1"), and null passes through both
     * ways.
     */
    private object VersionConverter : EntryConverter<String?, Version?> {
        override fun fromInternalType(internalValue: String?): Version? = internalValue?.let(::Version)
        override fun toInternalType(externalValue: Version?): String? = externalValue?.toString()
    }

    /**
     * Stores only the level's id. A stored id is matched by a linear search over BpsLevel.entries,
     * so an id with no matching entry reads as null.
     */
    private object BpsLevelConverter : EntryConverter<Int?, BpsLevel?> {
        override fun fromInternalType(internalValue: Int?): BpsLevel? {
            return internalValue?.let { value -> BpsLevel.entries.find { it.id == value } }
        }

        override fun toInternalType(externalValue: BpsLevel?): Int? = externalValue?.id
    }

    companion object {
        /**
         * Passed to AbstractPreferences as the name of the backing store.
         */
        private const val NAME = "app"

        /**
         * Also handed to RestructureMigration and StampFillImprovementMigration, so changing an
         * adapter here changes both how entries are read and how those migrations parse stored
         * JSON.
         */
        internal val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
            .registerTypeAdapter(User::class.java, UserSerializer(UserSerializer.Usage.PREFS))
            .registerTypeAdapter(Stamp::class.java, StampSerializer(JsonCoder.NamingPolicy.LowerCamelCase))
            .registerTypeAdapter(StampAdType.GamAd::class.java, GamAdCompatibilityDeserializer)
            .registerTypeAdapter(Date::class.java, PreferencesDateSerializer)
            .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
            .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
            .create()

        /**
         * One key object is shared by the migration chain and the preferencesVersion entry, so
         * both always refer to the same stored value.
         */
        private val preferencesVersionKey = intPreferencesKey("preferences_version")

        /**
         * Steps run in the listed order and later ones depend on earlier ones. For example, the
         * second rename moves "upgrade_notified_version_dialog", which the prefsMigration just
         * before it brings in, so those two steps must keep this order. The user/uuid import alone
         * passes cleansUp = false.
         */
        private fun buildMigration(context: Context): List<DataMigration<Preferences>> =
            MigrationBuilder(preferencesVersionKey)
                .emptyMigration(11)
                .prefsMigration(context, setOf("installed_at", "pending_channel"))
                .dataMigration(PointInfoKeysMigration)
                .renameMigration(mapOf("stamp_coachmark_status" to "stamp_tutorial_status"))
                .prefsMigration(context, setOf("user_api_token", "user", "uuid"), cleansUp = false)
                .prefsMigration(context, setOf("main_tab", "upgrade_notified_version_dialog", "is_notification_tutorial_shown"))
                .renameMigration(
                    mapOf(
                        "upgrade_notified_version_dialog" to "notified_min_version",
                        "is_stamp_coachmark_entrance_shown" to "is_stamp_tutorial_entrance_shown",
                        "is_game_new" to "is_point_game_new",
                        "is_offerwall_new" to "is_point_offer_new",
                    )
                )
                .dataMigration(RestructureMigrationRef(RestructureMigration(gson)))
                .dataMigration(PointOfferNewFlagRemoval)
                .dataMigration(StampFillImprovementMigrationRef(StampFillImprovementMigration(gson)))
                .build()
    }
}
