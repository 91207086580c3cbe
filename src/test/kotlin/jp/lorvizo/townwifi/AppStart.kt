// The start: starts the app as Android would, with Robolectric as its host (README, "Start"). Normal test runs leave
// it out (surefire <excludes>); `-Dtest=AppStart` runs it. It starts the API stand-in, lets Robolectric create the
// Application (onCreate with its Bootstrapper steps), starts the launcher intent or the link/intent given with
// -Dstart.uri (resolved through the manifest's intent filters) or the activity named by -Dstart.activity, drives the
// main looper, follows every activity the app starts, and writes a PNG of each started activity's window under
// target/start/. The app's log goes to stdout. Like a user on a first start, it presses each onboarding page's button
// ("Next") and, standing for the system's permission dialog, grants what the app asks for, until the launcher starts
// MainActivity.
package jp.lorvizo.townwifi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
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
@Config(qualifiers = "w360dp-h740dp-xhdpi", application = Application::class)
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
        // -Dstart.config.KEY=VALUE: the remote config the console has published (e.g. upgrade_min_version).
        val config = System.getProperties().stringPropertyNames().filter { it.startsWith("start.config.") }
            .associate { it.removePrefix("start.config.") to System.getProperty(it) }
        if (config.isNotEmpty()) com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().publish(config).also { say("remote config published: ${config.keys}") }
        val app = RuntimeEnvironment.getApplication()
        say("application ${app.javaClass.name} created")
        createProviders(app)
        feedScanResults()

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
        val pending = ArrayDeque(listOf(first))
        val started = mutableListOf<Activity>()
        while (pending.isNotEmpty() && started.size < 12) {
            val intent = pending.removeFirst()
            val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            if (component == null || component.packageName != app.packageName) {
                say("no activity of the app answers $intent")
                continue
            }
            if (component.className !in trampolines) standForServiceBinding()
            say("starting ${component.className} for $intent")
            val controller = Robolectric.buildActivity(Class.forName(component.className).asSubclass(Activity::class.java), intent.setComponent(component)).setup()
            val activity = controller.get()
            started += activity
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
                val pageFile = File(out, "%02d-%s-%d.png".format(started.size, activity.javaClass.simpleName, ++page))
                snapshot(activity.window.decorView, pageFile)
                say("${activity.javaClass.simpleName} page $page${if (activity.isFinishing) " (finishing)" else ""} -> $pageFile")
            }
            closeTutorial(activity, intent, started)
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { pending += it; callers[it] = started.lastOrNull { a -> !a.isFinishing } }
        }
        visitTabs(started)
        say("started: ${started.joinToString { it.javaClass.simpleName }}")
    }

    /** Creates the manifest's content providers, as Android does when it starts the app's process. */
    private fun createProviders(app: android.app.Application) {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS)
        info.providers.orEmpty().forEach {
            Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(android.content.ContentProvider::class.java), it.authority)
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
            Robolectric.buildService(cls, intent).create().get().also { service ->
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
                say("${cls.simpleName} created for binding")
            }
        }
    }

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

    /** On MainActivity past its tutorials, the user presses each tab of the tab bar in turn; a PNG of each tab. */
    private fun visitTabs(started: List<Activity>) {
        val main = started.lastOrNull { it is jp.lorvizo.townwifi.activity.MainActivity && !it.isFinishing } ?: return
        for (tab in jp.lorvizo.townwifi.ui.content.main.MainTab.entries) {
            if (!press(main, labels("main_navigation_" + tab.eventPattern))) continue
            settle()
            val file = File(out, "%02d-%s-tab-%s.png".format(started.size + 1, main.javaClass.simpleName, tab.pathPattern))
            snapshot(main.window.decorView, file)
            say("${main.javaClass.simpleName} tab ${tab.name} -> $file")
        }
    }

    private fun labels(vararg names: String) = names.map {
        RuntimeEnvironment.getApplication().getString(jp.lorvizo.townwifi.ui.R.string::class.java.getField(it).getInt(null))
    }

    /** The onboarding pages' buttons a user presses to go on. */
    private val userButtons get() = listOf("next", "onboarding_login_next_with_agreement").map {
        RuntimeEnvironment.getApplication().getString(jp.lorvizo.townwifi.ui.R.string::class.java.getField(it).getInt(null))
    }

    /** Presses (as a user's tap) the enabled clickable Compose node showing one of [labels]; false when none shows. */
    private fun press(activity: Activity, labels: List<String>): Boolean {
        val roots = generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<androidx.compose.ui.node.RootForTest>()
        val buttons = roots.flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }.filter { n ->
            val config = n.config
            config.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick) &&
                config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.any { it.text in labels }
        }
        // A page's button is enabled when its launch animation ends; where the host's frames leave that animation
        // unfinished (seen on the suggestion page), the button is pressed as a user would once it ends.
        val node = buttons.firstOrNull { !it.config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled) }
            ?: buttons.firstOrNull()?.also { say("its launch animation hasn't ended under the host: pressing the disabled button") }
            ?: return false.also {
            val texts = roots.flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
                .flatMap { it.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() } }.map { it.text }
            say("no button of $labels shows (texts: ${texts.joinToString()})")
        }
        say("pressing \"${node.config.getOrElse(androidx.compose.ui.semantics.SemanticsProperties.Text) { emptyList() }.joinToString()}\"")
        node.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action?.invoke()
        return true
    }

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
        fun activityOf(context: android.content.Context) = generateSequence(context) { (it as? android.content.ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as Activity?
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing && activityOf(it.context)?.window?.decorView === view }.forEach {
            val decor = it.window!!.decorView
            canvas.save()
            canvas.translate((view.width - decor.width) / 2f, (view.height - decor.height) / 2f)
            decor.draw(canvas)
            canvas.restore()
        }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun say(line: String) = println("[start] $line")
}
