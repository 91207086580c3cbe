/*
 * Drives the app's background entry points under Robolectric with the real Application class:
 * workers built through the app's own worker factory, the captive foreground service fed a
 * simulated Wi-Fi join, a push message turned into a notification and then tapped, and a geofence
 * dwell broadcast. Each test first finishes a named Bootstrapper stage through awaitBootstrap,
 * then waits with settle, which advances the main looper in 50 ms steps and sleeps between checks
 * so work on other threads can land. The notifications property and foregroundNotification read
 * what the shadow NotificationManager holds at that moment, so assertions see exactly what the app
 * posted.
 */
package jp.lorvizo.townwifi.service

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.firebase.messaging.FirebaseMessagingService
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import jp.lorvizo.moogle.Jmoogle2StandIn
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.RouterActivity
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.notification.NotificationId
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.service.geofence.GeofenceBroadcastReceiver
import jp.lorvizo.townwifi.service.geofence.GeofenceEntry
import jp.lorvizo.townwifi.service.captive.CaptiveService.CaptiveStatus
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.work.CheckServiceVitalWorker
import jp.lorvizo.townwifi.work.DailyConsecutiveBonusWorker
import jp.lorvizo.townwifi.work.NotificationSettingsWorker
import jp.lorvizo.townwifi.work.PermissionCheckWorker
import jp.lorvizo.townwifi.work.PointNotificationSettingsWorker
import jp.lorvizo.townwifi.work.PointReminderNotificationWorker
import jp.lorvizo.townwifi.work.PointReminderScheduleFixWorker
import jp.lorvizo.townwifi.work.RequestUserInteractionWorker
import jp.lorvizo.townwifi.work.SyncAdEventWorker
import jp.lorvizo.townwifi.work.SyncCampaignTrackingsWorker
import jp.lorvizo.townwifi.work.SyncLocationHistoriesWorker
import jp.lorvizo.townwifi.work.SyncUserWorker
import jp.lorvizo.townwifi.work.SyncWifisSyncWorker
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo

