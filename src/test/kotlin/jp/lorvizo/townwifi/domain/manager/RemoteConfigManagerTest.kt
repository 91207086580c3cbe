/*
 * Checks that RemoteConfigManager keeps its defaults (the CONTROL pattern, a probability of 1.0
 * and no upgrade requirement) after new values are published, and reports the published values
 * only once startFetching has run. tearDown publishes an empty map and activates it, so each test
 * starts from the defaults.
 */
package jp.lorvizo.townwifi.domain.manager

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import jp.lorvizo.townwifi.model.VideoAdFallbackPattern
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {
    @After
    fun tearDown() {
        // Firebase.remoteConfig is one instance per process, so whatever a test publishes stays
        // there for later tests unless it is cleared here.
        Firebase.remoteConfig.publish(emptyMap())
        Firebase.remoteConfig.activate()
    }

    @Test
    fun defaultsUntilPublishedValuesAreActivated() = runBlocking {
        val manager = RemoteConfigManager(ApplicationProvider.getApplicationContext())
        assertEquals(VideoAdFallbackPattern.CONTROL, manager.videoAdFallbackPattern.current())
        assertEquals(1.0, manager.applovinWaterfallProbability, 0.0)
        assertNull(manager.getUpgradeRequirement())

        Firebase.remoteConfig.publish(
            mapOf("pattern_video_ad_fallback" to "treat_a", "applovin_waterfall_probability" to "0.25")
        )
        // Publishing alone changes nothing the manager reads. The probability is still 1.0 until
        // startFetching runs.
        assertEquals(1.0, manager.applovinWaterfallProbability, 0.0)
        manager.startFetching()

        // The published string "treat_a" comes back as the enum TREAT_A, and the published "0.25"
        // is read as the double 0.25.
        assertEquals(VideoAdFallbackPattern.TREAT_A, manager.videoAdFallbackPattern.flow.first())
        assertEquals(0.25, manager.applovinWaterfallProbability, 0.0)
        assertEquals(5, manager.getPatternEntries().size)
    }
}
