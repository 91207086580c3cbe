/*
 * Checks that ApiTokenStore serves the token it was given until its expiresIn of 60 seconds has
 * passed, and only then reads AppPreferences again. The paused looper with ShadowSystemClock lets
 * the test move the clock exactly.
 */
package jp.lorvizo.townwifi.data.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.util.Date
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.model.ApiToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ApiTokenStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun cachedTokenIsReloadedFromPreferencesOnceExpiresInHasPassed() = runBlocking {
        val prefs = AppPreferences(context)
        val store = ApiTokenStore(prefs)
        store.put(ApiToken("first", 60, Date()))
        // The preferences now hold a different token, which only a reload can return.
        prefs.userApiToken.set(ApiToken("second", 60, Date()))

        // At exactly 60 s the cached token still counts; at 61 s it has expired.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
        assertEquals("first", store.get()?.accessToken)

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        assertEquals("second", store.get()?.accessToken)
    }
}
