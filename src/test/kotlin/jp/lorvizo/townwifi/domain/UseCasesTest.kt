package jp.lorvizo.townwifi.domain

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import java.time.Instant
import java.util.UUID
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.usecase.location.RequestLocalityUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiUseCase.Intensity
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.screen.ad.ControlVideoAdHostState
import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdResult
import jp.lorvizo.townwifi.screen.spend.StandInUser
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage
import jp.lorvizo.townwifi.ui.theme.BadgeValue
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The use cases that screens, workers and the start call, taken from the app's own Hilt graph, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class UseCasesTest {
    private val server = ApiStandIn.start().let { ApiStandIn.instance()!! }
    private val app by lazy { RuntimeEnvironment.getApplication() as Application }
    private val graph by lazy { SingletonEntryPoint.from(app) }

    @Before
    fun newProcess() {
        // The app's process starts with no realm (the Realm stand-in keeps its stores per JVM, so an earlier test's rows stay).
        (Class.forName("io.realm.RealmStore").getDeclaredField("STORES").apply { isAccessible = true }.get(null) as MutableMap<*, *>).let { synchronized(it) { it.clear() } }
    }

    @Test
    fun startUserWifisPointsReferralAndTrafficComeFromTheServer() {
        // The start made the user on the server and get-or-create keeps it; until registered (User.isRegistered: an email
        // and agreement) the start's registration step waits. Registering sends the profile to the server.
        val user = startedUser(app)
        assertNull(call { withTimeoutOrNull(200) { app.waitForUserRegistrationUseCaseProvider.get()() } })
        assertEquals(Either.Right(Unit), call { graph.registerUserUseCase(LocalDate(1990, 4, 1), "female") })

        // The start's first sync stored wifis and tags (children attached to their region); a sync is due again only once expired.
        call { Bootstrapper.bootstrap(Bootstrapper.Name.WIFI).blockingAwait() }
        RealmHelper.getInstance().use { realm ->
            assertEquals(setOf(1, 11), Wifi.findBySsid("Town_Free_WiFi")!!.tags!!.map { it.id }.toSet())
            assertEquals(listOf("Kanto", "Kansai"), Tag.getRootTags(realm).map { it.name })
            assertEquals(listOf("Tokyo", "Kanagawa"), Tag.getRootTags(realm).first().children!!.map { it.name })
        }
        assertFalse(call { app.syncWifiUseCaseProvider.get()(Intensity.WhenExpired) })
        assertTrue(call { app.syncWifiUseCaseProvider.get()(Intensity.Force) })
        // it asks only for what changed after the newest stored updated_at
        assertEquals("${Instant.parse("2026-12-05T00:00:00Z").epochSecond}", server.calls("/v2/wifis").last().param("since"))

        // The launch point is credited on the server; the filled-in profile made a mission acquirable, which the badge shows.
        assertEquals(Either.Right(1), call { graph.acquireLaunchPointUseCase() })
        assertEquals(1, server.points(user.id))
        assertEquals(1, call { graph.getVisibleTotalPointsFlowUseCase().first { it == 1 } })
        assertEquals(BadgeValue.Notification, call { graph.getMissionBadgeValueFlowUseCase().first() })

        // Another user's referral code, applied here: both sides are credited.
        val referrer = StandInUser(0)
        val code = call { referrer.retrofit.create(PointWebservice::class.java).getReferralSettings().referralCode }
        assertEquals(Either.Right(true), call { graph.referralRepository.applyCode(code) })
        // a second code is refused with the API's 400, which the app reads as a rejected code, not an error
        assertEquals(Either.Right(false), call { graph.referralRepository.applyCode(code) })
        assertTrue(call { graph.acquireReferralDestinationUseCase() } is Either.Right)
        assertEquals(1 + 30, server.points(user.id))
        assertEquals(50, referrer.balance)

        // A finished connection of last month is sent once; the server's traffic then names the synced wifi.
        val lastMonth = DateTime.now().minusMonths(1).withDayOfMonth(15)
        call {
            graph.connectionRepository.insert(Connection(UUID.randomUUID(), 1, 1, "Town_Free_WiFi", "00:11:22:33:44:55", false, true,
                connectedAt = lastMonth, disconnectedAt = lastMonth.plusHours(1), traffic = 5_000L, category = "success", status = 3))
        }
        assertTrue(call { graph.syncConnectionUseCase() })
        assertFalse(call { graph.syncConnectionUseCase() })
        val traffic = call { graph.getLastMonthSavedTrafficUseCase() } as Either.Right
        assertEquals(SavedTrafficSummary.LastMonth(5_000L, mapOf(101 to 5_000L)), traffic.value)
        val summary = call { graph.summarizeSavedTrafficUseCase(SavedTrafficSummary.ThisMonth(0L, emptyMap()), traffic.value) }
        assertEquals(listOf("Town Free Wi-Fi" to 5_000L), summary.wifiTraffics.map { it.name to it.bytes })
    }

    @Test
    fun aFailedGeocodingGivesNoLocality() {
        // From API 33 the geocoder reports a failed lookup (no network, a backend error) to its listener's onError.
        val geocoder = Geocoder(app).also { shadowOf(it).setErrorMessage("no network") }
        assertEquals(emptyList<Address>(), call { with(RequestLocalityUseCase) { geocoder.awaitFromLocation(35.6812, 139.7671, 1) } })
    }
}
