package jp.lorvizo.townwifi

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import jp.lorvizo.townwifi.activity.LauncherActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.screen.launcher.LauncherViewModel
import jp.lorvizo.townwifi.screen.onboarding.login.OnboardingLoginViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage
import jp.lorvizo.townwifi.util.Bootstrapper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class StartTest {

    @Test
    fun firstStartOnboardsThenFinishedOnboardingStartsMain() {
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
        ViewModelProvider(launcher)[OnboardingLoginViewModel::class.java].login()
        settle { launcher.isFinishing }

        // A finished onboarding: every bootstrap step has ended and the launcher goes on to MainActivity.
        runBlocking { withTimeout(10_000) { Bootstrapper.awaitAll() } }
        assertEquals(LauncherActivity.LauncherPath.MAIN, LauncherActivity.LauncherPath.compute(app))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    private fun settle(seconds: Long = 10, until: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (!until() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
