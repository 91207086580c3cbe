/*
 * Opens the Wi-Fi, map, message and settings screens in the app's own Application after the WIFI
 * bootstrap step, and checks what they store or show. A tag-filtered list leads to a detail whose
 * control choice writes an NG WifiControl; a tap on a blocked saved network deletes its row; the
 * slow-Wi-Fi switch flips its setting; messages load; scanned and located Wi-Fis and map markers
 * match the ApiStandIn data; and a partly filled name is refused. View screens are driven through
 * click by text, Compose screens through nodes, and settle paces each step.
 */
package jp.lorvizo.townwifi.screen

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.EntryPointAccessors
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.AuthNameInputActivity
import jp.lorvizo.townwifi.activity.ControlledWifiListActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.MapActivity
import jp.lorvizo.townwifi.activity.MapViewModel
import jp.lorvizo.townwifi.activity.SlowWifiActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.activity.WifiListActivity
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.Information
import jp.lorvizo.townwifi.model.MapMarkerItem
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.realm.WifiControl
import jp.lorvizo.townwifi.screen.message.information.InformationViewModel
import jp.lorvizo.townwifi.screen.nearwifi.NearWifiViewModel
import jp.lorvizo.townwifi.settle
import jp.lorvizo.townwifi.ui.content.message.information.InformationUiState
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.launchIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import jp.lorvizo.townwifi.util.Bootstrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult

