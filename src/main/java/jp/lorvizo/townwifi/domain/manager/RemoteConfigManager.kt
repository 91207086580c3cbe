/*
 * Keeps the app's Firebase Remote Config values that came from the server in a state flow, and
 * builds typed pattern entries, a waterfall probability and an upgrade requirement from them.
 * startFetching fetches and activates the config, then registers a real-time update listener.
 * Every successful activation goes through onActivate, which republishes the values and preloads
 * the upgrade dialog image with Coil. Pattern flows and updateRequirementFlow are mapped from the
 * same state flow, so they recompute whenever a new value map is published. Each pattern entry
 * also holds an in-memory local override, kept apart from the remote value.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.remoteConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.extensions.camelToSnake
import jp.lorvizo.townwifi.extensions.toDensityUri
import jp.lorvizo.townwifi.model.AppLaunchPointPattern
import jp.lorvizo.townwifi.model.ConsecutiveStampConsumptionPattern
import jp.lorvizo.townwifi.model.StampAcquisitionPointPattern
import jp.lorvizo.townwifi.model.SurveyPattern
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.VideoAdFallbackPattern
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.parcelize.Parcelize
import timber.log.Timber
import kotlin.reflect.full.declaredMemberProperties

@Singleton
class RemoteConfigManager @Inject constructor(@ApplicationContext private val context: Context) {

    /**
     * Seeded with the values already active at construction; remoteValues keeps only
     * server-sourced entries, so a key with only a default or static value reads as absent.
     */
    private val remoteValuesFlow = MutableStateFlow(Firebase.remoteConfig.remoteValues)
    private val remoteValues get() = remoteValuesFlow.value

    /**
     * Pairs a pattern read from remote config (flow) with an in-memory override (local, localFlow)
     * that falls back to the entry's default when unset.
     */
    interface PatternEntry<Pattern : Any> {
        val key: String
        val flow: Flow<Pattern>
        val localFlow: Flow<Pattern>

        fun current(): Pattern
        fun all(): List<Pattern>
        fun configValue(pattern: Pattern): String

        var local: Pattern
    }

    /**
     * The converter matches a raw config string against configValue of each pattern in all. The
     * default is the pattern whose config value is "control", so building an entry throws when no
     * pattern maps to "control"; for example, a constant named CONTROL maps to "control".
     */
    private inline fun <reified Pattern : Enum<Pattern>> PatternEntry(
        key: String,
        all: List<Pattern> = enumValues<Pattern>().toList(),
        noinline configValue: (Pattern) -> String = { it.configValue() },
        crossinline converter: (String) -> Pattern? = { value -> all.firstOrNull { configValue(it) == value } },
        default: Pattern = converter("control")!!
    ) = object : PatternEntry<Pattern> {
        override val key = key
        // Emits nothing while the key has no server value or its string matches no pattern, so
        // this flow never falls back to the default.
        override val flow = remoteValuesFlow.mapNotNull { converter(it[key]?.asString() ?: return@mapNotNull null) }
        override fun configValue(pattern: Pattern) = configValue(pattern)

        // Holds the override's enum name rather than its config value; null until local is first
        // assigned.
        private val localValue = MutableStateFlow<String?>(null)
        override var local: Pattern
            get() = all.firstOrNull { it.name == localValue.value } ?: default
            set(value) {
                localValue.value = value.name
            }

        // Resolves by enum name like the local getter, so an unset override emits the default.
        override val localFlow = localValue.map { name -> all.firstOrNull { it.name == name } ?: default }
        // Returns the local override, or the default, and never the remote value.
        override fun current() = local
        override fun all() = all
    }

    /**
     * Uses Kotlin reflection to collect each declared property whose name ends in "Pattern" and
     * whose value casts to PatternEntry; any other property is dropped by the safe cast.
     */
    fun getPatternEntries(): List<PatternEntry<Enum<*>>> =
        this::class.declaredMemberProperties
            .filter { it.name.endsWith("Pattern") }
            .mapNotNull { it.getter.call(this) as? PatternEntry<Enum<*>> }

    val appLaunchPointPattern =
        PatternEntry<AppLaunchPointPattern>("pattern_app_launch_point")

    val stampAcquisitionPointPattern =
        PatternEntry<StampAcquisitionPointPattern>("pattern_stamp_acquisition_point")

    val videoAdFallbackPattern =
        PatternEntry<VideoAdFallbackPattern>("pattern_video_ad_fallback")

    val consecutiveStampConsumptionPattern =
        PatternEntry<ConsecutiveStampConsumptionPattern>("pattern_consecutive_stamp_consumption")

    val surveyPattern =
        PatternEntry<SurveyPattern>("pattern_survey")

    /**
     * Falls back to 1.0 when the server sent no value for the key.
     */
    val applovinWaterfallProbability get() = remoteValues["applovin_waterfall_probability"]?.asDouble() ?: 1.0

    /** Remote config value of a pattern: snake case for camel case names, lower case otherwise. */
    private fun <Pattern : Enum<Pattern>> Pattern.configValue(): String =
        if (name.any { it.isLowerCase() }) name.camelToSnake() else name.lowercase(Locale.ROOT)

    /**
     * The success listener runs only when fetchAndActivate succeeds, but the complete listener
     * runs on success or failure, so the update listener is registered even when the first fetch
     * fails. Each call registers one more listener, and update errors are ignored.
     */
    fun startFetching(): Task<Boolean> = Firebase.remoteConfig.fetchAndActivate()
        .addOnSuccessListener {
            onActivate()
        }
        .addOnCompleteListener {
            Timber.d("add update listener")
            Firebase.remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
                override fun onUpdate(configUpdate: ConfigUpdate) {
                    // Pushed updates take effect only after activate, so onActivate runs only when
                    // that activation succeeds.
                    Firebase.remoteConfig.activate().addOnSuccessListener { onActivate() }
                }

                override fun onError(error: FirebaseRemoteConfigException) {
                }
            })
        }

    /**
     * The flow is updated first because the preload reads through remoteValues and must see the
     * newly activated values.
     */
    internal fun onActivate() {
        remoteValuesFlow.value = Firebase.remoteConfig.remoteValues
        preloadRemoteConfigImages()
    }

    /**
     * RemoteConfigの画像をプリロードします。
     *
     * @return list of disposables. you can cancel preloading by dispose above.
     */
    private fun preloadRemoteConfigImages(): List<Disposable?> = listOf("upgrade_dialog_image_url")
        .map { key ->
            remoteValues[key]?.asPresentString()?.let {
                // Requests the density-specific form of the URL. A missing or blank value yields a
                // null entry in the returned list, and nothing is loaded for it.
                ImageRequest.Builder(context)
                    .data(Uri.parse(it).toDensityUri(context)).build()
                    .let(Coil.imageLoader(context)::enqueue)
            }
        }

    /**
     * Builds a requirement only when upgrade_min_version and the five text keys have non-blank
     * server values and upgrade_required has a server value. The result is returned only if the
     * installed version is below the minimum and the device SDK meets the required level.
     */
    fun getUpgradeRequirement(): UpgradeRequirement? {
        val versionName = remoteValues["upgrade_min_version"]?.asPresentString()
        val versionCode = versionName?.let { Version(versionName) }

        val versionInfo: UpgradeRequirement? = if (
            versionCode != null &&
            remoteValues["upgrade_required"]?.asBoolean() != null &&

            remoteValues["upgrade_dialog_title"]?.asPresentString() != null &&
            remoteValues["upgrade_dialog_message"]?.asPresentString() != null &&
            remoteValues["upgrade_notification_title"]?.asPresentString() != null &&
            remoteValues["upgrade_notification_message"]?.asPresentString() != null &&
            remoteValues["upgrade_dialog_image_url"]?.asPresentString() != null
        ) {
            UpgradeRequirement(
                minVersion = versionCode,
                isRequired = remoteValues["upgrade_required"]!!.asBoolean(),
                dialogTitle = remoteValues["upgrade_dialog_title"]?.asPresentString()!!,
                dialogMessage = remoteValues["upgrade_dialog_message"]?.asPresentString()!!,
                notificationTitle = remoteValues["upgrade_notification_title"]
                    ?.asPresentString()!!,
                notificationMessage = remoteValues["upgrade_notification_message"]
                    ?.asPresentString()!!,
                imageUrl = remoteValues["upgrade_dialog_image_url"]?.asPresentString()!!
            )
        } else {
            null
        }

        // Falls back to "9.5.0" when the package reports no versionName. For example, with a
        // minimum of 2.0.0, an installed 1.9.0 and no SDK key, the requirement is returned if
        // Version orders 1.9.0 below 2.0.0.
        val versionCodeOfDevice = Version(context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "9.5.0")
        // A missing key gives 0, which every device SDK level meets.
        val requiredSDKVersion = remoteValues["upgrade_required_sdk_version"]?.asInt() ?: 0
        val deviceSdkVersion = Build.VERSION.SDK_INT
        return if (
            versionInfo != null &&
            versionCodeOfDevice < versionInfo.minVersion &&
            deviceSdkVersion >= requiredSDKVersion
        ) versionInfo else null
    }

    /**
     * Recomputes on each published value map, reading package info again every time.
     */
    val updateRequirementFlow = remoteValuesFlow.map { getUpgradeRequirement() }

    @Parcelize
    data class UpgradeRequirement(
        val minVersion: Version,
        val isRequired: Boolean,
        val dialogTitle: String,
        val dialogMessage: String,
        val notificationTitle: String,
        val notificationMessage: String,
        val imageUrl: String
    ) : Parcelable
}

/**
 * Drops default and static values, so callers see only keys that the server actually set.
 */
private val FirebaseRemoteConfig.remoteValues: Map<String, FirebaseRemoteConfigValue> get() = all.filterValues { it.source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE }

/**
 * Maps empty or whitespace-only strings to null.
 */
internal fun FirebaseRemoteConfigValue.asPresentString(): String? = asString().takeIf(String::isNotBlank)

/**
 * Reads the value as a Long and truncates it to Int.
 */
private fun FirebaseRemoteConfigValue.asInt(): Int = asLong().toInt()
