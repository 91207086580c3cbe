// The start: starts the app as Android would, with Robolectric as its host (README, "Start"). Normal test runs leave
// it out (surefire <excludes>); `-Dtest=AppStart` runs it. It starts the API stand-in, lets Robolectric create the
// Application (onCreate with its Bootstrapper steps), starts the launcher intent or the link/intent given with
// -Dstart.uri (resolved through the manifest's intent filters) or the activity named by -Dstart.activity, drives the
// main looper, follows every activity the app starts, and writes a PNG of each started activity's window under
// target/start/. The app's log goes to stdout. Like a user on a first start, it presses each onboarding page's button
// ("Next") and, standing for the system's permission dialog, grants what the app asks for, until the launcher starts
// MainActivity; at the end it does the user's taps and typing given with -Dstart.steps.
package jp.lorvizo.townwifi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import com.afollestad.materialdialogs.actions.getActionButton
import java.io.File
import java.time.Duration
import jp.lorvizo.townwifi.standin.ApiStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h740dp-xhdpi", application = Application::class, shadows = [jp.lorvizo.townwifi.vpn.HostVpnBuilder::class])
class AppStart {

    private val out = File(System.getProperty("start.out") ?: "target/start")
    private val seconds = (System.getProperty("start.seconds") ?: "4").toLong()

    @Test
    fun start() {
        // The host's part: the log goes to stdout (Timber's debug tree over android.util.Log, as a debug build logs),
        // the servers are on this machine, then the process starts.
        ShadowLog.stream = System.out
        // Frames come as the main looper's clock moves (as a display's vsync would), so an endless animation
        // can't keep the looper drawing frames at one instant for ever.
        ShadowChoreographer.setPaused(true)
        Timber.plant(Timber.DebugTree())
        say("API stand-in at ${ApiStandIn.start()}")
        say("the tunnel's servers over TLS: token at ${jp.lorvizo.townwifi.vpn.serveTunnel(ApiStandIn.instance()!!)}")
        // -Dstart.config.KEY=VALUE: the remote config the console has published (e.g. upgrade_min_version).
        val config = System.getProperties().stringPropertyNames().filter { it.startsWith("start.config.") }
            .associate { it.removePrefix("start.config.") to System.getProperty(it) }
        if (config.isNotEmpty()) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().publish(config).also { say("remote config published: ${config.keys}") }
        val app = RuntimeEnvironment.getApplication()
        // Android names the app's main process after its package (the host leaves the name out of ApplicationInfo,
        // so WorkManager took this for a secondary process and ran nothing); named before the app's first work.
        app.applicationInfo.processName = app.packageName
        say("application ${app.javaClass.name} created")
        createProviders(app)
        feedScanResults()
        // The host has Bluetooth LE, its radio on.
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        val uri = System.getProperty("start.uri")?.takeIf { it.isNotBlank() }
        val activity = System.getProperty("start.activity")?.takeIf { it.isNotBlank() }
        val first = if (activity != null) {
            Intent().setClassName(app.packageName, if (activity.startsWith(".")) app.packageName + activity else activity)
        } else if (uri == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE)
        }.setPackage(app.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        out.deleteRecursively()
        out.mkdirs()
        follow(first)
        visitTabs(started)
        say("started: ${started.joinToString { it.javaClass.simpleName }}")
        carryAbout()
        // -Dstart.steps: what the user does next, one step after another on the screen on top.
        System.getProperty("start.steps")?.split(';')?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEachIndexed { i, step -> userStep(step, i + 1) }
        reportBeacons()
        started.filterIsInstance<jp.lorvizo.townwifi.activity.VpnActivity>().lastOrNull { !it.isFinishing }?.let { switchVpn(it, started.size + 2) }
        reportDwell(started)
    }

    private val started = mutableListOf<Activity>()

