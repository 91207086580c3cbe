/*
 * Tests how CaptiveService settles the outcome of authenticating a joined Wi-Fi, with a local
 * MockWebServer as the check URL. setUp starts ApiStandIn and the server, then publishes the
 * server's /generate_204 URL through the Jmoogle2StandIn property; tearDown clears the property
 * and shuts the server down. authenticate builds the service, hands it a connected network and
 * polls its status until success or failure shows up, so each test only sets the server's answer
 * and checks the outcome.
 */
package jp.lorvizo.townwifi.service.captive

import android.os.Looper
import java.util.concurrent.TimeUnit
import jp.lorvizo.captive.exceptions.NetworkException
import jp.lorvizo.moogle.Jmoogle2StandIn
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.domain.call
import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.WifiConnectionState
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.WifiRequest
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.service.captive.CaptiveService.CaptiveStatus
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The app's CaptiveService authenticates a joined Wi-Fi through its injected Authenticator; the jmoogle2 stand-in
 * answers from the check URL (a local server, set by the moogle.verify_url setting).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class CaptiveServiceAuthenticationTest {
    /**
     * One server per test instance; its port is only known after start in setUp.
     */
    private val check = MockWebServer()

    @Before
    fun setUp() {
        ApiStandIn.start()
        check.start()
        // Set after start, because url() needs the bound port.
        System.setProperty(Jmoogle2StandIn.VERIFY_URL_PROPERTY, check.url("/generate_204").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(Jmoogle2StandIn.VERIFY_URL_PROPERTY)
        check.shutdown()
    }

    /** The service as Android creates it; a just-joined supported Wi-Fi, as onConnected hands it on. */
    private fun authenticate(): CaptiveStatus {
        // Only create() runs, with no start command; the test calls the authentication handler
        // directly.
        val service = Robolectric.buildService(CaptiveService::class.java).create().get()
        val wifi = Wifi().apply { id = 1; name = "Town Free" }
        val network = WifiNetwork("Town_Free", "00:11:22:33:44:55", false, -50, true)
        // Hands the service a connected WifiConnection for a known Wi-Fi (id 1), the same call
        // onConnected makes for a supported network.
        service.onAuthenticating(wifi, WifiConnection(WifiRequest(network.ssid, false), network, WifiConnectionState.CONNECTED))
        // Up to 300 passes with a 50 ms sleep each, about 15 s, before the AssertionError below
        // reports the last status seen.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            val status = service.store.statusFlow.value
            // Only the two final statuses end the wait; any other status keeps it polling.
            if (status is CaptiveStatus.AuthenticationSucceeded || status is CaptiveStatus.AuthenticationFailed) return status
            Thread.sleep(50)
        }
        throw AssertionError("no result: ${service.store.statusFlow.value}")
    }

    @Test
    fun authenticationSucceedsWhenTheCheckUrlAnswers() {
        // One queued 204 answers the single check request.
        check.enqueue(MockResponse().setResponseCode(204))

        val status = authenticate() as CaptiveStatus.AuthenticationSucceeded

        assertTrue(status.response.result.isSuccess)
        assertEquals("/generate_204", check.takeRequest().path)
    }

    @Test
    fun authenticationFailsWhenTheCheckUrlIsUnreachable() {
        // With the server shut down, the configured URL points at a closed port, so the check
        // cannot connect.
        check.shutdown()

        val status = authenticate() as CaptiveStatus.AuthenticationFailed

        // A connection failure surfaces as NetworkException, and the next line checks it maps to
        // the General reason rather than TooSlow.
        assertTrue(status.response.result.exception is NetworkException)
        assertEquals(CaptiveService.AuthenticationFailedReason.General, status.reason)
    }

    @Test
    fun aPromotionForAConnectedWifiIsSavedToItsConnection() {
        check.enqueue(MockResponse().setResponseCode(204))
        val service = Robolectric.buildService(CaptiveService::class.java).create().get()
        // a joined Wi-Fi the app doesn't know: onConnected marks its connection connected, then asks for a promotion
        val network = WifiNetwork("Cafe_Free", "00:11:22:33:44:66", false, -50, true)
        val connection = WifiConnection(WifiRequest(network.ssid, false), network, WifiConnectionState.CONNECTED)

        val stored = call {
            // The connection is stored as connected first, so the promotion below has a stored
            // connection to be saved to.
            service.makeConnectionConnectedUseCase(connection)
            service.onPromotionReceived(service.authenticator.requestPromotion(connection))
            // !! fails the test if no connection was stored for this network.
            SingletonEntryPoint.from(RuntimeEnvironment.getApplication()).connectionRepository.getConnectingOrConnected(network)!!
        }

        assertEquals("verified", stored.category)
    }

    @Test
    fun aJoinSlowerThanTheChosenLevelFailsAsTooSlow() {
        // About 200 kbps: 25,000 bytes at 3,200 bytes each 125 ms.
        check.enqueue(MockResponse().setBody(Buffer().write(ByteArray(25_000))).throttleBody(3_200, 125, TimeUnit.MILLISECONDS))
        // Slow-Wi-Fi filtering is switched on at FAST before authenticating, so the measured speed
        // is compared with that level's minimum.
        val settings = SingletonEntryPoint.from(RuntimeEnvironment.getApplication()).wifiSettingsRepository
        runBlocking { settings.setSlowWifiEnabled(true); settings.setSlowWifiFilteringLevel(BpsLevel.FAST) }

        val status = authenticate() as CaptiveStatus.AuthenticationFailed

        val reason = status.reason as CaptiveService.AuthenticationFailedReason.TooSlow
        // Delta 0.0, so the reported minimum must equal BpsLevel.FAST.bps exactly.
        assertEquals(BpsLevel.FAST.bps, reason.minimumBps, 0.0)
        assertTrue(reason.bps < reason.minimumBps)
    }
}
