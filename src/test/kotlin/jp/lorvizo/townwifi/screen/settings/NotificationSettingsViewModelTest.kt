/*
 * Builds NotificationSettingsViewModel by hand over a Retrofit aimed at ApiStandIn and
 * AppPreferences on the test context. It switches campaign notifications off through the model and
 * checks that a separate NotificationSettingsRepository over the same prefs and point service
 * reads them back as off.
 */
package jp.lorvizo.townwifi.screen.settings

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.network.webservice.MineoWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.MineoRepository
import jp.lorvizo.townwifi.data.repository.NotificationSettingsRepository
import jp.lorvizo.townwifi.screen.settings.notification.NotificationSettingsViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsViewModelTest {

    @Test
    fun switchedOffCampaignNotificationsStayOffForTheNextScreen() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // ApiStandIn.start() gives the base URL that both the point and mineo webservices call.
        val retrofit = Retrofit.Builder().baseUrl(ApiStandIn.start())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val point = retrofit.create(PointWebservice::class.java)
        val prefs = AppPreferences(context)
        val model = NotificationSettingsViewModel(
            NotificationSettingsRepository(prefs, point),
            MineoRepository(prefs, retrofit.create(MineoWebservice::class.java), point),
        )
        // Campaign notifications must start enabled; otherwise the final assertFalse would pass
        // even if the switch-off changed nothing.
        assertTrue(runBlocking { NotificationSettingsRepository(prefs, point).get().isPointCampaignEnabled })

        model.onCampaignCheckedChange(false)

        // This is a new repository rather than the model's state, so the value has to come from
        // what the model stored.
        val stored = NotificationSettingsRepository(prefs, point)
        // The change lands asynchronously, so this polls for up to ten seconds, idling the main
        // looper and sleeping ten milliseconds each pass, and stops early once the flag reads
        // false.
        val deadline = System.currentTimeMillis() + 10_000
        while (runBlocking { stored.get().isPointCampaignEnabled } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The loop also ends at the deadline, so this assertion is what fails if the value never
        // turned off.
        assertFalse(runBlocking { stored.get().isPointCampaignEnabled })
    }
}