    /** Starts [first] and each activity the app starts from there, as Android would; a PNG of each. */
    private fun follow(first: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val pending = ArrayDeque(listOf(first))
        while (pending.isNotEmpty() && started.size < 20) {
            val intent = pending.removeFirst()
            val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            if (component == null || component.packageName != app.packageName) {
                // e.g. a share chooser: what it sends
                val sent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                say("no activity of the app answers $intent${sent?.let { " sending $it ${it.type} ${it.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java) ?: it.getStringExtra(Intent.EXTRA_TEXT)}" } ?: ""}")
                continue
            }
            if (component.className !in trampolines) standForServiceBinding()
            say("starting ${component.className} for $intent")
            val controller = Robolectric.buildActivity(Class.forName(component.className).asSubclass(Activity::class.java), intent.setComponent(component)).setup()
            val activity = controller.get()
            started += activity
            controllers[activity] = controller
            settle()
            // The started activity's window gets the input focus, as Android gives it (Compose's window info reads it).
            runCatching { controller.windowFocusChanged(true) }.onFailure { say("no window focus: $it") }
            val file = File(out, "%02d-%s.png".format(started.size, activity.javaClass.simpleName))
            snapshot(activity.window.decorView, file)
            say("${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""} -> $file")
            var page = 1
            while (activity is jp.lorvizo.townwifi.activity.LauncherActivity && !activity.isFinishing && page < 8 && press(activity, userButtons)) {
                settle()
                answerPermissionRequest(activity)
                signUp(activity)
                val pageFile = File(out, "%02d-%s-%d.png".format(started.size, activity.javaClass.simpleName, ++page))
                snapshot(activity.window.decorView, pageFile)
                say("${activity.javaClass.simpleName} page $page${if (activity.isFinishing) " (finishing)" else ""} -> $pageFile")
            }
            if (activity is jp.lorvizo.townwifi.activity.BluetoothSettingActivity) turnBeaconsOn(activity, started.size)
            if (activity is jp.lorvizo.townwifi.activity.SlowWifiActivity) chooseSlowWifiLevel(activity, started.size)
            closeTutorial(activity, intent, started)
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { pending += it; callers[it] = started.lastOrNull { a -> !a.isFinishing } }
        }
    }

    /**
     * One step of the user's on the screen on top (-Dstart.steps, `;` between steps): `open .activity.X` starts that
     * activity (as a notification would), `type ID TEXT` types into the field ID and presses the keyboard's action key,
     * `tap ID [N]` taps the view ID (or its Nth child, a list's row), `press NAME` presses what shows the named ui string
     * (a Compose screen's label), `ok` presses a shown dialog's positive button, `back` presses Back. The API calls it
     * caused are printed, a finished screen's result goes back to its caller, and the screens it starts are followed
     * (what a share chooser sends is named).
     */
    private fun userStep(step: String, n: Int) {
        val app = RuntimeEnvironment.getApplication()
        val (verb, id, rest) = (step.split(' ', limit = 3) + listOf("", "")).let { Triple(it[0], it[1], it[2]) }
        val res = app.resources.getIdentifier(id, "id", app.packageName)
        // The screen on top: a shown dialog's, else the newest one still open that shows the view ID (a link's screen shows
        // above MainActivity).
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { verb == "ok" && it.isShowing }
        val screen = dialog?.let { activityOf(it.context) } ?: started.last { !it.isFinishing && (res == 0 || it.findViewById<View>(res) != null) }
        val view by lazy { screen.findViewById<View>(res) }
        say("step $n on ${screen.javaClass.simpleName}: $step")
        val seen = ApiStandIn.instance()!!.calls().size
        when (verb) {
            "open" -> follow(Intent().setClassName(app.packageName, app.packageName + id)).also { return }
            "type" -> (view as android.widget.EditText).apply { setText(rest) }.let { it.onEditorAction(it.imeOptions and android.view.inputmethod.EditorInfo.IME_MASK_ACTION) }
            "tap" -> when {
                rest.isEmpty() -> view
                view is com.google.android.material.tabs.TabLayout -> (view as com.google.android.material.tabs.TabLayout).getTabAt(rest.toInt())!!.view
                else -> (view as android.view.ViewGroup).getChildAt(rest.toInt())
            }.performClick()
            "press" -> if (!press(screen, labels(id))) return say("nothing on ${screen.javaClass.simpleName} shows $id")
            "ok" -> (dialog as com.afollestad.materialdialogs.MaterialDialog).getActionButton(com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick()
            "back" -> screen.onBackPressed()
            else -> return say("no such step: $step")
        }
        settle()
        if (screen.isFinishing) callers.entries.lastOrNull { it.key.filterEquals(screen.intent) }?.value
            ?.let { shadowOf(it).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent); settle() }
        generateSequence { shadowOf(app).nextStartedActivity }.toList().forEach { callers[it] = screen; follow(it) }
        ApiStandIn.instance()!!.calls().drop(seen).forEach { say("the API got ${it.request.method} ${it.request.path} ${it.body}".take(240)) }
        val file = File(out, "%02d-%s-step%d.png".format(started.size, screen.javaClass.simpleName, n))
        snapshot(screen.window.decorView, file)
        say("${screen.javaClass.simpleName}${if (screen.isFinishing) " (finishing)" else ""} -> $file")
    }

    /** Creates the manifest's content providers with their manifest entries (FileProvider checks its grant), as Android does when it starts the app's process. */
    private fun createProviders(app: android.app.Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java)).create(it)
        }
    }

    /** The host's Wi-Fi radio: the scan results it reports (SSIDs of the API stand-in's Wi-Fi list and one it doesn't know). */
    private fun feedScanResults() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager::class.java)
        shadowOf(wifi).setScanResults(listOf(
            org.robolectric.shadows.ShadowScanResult.newInstance("Town_Free_WiFi", "02:11:22:33:44:01", "[ESS]", -48, 2412),
            org.robolectric.shadows.ShadowScanResult.newInstance("Cafe_Corner_Free", "02:11:22:33:44:02", "[ESS]", -60, 5180),
            org.robolectric.shadows.ShadowScanResult.newInstance("Home_Network", "02:11:22:33:44:03", "[WPA2-PSK-CCMP][ESS]", -55, 2437),
        ))
        say("Wi-Fi scan results: Town_Free_WiFi, Cafe_Corner_Free, Home_Network")
    }

    private var boundServices: List<android.app.Service>? = null
    private val services = mutableMapOf<Class<*>, android.app.Service>()

    /** The app's one instance of a service, created by Android when it's first started or bound. */
    private fun service(cls: Class<out android.app.Service>) = services.getOrPut(cls) {
        Robolectric.buildService(cls, Intent(RuntimeEnvironment.getApplication(), cls)).create().get()
    }

    /** The activities that only pass the user on (the onboarding ends in MainActivity). */
    private val trampolines = listOf(jp.lorvizo.townwifi.activity.LauncherActivity::class.java, jp.lorvizo.townwifi.activity.RouterActivity::class.java,
        jp.lorvizo.townwifi.activity.DeepLinkActivity::class.java).map { it.name }

    /**
     * Android's part in binding a service: the service the screens bind (CaptiveService, the near-Wi-Fi tab) is created
     * and its binder handed to whoever binds it (Robolectric otherwise connects a null component and binder); from the
     * first screen past the onboarding on.
     */
    private fun standForServiceBinding() {
        if (boundServices != null) return
        val app = RuntimeEnvironment.getApplication()
        boundServices = listOf(jp.lorvizo.townwifi.service.captive.CaptiveService::class.java).map { cls ->
            val intent = Intent(app, cls)
            service(cls).also { service ->
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
                say("${cls.simpleName} created for binding")
            }
        }
    }

    private val controllers = mutableMapOf<Activity, org.robolectric.android.controller.ActivityController<*>>()

    /** The activity that started each intent, which gets the started activity's result when it finishes (as Android returns it). */
    private val callers = mutableMapOf<Intent, Activity?>()

    /**
     * A first-start tutorial that MainActivity opens (StampTutorialActivity): the user puts it off ("later"), and the
     * finished activity's result goes back to its caller; MainActivity then shows its reminder, which the user closes ("Ok").
     */
    private fun closeTutorial(activity: Activity, intent: Intent, started: List<Activity>) {
        if (activity !is jp.lorvizo.townwifi.activity.StampTutorialActivity || !press(activity, labels("stamp_tutorial_entrance_action_later"))) return
        settle()
        val caller = callers[intent] ?: return
        say("${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""} returns ${shadowOf(activity).resultCode} to ${caller.javaClass.simpleName}")
        if (activity.isFinishing) shadowOf(caller).receiveResult(intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        settle()
        if (press(caller, labels("ok"))) settle()
        val file = File(out, "%02d-%s.png".format(started.size, caller.javaClass.simpleName))
        snapshot(caller.window.decorView, file)
        say("${caller.javaClass.simpleName} after the tutorials -> $file")
    }

    /**
     * On MainActivity past its tutorials, the user presses each tab of the tab bar in turn; a PNG of each tab. The
     * near-Wi-Fi tab asks for the device's location, which the location providers report (by Tokyo station); there the
     * user opens the map.
     */
    private fun visitTabs(started: List<Activity>) {
        val main = started.lastOrNull { it is jp.lorvizo.townwifi.activity.MainActivity && !it.isFinishing } ?: return
        for (tab in jp.lorvizo.townwifi.ui.content.main.MainTab.entries) {
            if (!press(main, labels("main_navigation_" + tab.eventPattern))) continue
            settle()
            val nearWifi = tab == jp.lorvizo.townwifi.ui.content.main.MainTab.NearWifi
            if (nearWifi) {
                reportFix(35.6812, 139.7671)
                settle()
            }
            val file = File(out, "%02d-%s-tab-%s.png".format(started.size + 1, main.javaClass.simpleName, tab.pathPattern))
            snapshot(main.window.decorView, file)
            say("${main.javaClass.simpleName} tab ${tab.name} -> $file")
            if (nearWifi) openMap(main, started.size + 1)
        }
    }

    /** The user presses the near-Wi-Fi tab's map button; a PNG of the map it opens, then the user goes back. */
    private fun openMap(main: Activity, n: Int) {
        if (!press(main, labels("near_wifi_list_label"))) return
        settle()
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            .firstOrNull { it.component?.className == jp.lorvizo.townwifi.activity.MapActivity::class.java.name } ?: return
        val map = Robolectric.buildActivity(jp.lorvizo.townwifi.activity.MapActivity::class.java, intent).setup()
        settle()
        answerPermissionRequest(map.get())
        val file = File(out, "%02d-%s.png".format(n, map.get().javaClass.simpleName))
        snapshot(map.get().window.decorView, file)
        say("${map.get().javaClass.simpleName} -> $file")
        map.pause().stop().destroy()
        settle()
    }

    /**
     * The host past the screens, as a device carried about: Android starts the services the app asked it to start; the
     * Wi-Fi radio joins the two Wi-Fis the API knows, some hundred kilometres apart, then the first again (the app sends
     * a finished connection at the next sign-in), the default network up while joined (so work waiting for it runs),
     * and the location providers report a fix where each is joined.
     */
    private fun carryAbout() {
        // The internet past the joined Wi-Fis is open: the captive engine's check URL answers 204 there; behind
        // Cafe_Corner_Free it is slow (its answer's 25,000 bytes come at about 200 kbps).
        var joined = ""
        val internet = okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = if (joined != "Cafe_Corner_Free") {
                    okhttp3.mockwebserver.MockResponse().setResponseCode(204)
                } else {
                    okhttp3.mockwebserver.MockResponse().setBody(okio.Buffer().write(ByteArray(25_000))).throttleBody(3_200, 125, java.util.concurrent.TimeUnit.MILLISECONDS)
                }
            }
            start()
        }
        System.setProperty(jp.lorvizo.moogle.Jmoogle2StandIn.VERIFY_URL_PROPERTY, internet.url("/generate_204").toString())
        startRequestedServices()
        val town = Triple("Town_Free_WiFi", "02:11:22:33:44:01", 35.6812 to 139.7671)
        listOf(town, Triple("Cafe_Corner_Free", "02:11:22:33:44:02", 36.5551 to 139.8828), town).forEachIndexed { i, (ssid, bssid, at) ->
            if (i > 0) {
                leaveWifi()
                sayNotifications()
            }
            joined = ssid
            joinWifi(ssid, bssid)
            settle()
            // The device moves data over the joined Wi-Fi (the kernel's traffic counters grow).
            org.robolectric.shadows.ShadowTrafficStats.setTotalRxBytes(3_000_000 * (i + 1))
            org.robolectric.shadows.ShadowTrafficStats.setTotalTxBytes(500_000 * (i + 1))
            sayNotifications()
            reportFix(at.first, at.second)
            settle()
            startRequestedServices()
        }
        val api = ApiStandIn.instance()!!
        fun sent(path: String, key: String) = api.calls(path).flatMap { it.json.getAsJsonArray(key) ?: com.google.gson.JsonArray() }
            .map { it.asJsonObject }.distinctBy { it.get("local_id").asString }
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (System.nanoTime() < end && (sent("/users/me/connections", "connections").size < 2 || sent("/v2/location_histories", "location_histories").size < 2)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        sent("/users/me/connections", "connections").forEach { say("the API got the connection to ${it.get("ssid")} at ${it.get("latitude")},${it.get("longitude")}") }
        sent("/v2/location_histories", "location_histories").forEach { say("the API got the location ${it.get("latitude")},${it.get("longitude")}") }
        internet.shutdown()
    }

    /** On the Bluetooth setting the user turns the beacon switch on, allowing what the system then asks. */
    private fun turnBeaconsOn(activity: jp.lorvizo.townwifi.activity.BluetoothSettingActivity, n: Int) {
        val switch = activity.findViewById<android.widget.CompoundButton>(R.id.sw_bluetooth)
        if (switch.isChecked) return
        say("turning the beacon switch on")
        switch.performClick()
        settle()
        answerPermissionRequest(activity)
        // Where location was never asked for, the app explains why it needs it; the user goes on ("yes") to the app's
        // page of the system settings and allows location there (the host stands for that page), then comes back.
        val rationale = org.robolectric.shadows.ShadowDialog.getLatestDialog() as? com.afollestad.materialdialogs.MaterialDialog
        if (rationale?.isShowing == true) {
            say("pressing \"${activity.getString(R.string.yes)}\" on the app's reason for location")
            rationale.getActionButton(com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick()
            settle()
            val settings = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (settings?.action == android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                say("allowing location on the app's settings page")
                shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null)
                settle()
            }
        }
        val file = File(out, "%02d-%s-on.png".format(n, activity.javaClass.simpleName))
        snapshot(activity.window.decorView, file)
        say("${activity.javaClass.simpleName} switch ${if (switch.isChecked) "on" else "off"} -> $file")
    }

    /**
     * The host's Bluetooth: two iBeacons near the device (the stand-in's beacon server knows both) answer each scan the
     * app registered, delivered to its PendingIntent as Android delivers batched scan results.
     */
    private fun reportBeacons() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
        val scans = shadowOf(adapter.bluetoothLeScanner).activeScans.mapNotNull { it.pendingIntent() }
        if (scans.isEmpty()) return
        val uuid = java.util.UUID.fromString("00000000-0000-0000-0000-000000000001")
        val results = arrayListOf(1 to -60, 2 to -62).map { (minor, rssi) ->
            val bytes = java.nio.ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 0x1a, 0xff.toByte(), 0x4c, 0, 2, 0x15))
                .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).putShort(1).putShort(minor.toShort()).put((-59).toByte()).array()
            android.bluetooth.le.ScanResult(adapter.getRemoteDevice("00:11:22:33:44:%02X".format(minor)), android.bluetooth.le.ScanRecord.parseFromBytes(bytes),
                rssi, android.os.SystemClock.elapsedRealtimeNanos())
        }
        scans.forEach {
            it.send(app, 0, Intent().putParcelableArrayListExtra(android.bluetooth.le.BluetoothLeScanner.EXTRA_LIST_SCAN_RESULT, ArrayList(results))
                .putExtra(android.bluetooth.le.BluetoothLeScanner.EXTRA_CALLBACK_TYPE, android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES))
        }
        say("Bluetooth reports the beacons $uuid 1/1 and 1/2")
        val api = ApiStandIn.instance()!!
        val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (System.nanoTime() < end && api.calls("/bbsdkapi/v1/send_logs").isEmpty()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        settle()
        say("beacon monitoring: ${jp.valnerio.manager.BbManager.getInstance(app).isMonitoring()}")
        for (path in listOf("get_monitoring_beacons", "get_wildcard_beaconinfo")) {
            api.calls("/bbsdkapi/v1/$path").forEach { say("the beacon server got $path: ${it.form}".take(200)) }
        }
        api.calls("/bbsdkapi/v1/send_logs").forEach { call ->
            say("the beacon server got send_logs: ${call.json.entrySet().filter { (_, v) -> v.isJsonArray && v.asJsonArray.size() > 0 }.joinToString { (k, v) -> "$k=$v" }}".take(600))
        }
    }

    /**
     * On VpnActivity, past the Wi-Fi joins (the tunnel runs on a Wi-Fi of the API's list), the user turns the VPN switch
     * on: through its slides ("skip", "OK"), the app's reason ("OK") and the system's consent, for which the host stands
     * (allowed); Android starts the tunnel's service, which downloads its rules and listens as a SOCKS server. Then the
     * user turns the switch off.
     */
    private fun switchVpn(vpn: jp.lorvizo.townwifi.activity.VpnActivity, n: Int) {
        val app = RuntimeEnvironment.getApplication()
        fun state() = shadowOf(app).broadcastIntents.lastOrNull { it.action == jp.lorvizo.chocobo.ChocoboVpnService.ACTION_VPN_STATE_CHANGED }
            ?.let { jp.lorvizo.chocobo.ChocoboVpnService.getStateFrom(it) }
        // Android delivers the service's commands until it reports [state] and no command follows.
        fun awaitState(state: jp.lorvizo.chocobo.ChocoboVpnService.State) {
            val end = System.nanoTime() + Duration.ofSeconds(30).toNanos()
            while (System.nanoTime() < end && (state() != state || shadowOf(app).peekNextStartedService() != null)) {
                startRequestedServices()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
                if (state() == state) settle()
            }
        }
        say("turning the VPN switch on")
        vpn.findViewById<View>(R.id.ly_vpn_toggle).performClick()
        settle()
        val slideIntent = shadowOf(app).nextStartedActivity
        val slide = Robolectric.buildActivity(jp.lorvizo.townwifi.activity.VpnSlideActivity::class.java, slideIntent).setup().get()
        slide.findViewById<View>(R.id.tv_vpn_slide_skip).performClick()
        slide.findViewById<View>(R.id.tv_vpn_slide_next).performClick()
        say("${slide.javaClass.simpleName}${if (slide.isFinishing) " (finishing)" else ""} returns ${shadowOf(slide).resultCode}")
        shadowOf(vpn).receiveResult(slideIntent, shadowOf(slide).resultCode, shadowOf(slide).resultIntent)
        settle()
        val reason = org.robolectric.shadows.ShadowDialog.getLatestDialog() as com.afollestad.materialdialogs.MaterialDialog
        say("pressing \"OK\" on the app's reason for the VPN")
        reason.getActionButton(com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick()
        settle()
        val consent = shadowOf(app).nextStartedActivity
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
        say("allowing the VPN on the system's consent dialog")
        shadowOf(vpn).receiveResult(consent, Activity.RESULT_OK, null)
        awaitState(jp.lorvizo.chocobo.ChocoboVpnService.State.started)
        val rules = File(app.filesDir, jp.lorvizo.chocobo.Config.ruleDb)
        say("VPN ${state()}: the rule server got ${ApiStandIn.instance()!!.calls("/users/me/proxy/rules").size} call(s), ${rules.name} holds ${if (rules.isFile) rules.readLines().size else 0} lines")
        // A SOCKS 5 client's greeting (no authentication) to the tunnel's SOCKS server.
        fun socks() = jp.lorvizo.chocobo.ChocoboVpnService.sSocksProxyServerPort.let { port ->
            "SOCKS server on 127.0.0.1:$port " + runCatching { java.net.Socket("127.0.0.1", port).use { it.getOutputStream().write(byteArrayOf(5, 1, 0)); "answers ${it.getInputStream().readNBytes(2).toList()}" } }
                .getOrElse { "doesn't answer ($it)" }
        }
        say(socks())
        snapshot(vpn.window.decorView, File(out, "%02d-%s-on.png".format(n, vpn.javaClass.simpleName)).also { say("${vpn.javaClass.simpleName} switch on -> $it") })
        say("turning the VPN switch off")
        vpn.findViewById<View>(R.id.ly_vpn_toggle).performClick()
        awaitState(jp.lorvizo.chocobo.ChocoboVpnService.State.stopped)
        say("VPN ${state()}; ${socks()}")
        snapshot(vpn.window.decorView, File(out, "%02d-%s-off.png".format(n, vpn.javaClass.simpleName)).also { say("${vpn.javaClass.simpleName} switch off -> $it") })
    }

    /**
     * On the slow Wi-Fi setting the user turns the filter on and chooses the level of 1 Mbps: the app then fails a
     * sign-in on a slower join and disconnects.
     */
    private fun chooseSlowWifiLevel(activity: jp.lorvizo.townwifi.activity.SlowWifiActivity, n: Int) {
        val toggle = androidx.compose.ui.semantics.SemanticsProperties.ToggleableState
        val switch = semantics(activity).firstOrNull { it.config.contains(toggle) && it.config[toggle] == androidx.compose.ui.state.ToggleableState.Off }
        if (switch != null) {
            say("turning the slow Wi-Fi filter on")
            switch.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action?.invoke()
            settle()
        }
        if (press(activity, labels("slow_wifi_fast_speed_description"))) settle()
        val file = File(out, "%02d-%s-on.png".format(n, activity.javaClass.simpleName))
        snapshot(activity.window.decorView, file)
        say("${activity.javaClass.simpleName} -> $file")
    }

    /**
     * The host's geofencing service (Play services) past the joins: the user allows location all the time on the app's
     * page of the system settings (the app's geofences need it) and comes back to the app; then the device dwells in each
     * geofence the app registered for dwelling, and the service sends the registered PendingIntent with the dwell, the
     * geofence and the fix filled in.
     */
    private fun reportDwell(started: List<Activity>) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        say("allowing location all the time on the app's settings page")
        started.lastOrNull { !it.isFinishing }?.let { controllers[it]?.pause()?.resume() }
        settle()
        com.google.android.gms.location.GeofencingClient.registered.forEach { (intent, geofences) ->
            geofences.filter { it.transitionTypes and com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL != 0 }.forEach { geofence ->
                reportFix(geofence.latitude, geofence.longitude)
                val fix = android.location.Location("fused").also { it.latitude = geofence.latitude; it.longitude = geofence.longitude; it.accuracy = 20f }
                intent.send(app, 0, Intent().putExtra(com.google.android.gms.location.GeofencingEvent.EXTRA_TRANSITION, com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL)
                    .putStringArrayListExtra(com.google.android.gms.location.GeofencingEvent.EXTRA_GEOFENCE_LIST, arrayListOf(geofence.requestId))
                    .putExtra(com.google.android.gms.location.GeofencingEvent.EXTRA_TRIGGERING_LOCATION, fix))
                say("the device dwells in the geofence ${geofence.requestId}")
                settle()
            }
        }
        sayNotifications()
    }

    /** What the app's notifications show now. */
    private fun sayNotifications() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))
        .allNotifications.forEach { say("the app's notification: ${shadowOf(it).contentTitle} / ${shadowOf(it).contentText}") }

    /** Android starts each service the app asked to start (its one instance, as for binding). */
    private fun startRequestedServices() {
        val app = RuntimeEnvironment.getApplication()
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.packageName == app.packageName }.forEach { intent ->
            val service = service(Class.forName(intent.component!!.className).asSubclass(android.app.Service::class.java))
            say("starting ${service.javaClass.simpleName} for $intent")
            service.onStartCommand(intent, 0, ++startIds)
            settle()
        }
    }

    private var startIds = 0
    private val wifiNetwork = org.robolectric.shadows.ShadowNetwork.newInstance(android.net.ConnectivityManager.TYPE_WIFI)

    /** The Wi-Fi radio joins [ssid]: the connection's info, the default network with its capabilities and link. */
    private fun joinWifi(ssid: String, bssid: String) {
        val app = RuntimeEnvironment.getApplication()
        val info = org.robolectric.shadows.ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(ssid)
            shadowOf(it).setBSSID(bssid)
            shadowOf(it).setSupplicantState(android.net.wifi.SupplicantState.COMPLETED)
        }
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setConnectionInfo(info)
        val connectivity = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
        val link = android.net.LinkProperties()
        connectivity.setLinkProperties(wifiNetwork, link)
        // Robolectric hands the capabilities to each callback whose request they meet (onAvailable first).
        connectivity.setNetworkCapabilities(wifiNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
            listOf(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET, android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED,
                android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED, android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN,
                android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED).forEach { c -> shadowOf(it).addCapability(c) }
            shadowOf(it).setTransportInfo(info)
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The system follows with the link's properties, to the callbacks that have the network.
        availableTo(wifiNetwork).forEach { it.onLinkPropertiesChanged(wifiNetwork, link) }
        say("Wi-Fi joined $ssid")
    }

    /** The Wi-Fi radio leaves its network: no default network, the callbacks that had it lose it. */
    private fun leaveWifi() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(android.net.wifi.WifiManager::class.java)).setConnectionInfo(org.robolectric.shadows.ShadowWifiInfo.newInstance())
        val connectivity = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(null)
        connectivity.setNetworkCapabilities(wifiNetwork, android.net.NetworkCapabilities())
        settle()
        say("Wi-Fi left")
    }

    @Suppress("UNCHECKED_CAST")
    private fun availableTo(network: android.net.Network): List<android.net.ConnectivityManager.NetworkCallback> {
        val registrations = org.robolectric.shadows.ShadowConnectivityManager::class.java.getDeclaredField("networkCallbacks")
            .apply { isAccessible = true }.get(null) as Map<android.net.ConnectivityManager.NetworkCallback, Any>
        return registrations.filterValues { r ->
            network in (r.javaClass.getDeclaredField("availableNetworks").apply { isAccessible = true }.get(r) as Set<*>)
        }.keys.toList()
    }

    /** The location providers (satellites and the network's) report where the device is now. */
    private fun reportFix(latitude: Double, longitude: Double) {
        val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager::class.java))
        for (provider in listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)) {
            locations.simulateLocation(android.location.Location(provider).also {
                it.latitude = latitude
                it.longitude = longitude
                it.accuracy = 20f
                it.time = System.currentTimeMillis()
                it.elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            })
        }
        say("location fix $latitude,$longitude")
    }

    private fun labels(vararg names: String) = names.map {
        RuntimeEnvironment.getApplication().getString(jp.lorvizo.townwifi.ui.R.string::class.java.getField(it).getInt(null))
    }

    /**
     * -Dstart.signup="GENDER DIGITS": on the login page the user chooses the gender (its ui string's name, e.g.
     * profile_gender_female) and types the birth date's digits (e.g. 19870423) before the page's button.
     */
    private fun signUp(activity: Activity) {
        val (gender, digits) = System.getProperty("start.signup")?.split(' ')?.takeIf { it.size == 2 } ?: return
        if (texts(activity).none { it in labels("onboarding_login_next_with_agreement") }) return
        press(activity, labels(gender))
        semantics(activity).first { androidx.compose.ui.semantics.SemanticsActions.SetText in it.config }
            .config[androidx.compose.ui.semantics.SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(digits))
        settle()
        say("signed up as $gender, born $digits")
    }

    /** The onboarding pages' buttons a user presses to go on. */
    private val userButtons get() = listOf("next", "onboarding_login_next_with_agreement").map {
        RuntimeEnvironment.getApplication().getString(jp.lorvizo.townwifi.ui.R.string::class.java.getField(it).getInt(null))
    }

    /** Presses (as a user's tap) the enabled clickable Compose node showing one of [labels]; false when none shows. */
    private fun press(activity: Activity, labels: List<String>): Boolean {
        val buttons = semantics(activity).filter { n ->
            val config = n.config
            config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) &&
                config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { it.text in labels }
        }
        // A page's button is enabled when its launch animation ends; where the host's frames leave that animation
        // unfinished (seen on the suggestion page), the button is pressed as a user would once it ends.
        val node = buttons.firstOrNull { !it.config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled) }
            ?: buttons.firstOrNull()?.also { say("its launch animation hasn't ended under the host: pressing the disabled button") }
            ?: return false.also { say("no button of $labels shows (texts: ${texts(activity).joinToString()})") }
        say("pressing \"${node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.joinToString()}\"")
        node.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action?.invoke()
        return true
    }

    /** The texts the activity's Compose content shows. */
    private fun texts(activity: Activity) = semantics(activity)
        .flatMap { it.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() } }.map { it.text }

    /** The semantics nodes of the activity's Compose content. */
    private fun semantics(activity: Activity) = generateSequence(listOf(activity.window.decorView)) { views ->
        views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }
            .takeIf { it.isNotEmpty() }
    }.flatten().filterIsInstance<androidx.compose.ui.node.RootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    private fun nodes(node: androidx.compose.ui.semantics.SemanticsNode): Sequence<androidx.compose.ui.semantics.SemanticsNode> =
        sequenceOf(node) + node.children.asSequence().flatMap { nodes(it) }

    private var answered: Any? = null

    /** Stands for the system's permission dialog: grants what the activity last asked for, as a user allowing it. */
    private fun answerPermissionRequest(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        say("granting ${request.requestedPermissions.joinToString()}")
        val granted = IntArray(request.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_GRANTED }
        // The answer comes back as the system's permission screen returns it (the activity's request ends, so the next
        // one isn't refused as a second request at a time).
        val asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.takeIf { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }
        if (asked != null) {
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted))
        } else activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
        settle()
    }

    /** Runs the main looper (and lets background threads run) for the settle time. */
    private fun settle() {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun snapshot(view: View, file: File) {
        val metrics = view.resources.displayMetrics
        if (view.width == 0 || view.height == 0) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // A dialog the screen shows (its own window, centred as Android places it) is drawn over it.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing && activityOf(it.context)?.window?.decorView === view }.forEach {
            val decor = it.window!!.decorView
            canvas.save()
            canvas.translate((view.width - decor.width) / 2f, (view.height - decor.height) / 2f)
            decor.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun activityOf(context: android.content.Context) = generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?

    private fun say(line: String) = println("[start] $line")
}
