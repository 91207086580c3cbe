package jp.lorvizo.townwifi.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.app.Activity
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.fragment.DatePickerFragment
import jp.lorvizo.townwifi.fragment.MessagesFragment
import jp.lorvizo.townwifi.fragment.OnboardingBeaconFragment
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.realm.Analysis
import jp.lorvizo.townwifi.domain.call
import jp.lorvizo.townwifi.domain.startedUser
import jp.lorvizo.townwifi.service.WifiService
import jp.lorvizo.townwifi.service.captive.CaptiveService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Date
import jp.lorvizo.chocobo.ChocoboVpnService
import jp.lorvizo.chocobo.Config as TunnelConfig
import jp.lorvizo.townwifi.settle
import jp.lorvizo.townwifi.vpn.HostVpnBuilder
import jp.lorvizo.townwifi.vpn.serveTunnel
import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowScanResult
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.shadows.ShadowWifiInfo
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.util.Bootstrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The old view-based screens' main actions, through the app's Application against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class OldScreensTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var user: User
    private val app get() = RuntimeEnvironment.getApplication()
    private val started = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() {
        ApiStandIn.start()
        standIn = ApiStandIn.instance()!!
        app
        // The provider that the app's manifest declares for Picasso, created as Android creates it.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "jp.lorvizo.townwifi.com.squareup.picasso")
        Bootstrapper.waitMinimal()
        // A fresh install: the user is the one the start's sign-up made, which the old screens' API client signs in with.
        user = startedUser(app as Application)
    }

    @After
    fun finish() {
        started.forEach { it.pause().stop().destroy() }
        TunnelConfig.proxyToken = null
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    @Test
    fun requestSearchOpensEachResultAndSendsItsSpotRequest() {
        // The search reaches the place search that the Places stand-in asks (the API stand-in's places in Japan).
        val search = open(RequestActivity::class.java)
        search.findViewById<EditText>(R.id.teSearch).apply { setText("Tokyo") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = search.findViewById<RecyclerView>(R.id.spotView)
        settle { results.childCount == 2 }
        assertEquals(listOf("Station Cafe", "Riverside Park"), (0 until 2).map { results.getChildAt(it).findViewById<TextView>(R.id.tv_primary).text.toString() })

        for (row in 0 until 2) {
            // A result opens its detail; the stand-in knows no such spot yet, so the screen offers to request it.
            results.getChildAt(row).performClick()
            val button = open(RequestDetailActivity::class.java, shadowOf(app).nextStartedActivity).findViewById<View>(R.id.bRequest)
            settle { button.tag == RequestDetailActivity.NOT_REQUEST_TAG }

            button.performClick()
            settle { button.tag == RequestDetailActivity.REQUESTED_TAG }
            assertEquals(RequestDetailActivity.REQUESTED_TAG, button.tag)
        }

        assertEquals(setOf("place-station-cafe", "place-riverside-park"), standIn.spots(user.id).map { it.get("google_place_id").asString }.toSet())
    }

    @Test
    fun messageScreenLoadsTheNoticeList() {
        val activity = open(MessageActivity::class.java)
        activity.selectTab(MessageActivity.Tab.NOTIFICATION)
        val notices = activity.supportFragmentManager.fragments.filterIsInstance<MessagesFragment>()
            .first { it.requireArguments().getInt("messageTypeId") == MessagesFragment.MessageType.INFORMATION.id }
        val list = notices.requireView().findViewById<RecyclerView>(R.id.rv)
        settle { list.adapter!!.itemCount == 2 }

        // The stand-in's two notices (the landowner's message is on the other tab).
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun improvementSendsTheChosenInquiryForASyncedWifi() {
        // 101: a Wi-Fi of the list that the start's sync stored (as the newer model classes).
        call { Bootstrapper.bootstrap(Bootstrapper.Name.WIFI).blockingAwait() }
        val intent = Intent(app, ImprovementActivity::class.java).putExtra(ImprovementActivity.KEY_WIFI_ID, 101)
        val activity = open(ImprovementActivity::class.java, intent)
        assertEquals("Town Free Wi-Fi", activity.findViewById<TextView>(R.id.tv_improvement_wifi).text.toString())

        activity.findViewById<View>(R.id.bt_improvement_speed).performClick()
        activity.findViewById<View>(R.id.tv_send_improvement).performClick()
        settle { standIn.inquiries(user.id).isNotEmpty() }

        val inquiry = standIn.inquiries(user.id).single().asJsonObject.getAsJsonObject("inquiry")
        assertEquals("speed", inquiry.get("choice").asString)
        assertEquals("101", inquiry.get("wifi_id").asString)
    }

    @Test
    @Config(shadows = [HostVpnBuilder::class])
    fun vpnSwitchRunsTheTunnelOnASyncedWifi() {
        serveTunnel(standIn)
        // a free port for the SOCKS server (other runs on this machine may hold the app's)
        ChocoboVpnService.sSocksProxyServerPort = ServerSocket(0).use { it.localPort }
        call { Bootstrapper.bootstrap(Bootstrapper.Name.WIFI).blockingAwait() }
        // The user allowed the location (onboarding) and the VPN (the system's consent), and the host's Wi-Fi joined
        // a Wi-Fi of the synced list; the app started its CaptiveService, which VpnActivity binds (Android's part).
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ShadowVpnService.setPrepareResult(null)
        join("Town_Free_WiFi")
        CaptiveService.start(app)
        val service = Robolectric.buildService(CaptiveService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val binding = Intent(app, CaptiveService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(binding, binding.component, service.get().onBind(binding))
        settle { service.get().connection != null }

        val vpn = open(VpnActivity::class.java)
        settle { !ShadowDialog.getLatestDialog().isShowing }
        // The usage came (no network-error dialog); the switch opens the slide first, whose result goes back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        vpn.findViewById<View>(R.id.ly_vpn_toggle).performClick()
        val slideIntent = shadowOf(app).nextStartedActivity
        val slide = open(VpnSlideActivity::class.java, slideIntent)
        slide.findViewById<View>(R.id.tv_vpn_slide_skip).performClick()
        slide.findViewById<View>(R.id.tv_vpn_slide_next).performClick()
        shadowOf(vpn).receiveResult(slideIntent, shadowOf(slide).resultCode, shadowOf(slide).resultIntent)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // With its token the app has Android start the tunnel's service: it downloads its rules and listens as a SOCKS server.
        val tunnel = Robolectric.buildService(ChocoboVpnService::class.java).create()
        val rules = File(app.filesDir, TunnelConfig.ruleDb)
        runTunnel(tunnel, ChocoboVpnService.State.started)

        assertNotNull(TunnelConfig.proxyToken)
        assertEquals(ChocoboVpnService.State.started, tunnelState())
        assertTrue(rules.readLines().drop(1).isNotEmpty())
        Socket("127.0.0.1", ChocoboVpnService.sSocksProxyServerPort).close()

        vpn.findViewById<View>(R.id.ly_vpn_toggle).performClick()
        runTunnel(tunnel, ChocoboVpnService.State.stopped)
        assertEquals(ChocoboVpnService.State.stopped, tunnelState())
        tunnel.destroy()
        service.destroy()
    }

    @Test
    fun wi2ScreenTakesTheEndOfItsRequestWhilePaused() {
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(ShadowScanResult.newInstance("Wi2", "02:11:22:33:44:09", "[ESS]", -50, 2412)))
        // The screen binds the app's CaptiveService (Android's part).
        val service = Robolectric.buildService(CaptiveService::class.java).create()
        val binding = Intent(app, CaptiveService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(binding, binding.component, service.get().onBind(binding))
        val screen = Robolectric.buildActivity(Wi2Activity::class.java).setup().also { started += it }
        settle(seconds = 1) { false }
        screen.get().findViewById<View>(R.id.b_connect).performClick()
        settle(seconds = 1) { false }
        val progress = screen.get().findViewById<View>(R.id.progress_bar)
        assertEquals(View.VISIBLE, progress.visibility)

        // The connect dialog's Wi-Fi panel covers the screen, and the service reports the request failed meanwhile.
        screen.pause()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(WifiService.ACTION_REQUEST_FAILED))
        screen.resume()
        settle(seconds = 1) { false }
        assertEquals(View.GONE, progress.visibility)
        service.destroy()
    }

    @Test
    fun dateDialogOutlivesAConfigurationChange() {
        val screen = Robolectric.buildActivity(AnalysisDetailActivity::class.java).setup().also { started += it }
        DatePickerFragment({ _, _, _, _ -> }, Date()).show(screen.get().supportFragmentManager, "date")
        settle(seconds = 1) { false }

        screen.recreate()
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("date") is DatePickerFragment)
    }

    /** Android's part: delivers each command the app sends the tunnel's service, until it reports [state] and no command has come for a second. */
    private fun runTunnel(tunnel: ServiceController<ChocoboVpnService>, state: ChocoboVpnService.State) {
        var quiet = System.nanoTime()
        settle(seconds = 30) {
            val commands = generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == ChocoboVpnService::class.java.name }.toList()
            commands.forEach { tunnel.get().onStartCommand(it, 0, 0) }
            if (commands.isNotEmpty() || tunnelState() != state) quiet = System.nanoTime()
            System.nanoTime() - quiet > Duration.ofSeconds(1).toNanos()
        }
    }

    private fun tunnelState() = shadowOf(app).broadcastIntents.lastOrNull { it.action == ChocoboVpnService.ACTION_VPN_STATE_CHANGED }?.let { ChocoboVpnService.getStateFrom(it) }

    @Test
    fun onboardingLinkOpensItsPage() {
        // An old link through DeepLinkActivity and the launcher, for a user not yet registered.
        open(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/onboarding/beacon")))
        open(LauncherActivity::class.java, shadowOf(app).nextStartedActivity)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)

        val pager = open(OnboardingActivity::class.java, next).findViewById<ViewPager>(R.id.view_pager)
        assertEquals(OnboardingBeaconFragment::class.java, (pager.adapter as FragmentPagerAdapter).getItem(pager.currentItem).javaClass)
    }

    @Test
    fun analysisDetailListsTheWifiTraffic() {
        // The month's traffic as the app records it: two Wi-Fi rows and a mobile one, which the list leaves out.
        // (stored as the newer AnalysisHelper stores it, in the newer model class)
        RealmHelper.getInstance().use { realm ->
            realm.executeTransaction {
                listOf("cafe" to false, "station" to false, "lte" to true).forEach { (ssid, mobile) ->
                    it.insertOrUpdate(Analysis().apply { this.ssid = ssid; isMobile = mobile; totalBytes = 100L })
                }
            }
        }
        val list = open(AnalysisDetailActivity::class.java).findViewById<RecyclerView>(R.id.ly_analysis_detail)

        assertEquals(2, list.adapter!!.itemCount)
        RealmHelper.getInstance().use { realm -> realm.executeTransaction { it.delete(Analysis::class.java) } }
    }

    @Test
    fun debugScreenOpensEachTab() {
        val activity = open(DebugActivity::class.java)
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)
        for (i in 0 until tabs.tabCount) {
            tabs.getTabAt(i)!!.select()
            settle(seconds = 1) { false }
        }

        // The notification and deep-link tabs show their rows (their buttons need the screen's Material theme).
        val rows = activity.supportFragmentManager.fragments.associate { it.javaClass.simpleName to it.requireView().findViewById<RecyclerView>(R.id.rv).childCount }
        assertTrue(rows.toString(), rows.getValue("NotificationFragment") > 0 && rows.getValue("DeepLinkFragment") > 0)
    }

    /** The host's Wi-Fi radio joins [ssid] (as in BackgroundJobsTest). */
    private fun join(ssid: String) {
        val info = ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(ssid)
            shadowOf(it).setBSSID("02:11:22:33:44:55")
            shadowOf(it).setSupplicantState(SupplicantState.COMPLETED)
        }
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(info)
        val network = ShadowNetwork.newInstance(100)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                NetworkCapabilities.NET_CAPABILITY_TRUSTED, NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { c -> shadowOf(it).addCapability(c) }
            shadowOf(it).setTransportInfo(info)
        })
    }
}