/** The background jobs as Android calls them, in the app's own Application against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class BackgroundJobsTest {
    /**
     * JUnit builds a new instance for each test method, so ApiStandIn.start() runs once per test,
     * before anything touches the Application.
     */
    private val api = ApiStandIn.start()
    /**
     * Lazy because the class runs with LazyApplication ON: the Application is only created on
     * first access, which comes after the field initializer above has run.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() as Application }
    /**
     * A getter, not a stored list, so each read returns every notification posted up to that
     * moment; the settle loops below depend on re-reading it.
     */
    private val notifications: List<Notification>
        get() = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications

    @Test
    fun eachWorkerFromTheAppsWorkerFactoryGivesItsResult() {
        // The WIFI bootstrap stage completes before any worker is built, so every worker runs
        // after that stage's setup.
        awaitBootstrap(Bootstrapper.Name.WIFI)
        // Sync workers report in their output Data whether they skipped their work, under the key
        // "skipped"; these are the two expected outputs.
        val synced = workDataOf("skipped" to false)
        val skipped = workDataOf("skipped" to true)

        assertEquals(Result.success(), result<CheckServiceVitalWorker>())
        assertEquals(Result.success(), result<RequestUserInteractionWorker>())
        // With both bonus inputs (day 3, 10 points) the worker succeeds; the next line runs it
        // with no input and expects failure.
        assertEquals(Result.success(), result<DailyConsecutiveBonusWorker>("args_consecutive_bonus_day" to 3, "args_consecutive_bonus_point" to 10))
        assertEquals(Result.failure(), result<DailyConsecutiveBonusWorker>())
        assertEquals(Result.success(), result<NotificationSettingsWorker>())
        assertEquals(Result.success(), result<PermissionCheckWorker>())
        assertEquals(Result.success(), result<PointNotificationSettingsWorker>())
        assertEquals(Result.success(), result<PointReminderScheduleFixWorker>())
        assertEquals(Result.success(), result<PointReminderNotificationWorker>())
        // The count comes back as the String "0", not an Int; Data equality compares the stored
        // values, so an Int 0 here would not match.
        assertEquals(Result.success(workDataOf("count" to "0")), result<SyncAdEventWorker>())
        // Run with force set; both of these are expected to sync and report skipped = false.
        assertEquals(Result.success(synced), result<SyncUserWorker>("force" to true))
        assertEquals(Result.success(synced), result<SyncWifisSyncWorker>("force" to true))
        // Run with no input, these two are expected to report skipped = true.
        assertEquals(Result.success(skipped), result<SyncLocationHistoriesWorker>())
        assertEquals(Result.success(skipped), result<SyncCampaignTrackingsWorker>())

        // The vital check found no foreground service and queued the requests for the user's hand.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("RequestUserInteractionWorker").get().isNotEmpty())
    }

    @Test
    fun captiveServiceWalksFromWifiConnectedToAuthenticated() {
        // Answers every request with 204; the service's authentication reaches it through the
        // verify URL property set below.
        val portal = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(204)
            }
            start()
        }
        // A JVM-wide system property, so it is cleared in the finally block to keep it from
        // reaching later tests.
        System.setProperty(Jmoogle2StandIn.VERIFY_URL_PROPERTY, portal.url("/generate_204").toString())
        // Fine location is granted before the service is created, so the location fixes sent at
        // the end of the test can be used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        awaitBootstrap(Bootstrapper.Name.WIFI)
        // Started as the app starts it (startForegroundService), then run as Android would.
        CaptiveService.start(app)
        // CaptiveService.start only records the intent in the shadow application; building the
        // service from nextStartedService runs it with exactly the intent the app sent.
        val controller = Robolectric.buildService(CaptiveService::class.java, shadowOf(app).nextStartedService)
        try {
            // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
            val service = controller.create().startCommand(0, 1).get()
            // The service must reach Enabled before any network appears, so the join below is seen
            // by a service that is already running.
            settle { service.store.statusFlow.value == CaptiveStatus.Enabled }
            assertTrue(shadowOf(foregroundNotification()).contentTitle.toString().startsWith("Enabled title"))

            // Wi-Fi joins a captive network the app knows from the server's list.
            val info = ShadowWifiInfo.newInstance().also {
                // SSID and BSSID name the joined network, and SupplicantState.COMPLETED marks the
                // association as finished.
                shadowOf(it).setSSID("Town_Free_WiFi")
                shadowOf(it).setBSSID("02:11:22:33:44:55")
                shadowOf(it).setSupplicantState(SupplicantState.COMPLETED)
            }
            // WifiManager returns this info, and the capabilities below carry the same object as
            // transport info, so either lookup sees the same network.
            shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
            // Network handle 100; the connectivity shadow keys the NetworkInfo and the
            // capabilities by this object.
            val network = ShadowNetwork.newInstance(100)
            val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            // Registered as a connected, available Wi-Fi network (TYPE_WIFI, subtype 0).
            connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                // NET_CAPABILITY_VALIDATED is not among these, matching a network that has not yet
                // passed its internet check.
                listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                    NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                    NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { c -> shadowOf(it).addCapability(c) }
                shadowOf(it).setTransportInfo(info)
            })
            // The system follows with the link's properties.
            connectivity.networkCallbacks.forEach { it.onLinkPropertiesChanged(network, LinkProperties()) }
            // AuthenticationSucceeded carries data, so it is matched with is, unlike the Enabled
            // comparison above.
            settle { service.store.statusFlow.value is CaptiveStatus.AuthenticationSucceeded }

            // takeRequest returns the first request the server received, confirming the
            // authentication called the verify URL's path.
            assertEquals("/generate_204", portal.takeRequest().path)
            val succeeded = service.store.statusFlow.value as CaptiveStatus.AuthenticationSucceeded
            // The service matched the joined network to a Wi-Fi with id 101.
            assertEquals(101, succeeded.response.wifi.id)
            // The captive engine knows it too: its Wi-Fi list came from the API at the Wi-Fi bootstrap.
            assertEquals(101, succeeded.response.captive.captiveContext.wifiId)
            // The foreground notification is updated after the status change, so its title is
            // polled rather than read once.
            settle { shadowOf(foregroundNotification()).contentTitle.toString() == "Available title: Town Free Wi-Fi" }
            assertEquals("Authentication succeeded in first time message", shadowOf(foregroundNotification()).contentText.toString())

            // The location providers report where the Wi-Fi was joined: the recorded connection carries that fix.
            val locations = shadowOf(app.getSystemService(LocationManager::class.java))
            // One fix per provider, both at the same point with 20 m accuracy and stamped with the
            // current time.
            val fixes = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
                .map { Location(it).apply { latitude = 35.68; longitude = 139.76; accuracy = 20f; time = System.currentTimeMillis() } }
            val connections = SingletonEntryPoint.from(app).connectionRepository
            // The fixes are re-sent on every pass, so a location listener registered after the
            // first pass still receives them; the loop ends once the stored connection carries
            // latitude 35.68.
            settle {
                fixes.forEach(locations::simulateLocation)
                // runBlocking because the repository call suspends; a null connection makes the
                // comparison false, so polling continues.
                runBlocking { connections.getConnectingOrConnected(succeeded.response.connection.network) }?.latitude == 35.68
            }
        } finally {
            // Inside finally, so the service is destroyed, the global property cleared and the
            // server port released even when an assertion above fails.
            controller.destroy()
            System.clearProperty(Jmoogle2StandIn.VERIFY_URL_PROPERTY)
            portal.shutdown()
        }
    }

    @Test
    fun aPushMessageBecomesANotificationWhoseTapRoutesThroughRouterActivity() {
        // Only the LIBS bootstrap stage runs here, before the push service is created.
        awaitBootstrap(Bootstrapper.Name.LIBS)
        // Delivered as the messaging stand-in delivers it: the message map in the extras of MESSAGING_EVENT.
        val message = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
            .putExtra("title", "Double points")
            .putExtra("message", "All day today")
            .putExtra("url", "jp.lorvizo://townwifi/point/earn")
            .putExtra("channel", "important")
        // Creating and starting the service delivers the intent; settle then waits in case the
        // notification is posted after startCommand returns.
        Robolectric.buildService(PushListenerService::class.java, message).create().startCommand(0, 1)
        settle { notifications.isNotEmpty() }

        // single() also asserts that exactly one notification was posted for the one message.
        val notification = notifications.single()
        assertEquals("Double points", shadowOf(notification).contentTitle)
        assertEquals("All day today", shadowOf(notification).contentText)
        // The "channel" extra of the message picks the notification's channel.
        assertEquals("important", notification.channelId)

        // The tap: the content intent starts RouterActivity, which hands the link's screen to LauncherActivity.
        val tapped = shadowOf(notification.contentIntent).savedIntent
        // setup() drives the activity through create, start and resume before its started
        // activities are inspected.
        val router = Robolectric.buildActivity(RouterActivity::class.java, tapped).setup().get()
        val started = shadowOf(router).nextStartedActivity
        // RouterActivity does not open MainActivity itself: it starts LauncherActivity and passes
        // MainActivity's intent in the nextIntent extra, as the next two lines check.
        assertEquals(LauncherActivity::class.java.name, started.component?.className)
        val next = started.getParcelableExtra("nextIntent", Intent::class.java)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // The router finishes itself once it has forwarded the link.
        assertTrue(router.isFinishing)
    }

    @Test
    fun aGeofenceDwellPostsItsNotification() {
        awaitBootstrap(Bootstrapper.Name.LIBS)
        // The intent GeofenceService registered, filled in as the geofencing service fills it: the dwell, its geofence, the fix.
        val spot = GeofenceEntry.entries.single()
        // An explicit intent to the receiver whose extras use GeofencingEvent's own keys, so the
        // receiver can read it as a dwell on that geofence at that location.
        val dwell = Intent(app, GeofenceBroadcastReceiver::class.java)
            .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_DWELL)
            .putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_LIST, arrayListOf(spot.id))
            .putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, Location("fused").apply { latitude = spot.latitude; longitude = spot.longitude })
        // Called directly on the test thread, and the notification is read right after without
        // settle, so it must be posted before onReceive returns.
        GeofenceBroadcastReceiver().onReceive(app, dwell)

        // single with a predicate requires exactly one notification on the "important" channel;
        // notifications on other channels are ignored.
        val notification = notifications.single { it.channelId == "important" }
        assertEquals("Geofence dwell title: ${spot.wifiName}", shadowOf(notification).contentTitle)
    }

    /**
     * Looks up the current notification under the foreground service's id, so each call reflects
     * the latest update.
     */
    private fun foregroundNotification(): Notification =
        shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).getNotification(NotificationId.FOREGROUND_SERVICE.value)

    /**
     * Builds worker W through the app's own workerFactory, so W is constructed the way the app
     * constructs it, feeds the pairs as input Data, starts it and returns its Result; for example
     * result<SyncUserWorker>("force" to true) runs SyncUserWorker with force = true.
     */
    private inline fun <reified W : ListenableWorker> result(vararg input: Pair<String, Any?>): Result {
        val work = TestListenableWorkerBuilder<W>(app).setWorkerFactory(app.workerFactory)
            .setInputData(workDataOf(*input)).build().startWork()
        // startWork returns a future; settle drives the main looper until it is done, so get()
        // below returns at once instead of blocking on main-thread work.
        settle { work.isDone }
        return work.get()
    }

    private fun awaitBootstrap(name: Bootstrapper.Name) {
        // Reading app creates the lazy Application before Bootstrapper is used.
        app
        val done = AtomicBoolean()
        // The first emission flips done; the emitted value itself is not used.
        Bootstrapper.bootstrap(name).subscribe { done.set(true) }
        settle { done.get() }
    }

    /** Runs the main looper (the app's IO threads run meanwhile) until [done] holds, for at most 30 s. */
    private fun settle(done: () -> Boolean) {
        // nanoTime is monotonic, so a change of the wall clock cannot stretch or cut the 30 s
        // limit.
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (!done()) {
            // Checked before every step, so a condition that never holds fails with
            // IllegalStateException "timed out" after about 30 s.
            check(System.nanoTime() < end) { "timed out" }
            // Each pass runs 50 ms of main-looper time, then sleeps 20 ms of real time to give the
            // background threads a turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