/** The Wi-Fi and other-menu screens, started in the app's own Application against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class WifiScreensTest {

    /**
     * Being lazy starts ApiStandIn before RuntimeEnvironment.getApplication() creates the
     * Application under LazyApplication ON, and only on first use.
     */
    private val app by lazy { ApiStandIn.start().let { RuntimeEnvironment.getApplication() } }

    /** The app's start (its user, registration and the Wi-Fi and tag sync) has run, as before a user opens these screens. */
    @Before
    fun started() {
        // An AtomicBoolean is used since the subscribe callback may fire on a thread other than
        // the test's.
        val done = AtomicBoolean()
        // Reading app here brings the server and the Application into being before the bootstrap
        // step runs.
        app.let { Bootstrapper.bootstrap(Bootstrapper.Name.WIFI).subscribe { done.set(true) } }
        // Each test waits up to 30 s for the WIFI step to complete before it opens a screen.
        settle(seconds = 30) { done.get() }
    }

    @Test
    fun aWifiOfATagOpensAndItsAutoConnectionIsTurnedOff() {
        val list = Robolectric.buildActivity(WifiListActivity::class.java).setup().get()
        // With a condition that is never true, only the seconds bound the wait, which lets the
        // list load.
        settle(seconds = 3) { false }
        list.findViewById<View>(R.id.b_change_tag).performClick()
        settle(seconds = 1) { false }
        val tags = ShadowDialog.getLatestDialog().window!!.decorView
        // Both clicks search the same dialog view tree, so "Tokyo" must be showing there after
        // Kanto's click, or click throws.
        click(tags, "Kanto")
        click(tags, "Tokyo")
        // The label reads the tag name followed by its count, here 2.
        settle { list.findViewById<TextView>(R.id.tv_tag_name).text == "Tokyo (2)" }
        assertEquals("Tokyo (2)", list.findViewById<TextView>(R.id.tv_tag_name).text.toString())

        click(list.findViewById(R.id.rv), "Town Free Wi-Fi")
        // nextStartedActivity hands back each queued intent once and null when none is left.
        // Intents before WifiDetailActivity's are skipped, and first throws if the queue runs out
        // before one is found.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == WifiDetailActivity::class.java.name }
        val detail = Robolectric.buildActivity(WifiDetailActivity::class.java, opened).setup().get()
        // A detail that is not finishing has accepted the intent it was started with.
        assertFalse(detail.isFinishing)
        assertEquals("Town Free Wi-Fi", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        detail.findViewById<View>(R.id.bg_control).performClick()
        settle(seconds = 1) { false }
        click(ShadowDialog.getLatestDialog().window!!.decorView, "Wifi control action auth only")
        settle(seconds = 1) { false }

        val stored = RealmHelper.getInstance().use { realm ->
            with(WifiControl) { realm.wifiControls }.equalTo("ssid", "Town_Free_WiFi").findFirst()?.controlTypeId
        }
        // The auth-only choice is stored as NG under the SSID Town_Free_WiFi, not under the
        // display name shown on screen.
        assertEquals(WifiControlType.NG.id, stored)
    }

    @Test
    fun aBlockedWifiSavedOnTheDeviceIsListedBlockedAndATapUnblocksIt() {
        // WifiConfiguration expects a plain SSID wrapped in double quotes.
        app.getSystemService(WifiManager::class.java).addNetwork(WifiConfiguration().apply { SSID = "\"Town_Free_WiFi\"" })
        val list = Robolectric.buildActivity(ControlledWifiListActivity::class.java).setup().get()
        // The list is loaded before the block is written, so the blocked row can only show through
        // the list reacting to the Realm change.
        settle(seconds = 2) { false }
        // Blocked while the device keeps it saved (its configuration could not be removed).
        RealmHelper.getInstance().use { realm -> realm.executeTransaction { it.insertOrUpdate(WifiControl("Town_Free_WiFi", WifiControlType.NG.id)) } }
        settle(seconds = 1) { false }

        // The row is found by SSID text, and a tap on it deletes the control row, which findFirst
        // then no longer returns.
        click(list.findViewById(R.id.rv), "Town_Free_WiFi")
        val stored = RealmHelper.getInstance().use { realm ->
            with(WifiControl) { realm.wifiControls }.equalTo("ssid", "Town_Free_WiFi").findFirst()?.controlTypeId
        }
        assertNull(stored)
    }

    @Test
    fun slowWifiSwitchIsStoredInTheSettings() {
        // The entry point gives the repository from the app's singleton graph, which is what the
        // screen writes to.
        val settings = EntryPointAccessors.fromApplication(app, SingletonEntryPoint::class.java).wifiSettingsRepository
        // The value is read before the screen opens, so the test passes whichever value the
        // setting starts with.
        val before = runBlocking { settings.isSlowWifiEnabledFlow.first() }
        val screen = Robolectric.buildActivity(SlowWifiActivity::class.java).setup().get()
        // The screen is Compose, so it is only ready once a node carrying ToggleableState exists.
        settle { nodes(screen).any { SemanticsProperties.ToggleableState in it.config } }

        click(nodes(screen).first { SemanticsProperties.ToggleableState in it.config })
        // runBlocking reads the flow's current first value on each poll until it differs from
        // before.
        settle { runBlocking { settings.isSlowWifiEnabledFlow.first() } != before }
        assertEquals(!before, runBlocking { settings.isSlowWifiEnabledFlow.first() })
    }

    @Test
    fun messagesOfTheOtherMenuLoadFromTheApi() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val model = ViewModelProvider(main)[InformationViewModel::class.java]
        // Once the state leaves Initial, the cast below throws if it became anything other than
        // Loaded.
        settle { model.uiStateFlow.value.contentState !is InformationUiState.ContentState.Initial }

        val content = model.uiStateFlow.value.contentState as InformationUiState.ContentState.Loaded
        // the stand-in's two townwifi messages; the landowner's belongs to another list
        assertEquals(setOf("New Wi-Fi spots added in Osaka", "Service maintenance on Sunday 2:00-4:00"), content.messages.map { it.body }.toSet())
    }

    @Test
    fun aMessageForTheInstalledVersionNeedsNoUpgrade() {
        // a newer build than 9.5.0; the message asks for 9.6.0
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "10.0.0"
        // The activity is only created, not resumed; that is enough here to get the view model
        // from its factory.
        val model = ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).create().get())[InformationViewModel::class.java]

        model.onInformationClick(Information(3, "Spots in Kyoto", "https://info.example/kyoto", requiredVersion = Version("9.6.0"), deliveredAt = Date()))
        assertFalse(model.uiStateFlow.value.isVersionUpgradeDialogVisible)
    }

    @Test
    fun theNearWifiTabListsTheScannedWifisTheApiKnows() {
        // There are two scan results: one SSID the API's Wi-Fi list knows and one it does not, at
        // -48 and -55 dBm on 2412 and 2437 MHz.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(
            ShadowScanResult.newInstance("Town_Free_WiFi", "02:11:22:33:44:01", "[ESS]", -48, 2412),
            ShadowScanResult.newInstance("Home_Network", "02:11:22:33:44:03", "[WPA2-PSK-CCMP][ESS]", -55, 2437),
        ))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val model = ViewModelProvider(main.get())[NearWifiViewModel::class.java]
        // Collecting in the activity's lifecycleScope keeps a subscriber on uiStateFlow while the
        // test polls its value.
        model.uiStateFlow.launchIn(main.get().lifecycleScope)
        settle(seconds = 20) { model.uiStateFlow.value.scannedWifis.isNotEmpty() }

        // the stand-in's Wi-Fi list knows Town_Free_WiFi; the home network is no spot
        assertEquals(listOf("Town Free Wi-Fi"), model.uiStateFlow.value.scannedWifis.map { it.name })
        // Destroying the activity ends the collector started with launchIn.
        main.pause().stop().destroy()
    }

    @Test
    fun theNearWifiTabListsThePlacesNearTheLocation() {
        // Both permissions are granted before MainActivity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val model = ViewModelProvider(main.get())[NearWifiViewModel::class.java]
        model.uiStateFlow.launchIn(main.get().lifecycleScope)
        // The location is reported only after the screen has run for 3 s.
        settle(seconds = 3) { false }
        reportLocation(35.6812, 139.7671)
        settle(seconds = 20) { model.uiStateFlow.value.places.isNotEmpty() }

        // each Wi-Fi of the app's map2.db (less those the user turned off) at its location nearest to Tokyo station,
        // nearest first: Cafe Corner Wi-Fi's in Shibuya, not Yokohama's
        val places = model.uiStateFlow.value.places
        // The list must already be in ascending order of distance.
        assertEquals(places.sortedBy { it.distance }, places)
        // Cafe Corner Wi-Fi's entry is the one at latitude 35.658, to within 1e-9.
        assertEquals(35.658, places.first { it.name == "Cafe Corner Wi-Fi" }.lat, 1e-9)
        main.pause().stop().destroy()
    }

    @Test
    fun theMapOpensWithTheMarkersAroundTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Here the location is reported before MapActivity starts, so it is already there when the
        // map opens.
        reportLocation(35.6812, 139.7671)
        val map = Robolectric.buildActivity(MapActivity::class.java).setup()
        val model = ViewModelProvider(map.get())[MapViewModel::class.java]
        settle(seconds = 20) { !model.markerItemsLiveData.value.isNullOrEmpty() }

        // by Tokyo station: a location of Town Free Wi-Fi and a USEN store, each a marker of its own
        val markers = model.markerItemsLiveData.value.orEmpty()
        // Exactly two markers: one WifiLocation and one UsenStoreLocation.
        assertEquals(2, markers.size)
        assertEquals(listOf("Town Free Wi-Fi"), markers.filterIsInstance<MapMarkerItem.SinglePoint.WifiLocation>().map { it.name })
        assertEquals(listOf("Corner Bakery"), markers.filterIsInstance<MapMarkerItem.SinglePoint.UsenStoreLocation>().map { it.name })
        map.pause().stop().destroy()
    }

    /** The location providers report where the device is. */
    private fun reportLocation(latitude: Double, longitude: Double) {
        // Both providers report the same point, so whichever one the app listens to gets it.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(provider).also {
                it.latitude = latitude
                it.longitude = longitude
                // Each fix is stamped with the current time.
                it.time = System.currentTimeMillis()
            })
        }
    }

    @Test
    fun authNameInputRefusesAnEmptyName() {
        val screen = Robolectric.buildActivity(AuthNameInputActivity::class.java).setup().get()
        // Only the last name is filled; the Next click must leave the screen open, show a dialog
        // and save nothing.
        screen.findViewById<TextView>(R.id.et_last_name).text = "Yamada"
        screen.findViewById<View>(R.id.b_next).performClick()
        settle(seconds = 1) { false }

        assertFalse(screen.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The last name must not be stored when the check fails.
        assertNull(Prefs.lastName.get())
    }

    /**
     * Every Compose root inside the decor view contributes its merged semantics nodes, in
     * depth-first order.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun roots(view: View): List<RootForTest> = (if (view is RootForTest) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())
        return roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    /**
     * Each node click is followed by one second of settle before the test reads the result.
     */
    private fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle(seconds = 1) { false }
    }

    /** Clicks the view showing [text] (or its nearest clickable parent) under [root]. */
    private fun click(root: View, text: String) {
        // Finds the first TextView in depth-first order whose whole text equals text exactly; a
        // partial match is not enough.
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
        else if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) } else null
        var view = find(root) ?: throw AssertionError("no view shows \"$text\"")
        // Climbs to the nearest ancestor with a click listener, stopping at the top view when the
        // parent is no longer a View. For example, a name inside a list row reaches the row that
        // holds the listener.
        while (!view.hasOnClickListeners() && view.parent is View) view = view.parent as View
        view.performClick()
        settle(seconds = 1) { false }
    }
}
