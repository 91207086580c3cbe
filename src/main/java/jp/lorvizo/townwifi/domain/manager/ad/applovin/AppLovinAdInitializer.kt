/*
 * Sets up the AppLovin MAX SDK once per injected instance, using a mutex and a flag. Before
 * initializing, it clears the Meta Audience Network data processing options and applies the SDK
 * settings. The current user and the fetched segments become a segment collection: gender maps to
 * a numeric code, birth year is rounded down to a decade, and each fetched segment is added and
 * logged as a Firebase event. The call suspends until the SDK's completion callback fires.
 */
package jp.lorvizo.townwifi.domain.manager.ad.applovin

import android.app.Activity

import com.applovin.mediation.MaxSegment
import com.applovin.mediation.MaxSegmentCollection
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.facebook.ads.AdSettings

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.UserSegment
import jp.lorvizo.townwifi.util.FirebaseEventHelper

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class AppLovinAdInitializer @Inject constructor(
    private val userRepository: UserRepository,
) {
    companion object {
        private const val SDK_KEY = "YOUR_APPLOVIN_SDK_KEY"
        private const val GENDER_SEGMENT_KEY = 1000
        private const val GENDER_SEGMENT_VALUE_MALE = 1
        private const val GENDER_SEGMENT_VALUE_FEMALE = 2
        private const val BIRTH_YEAR_SEGMENT_KEY = 2000

        /**
         * Turns the callback-based initialize into a suspend call that resumes with the
         * configuration passed to the callback; suspendCoroutine throws if it is resumed twice.
         */
        private suspend fun awaitInitialize(
            sdk: AppLovinSdk,
            initConfig: AppLovinSdkInitializationConfiguration,
        ): AppLovinSdkConfiguration = suspendCoroutine { continuation ->
            sdk.initialize(initConfig) { configuration ->
                continuation.resume(configuration)
            }
        }
    }

    private var isInitialized = false
    private val mutex = Mutex()

    suspend fun initializeIfNeeded(activity: Activity) {
        mutex.withLock {
            // The flag is checked and set inside the lock, so a concurrent caller waits and then
            // returns early; if initialize throws, the flag stays false and the next call tries
            // again.
            if (isInitialized) return
            initialize(activity)
            isInitialized = true
        }
    }

    private suspend fun initialize(activity: Activity) {
        // No data processing options for the Meta Audience Network
        AdSettings.setDataProcessingOptions(emptyArray())
        val user = userRepository.getUserFlow().first()
        // A failed segment fetch gives an empty list, so setup still goes ahead with only the
        // gender and birth-year segments.
        val segments = userRepository.getSegments().getOrNull().orEmpty()
        val collection = MaxSegmentCollection.builder()
            .addUserSegments(user, segments)
            .build()
        val initConfig = AppLovinSdkInitializationConfiguration.builder(
            SDK_KEY,
            activity,
        )
            .setMediationProvider(AppLovinMediationProvider.MAX)
            .setSegmentCollection(collection)
            .build()
        val sdk = AppLovinSdk.getInstance(activity)
        // These settings are set on the instance before awaitInitialize starts it.
        sdk.settings.userIdentifier = user.id.toString()
        sdk.settings.isMuted = true
        sdk.settings.isCreativeDebuggerEnabled = false
        sdk.settings.setVerboseLogging(false)
        awaitInitialize(sdk, initConfig)
    }

    private fun MaxSegmentCollection.Builder.addUserSegments(
        user: User,
        segments: List<UserSegment>,
    ): MaxSegmentCollection.Builder = apply {
        val genderSegmentValue = user.getGenderSegmentValue()
        if (genderSegmentValue != null) {
            addSegment(MaxSegment(GENDER_SEGMENT_KEY, listOf(genderSegmentValue)))
        }
        val birthDateSegmentValue = user.getBirthDateSegmentValue()
        if (birthDateSegmentValue != null) {
            addSegment(MaxSegment(BIRTH_YEAR_SEGMENT_KEY, listOf(birthDateSegmentValue)))
        }
        // Every fetched segment is added unchanged, and one Firebase event is tracked per segment,
        // so duplicate keys reach the builder as they are.
        segments.forEach { segment ->
            addSegment(MaxSegment(segment.key, segment.values))
            FirebaseEventHelper.track(FirebaseEvent.ApplovinSegmentSettings(segment.key, segment.values))
        }
    }

    private fun User.getGenderSegmentValue(): Int? {
        // The match is exact and case-sensitive; any other value gives null, and no gender segment
        // is added.
        return when (gender) {
            "male" -> GENDER_SEGMENT_VALUE_MALE
            "female" -> GENDER_SEGMENT_VALUE_FEMALE
            else -> null
        }
    }

    // Birth year rounded down to its decade
    private fun User.getBirthDateSegmentValue(): Int? {
        // Integer division drops the last digit: 1987 / 10 = 198, and 198 * 10 = 1980; a null
        // birthDate gives null and no segment.
        return birthDate?.year?.div(10)?.times(10)
    }
}
