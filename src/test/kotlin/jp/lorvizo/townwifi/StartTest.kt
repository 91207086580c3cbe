package jp.lorvizo.townwifi

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import jp.lorvizo.townwifi.activity.DeepLinkActivity
import jp.lorvizo.townwifi.activity.HistoryActivity
import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.RouterActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.domain.manager.PendingIntentType
import jp.lorvizo.townwifi.screen.launcher.LauncherViewModel
import jp.lorvizo.townwifi.screen.main.MainViewModel
import jp.lorvizo.townwifi.screen.onboarding.login.OnboardingLoginViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage
import jp.lorvizo.townwifi.ui.widget.profile.BirthDateValue
import jp.lorvizo.townwifi.ui.widget.profile.GenderSelection
import jp.lorvizo.townwifi.util.Prefs
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class StartTest {

    @Test
    fun firstStartOnboardsThenLinksAndNotificationsReachTheirScreens() {
        // Frames only as the looper's clock moves: an endless animation (the login page's progress) would
        // otherwise keep idleFor drawing frames at the same instant for ever.
        ShadowChoreographer.setPaused(true)
        ApiStandIn.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val model = ViewModelProvider(launcher)[LauncherViewModel::class.java]
        settle { model.currentPage != null }

        // A first start: the user isn't registered, so the launcher shows onboarding, from its first page.
        assertEquals(OnboardingPage.LOCATION, model.currentPage)
        assertEquals(LauncherActivity.LauncherPath.ONBOARDING, LauncherActivity.LauncherPath.compute(app))
        assertNull(shadowOf(app).nextStartedActivity)

        // Each page finished as its screen finishes it; the login page registers the user on the API stand-in.
        while (model.currentPage != OnboardingPage.LOGIN) model.onOnboardingPageFinish(model.currentPage!!)
        settle(seconds = 2) { false }
        // The user chose a gender and typed a birth date; the old prefs' user (VPN token, old API client) reads it back.
        ViewModelProvider(launcher)[OnboardingLoginViewModel::class.java].apply {
            onSelectGender(GenderSelection.FEMALE)
            onBirthDateChange(BirthDateValue.parse("19870423"))
        }.login()
        settle(seconds = 30) { launcher.isFinishing }
        val user = runBlocking { SingletonEntryPoint.from(app).userRepository.get() }!!
        assertEquals(true, ApiStandIn.instance()!!.user(user.id)!!.get("agreed").asBoolean)
        assertEquals(LocalDate(1987, 4, 23), Prefs.user.get()?.birthDate)

        // A finished onboarding: every bootstrap step has ended (Bootstrapper.awaitAll, which the launcher
        // awaits before it finishes) and the launcher goes on to MainActivity.
        assertTrue(launcher.isFinishing)
        assertEquals(LauncherActivity.LauncherPath.MAIN, LauncherActivity.LauncherPath.compute(app))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // Later starts of the registered user. A link to a tab: MainActivity gets the link to open.
        val tab = Uri.parse("jp.lorvizo://townwifi/point/spend")
        val linked = startedThroughLauncher(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, tab))
        assertEquals(listOf(MainActivity::class.java.name), linked.map { it.component?.className })
        assertEquals(tab, linked.single().data)
        // Once the user is past MainActivity's first-start tutorial (its result back), MainScreen opens the linked tab,
        // and so each later link to a tab; it stores the tab it shows (MainViewModel.onTabSelect), which a new model reads.
        val main = startedPastTutorial(linked.single())
        for ((link, tab) in listOf(null to MainTab.PointSpend, "other" to MainTab.Other, "saved-traffic" to MainTab.SavedTraffic, "point/earn" to MainTab.PointEarn)) {
            link?.let { main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/$it"))) }
            assertEquals(link, tab, shownTab(main.get()))
        }
        main.pause().stop().destroy()

        // An old link to a tab (manager/DeepLinkManager's page key) opens that tab; a notification to a tab links its tab.
        val oldTab = startedThroughLauncher(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/saving_traffic")))
        startedPastTutorial(oldTab.single()).also { assertEquals(MainTab.SavedTraffic, shownTab(it.get())) }.pause().stop().destroy()
        val tabTapped = startedThroughLauncher(RouterActivity::class.java, shadowOf(PendingIntentType.Activity.SavedTrafficTabInMain.create(app, null)).savedIntent)
        assertEquals(Uri.parse("jp.lorvizo://townwifi/saved-traffic"), tabTapped.single().data)

        // A link that no route knows: MainActivity shows and starts nothing more (not the app's router again).
        val unknown = startedThroughLauncher(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/no/such/page")))
        startedPastTutorial(unknown.single()).also { settle(seconds = 3) { false } }.pause().stop().destroy()
        assertNull(shadowOf(app).nextStartedActivity)

        // An old link (manager/DeepLinkManager): its screen opens above MainActivity.
        val old = startedThroughLauncher(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/history")))
        assertEquals(setOf(MainActivity::class.java.name, HistoryActivity::class.java.name), old.map { it.component?.className }.toSet())

        // A tapped notification (PendingIntentType through RouterActivity): its screen opens above MainActivity.
        val tapped = shadowOf(PendingIntentType.Activity.WifiDetail(7).create(app, null)).savedIntent
        val notified = startedThroughLauncher(RouterActivity::class.java, tapped)
        assertEquals(setOf(MainActivity::class.java.name, WifiDetailActivity::class.java.name), notified.map { it.component?.className }.toSet())
        assertEquals(7, notified.single { it.component?.className == WifiDetailActivity::class.java.name }.getIntExtra("wifiId", -1))
    }

    /** The Realm stand-in keeps its databases for the JVM, and the app's threads leave theirs open: later test classes start afresh. */
    @After
    fun forgetTheAppsRealms() {
        (Class.forName("io.realm.RealmStore").getDeclaredField("STORES").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Starts [cls] with [intent], then the LauncherActivity it starts; returns what the launcher starts when it ends. */
    private fun startedThroughLauncher(cls: Class<out Activity>, intent: Intent): List<Intent> {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(cls, intent.setComponent(ComponentName(app, cls))).setup()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(LauncherActivity::class.java.name, next.component?.className)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, next).setup().get()
        val model = ViewModelProvider(launcher)[LauncherViewModel::class.java]
        // Pages a registered user may still be shown (permissions the host can't grant) are finished as their screens do.
        settle { launcher.isFinishing || model.currentPage != null }
        while (model.currentPage != null) model.onOnboardingPageFinish(model.currentPage!!)
        settle(seconds = 30) { launcher.isFinishing }
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    /** Starts MainActivity with [intent] and returns the first-start tutorial's result to it, as the user finishing it. */
    private fun startedPastTutorial(intent: Intent): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        settle { shadowOf(app).peekNextStartedActivity() != null }
        shadowOf(main.get()).receiveResult(shadowOf(app).nextStartedActivity, Activity.RESULT_OK, null)
        return main
    }

    /** The tab MainScreen shows (it stores the tab it shows, MainViewModel.onTabSelect, which a new model reads). */
    private fun shownTab(main: MainActivity): MainTab? {
        settle(seconds = 3) { false }
        val stored = ViewModelProvider(main)["${System.nanoTime()}", MainViewModel::class.java].initialTabFlow
        val reading = stored.launchIn(main.lifecycleScope)
        settle { stored.value != null }
        reading.cancel()
        return stored.value
    }
}
