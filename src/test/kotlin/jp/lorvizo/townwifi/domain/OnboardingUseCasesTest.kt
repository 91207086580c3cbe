package jp.lorvizo.townwifi.domain

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import com.applovin.mediation.MaxError
import jp.lorvizo.townwifi.domain.manager.ad.AdManager
import jp.lorvizo.townwifi.domain.manager.ad.applovin.AppLovinInterstitialAdListenerDelegate
import jp.lorvizo.townwifi.domain.manager.ad.applovin.SimpleAppLovinInterstitialAdListener
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.screen.ad.ControlVideoAdHostState
import jp.lorvizo.townwifi.screen.ad.VideoAdArgs
import jp.lorvizo.townwifi.screen.ad.VideoAdResult
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.onboarding.OnboardingPage
import jp.lorvizo.townwifi.util.Bootstrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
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

/**
 * The onboarding, location and ad use cases, from the app's own Hilt graph against the API stand-in; a class of its own,
 * so that its app's threads (in a JVM of their own) can't reach UseCasesTest's.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class OnboardingUseCasesTest {
    private val server = ApiStandIn.start().let { ApiStandIn.instance()!! }
    private val app by lazy { RuntimeEnvironment.getApplication() as Application }
    private val graph by lazy { SingletonEntryPoint.from(app) }

    @Test
    fun onboardingPagesLocationAndAdsOnTheDevice() {
        val user = startedUser(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        // Each page stands until its permission is granted; login stands until the user registers.
        val pages = call { graph.collectOnboardingPagesUseCase(activity) }
        assertTrue(pages.containsAll(listOf(OnboardingPage.LOCATION, OnboardingPage.NOTIFICATION, OnboardingPage.LOGIN)))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(pages - OnboardingPage.LOCATION - OnboardingPage.NOTIFICATION, call { graph.collectOnboardingPagesUseCase(activity) })

        // A fix from the device's location manager is returned, kept as a history and sent to the server.
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 35.68; longitude = 139.76; accuracy = 20f; time = System.currentTimeMillis() }
        val found = call(whileWaiting = { locations.simulateLocation(fix) }) { graph.requestLocationUseCase() }
        assertEquals(35.68, found!!.latitude, 0.0)
        assertTrue(call { graph.syncLocationHistoriesUseCase() })
        assertEquals(listOf(35.68), server.locationHistories(user.id).map { it.get("latitude").asDouble })

        // No ad is ever filled: a video request ends in the screen's error path.
        val args = VideoAdArgs(AdManager.VideoAdUnit.WifiPoint.Interstitial, "test", FirebaseEvent.VideoSource.BonusChance, Unit)
        assertEquals(VideoAdResult.Status.Error, call { ControlVideoAdHostState(graph.adManager, activity).show(args) }.status)
        // An interstitial's failed load reaches each listener, also when one leaves on it (as an awaited load does).
        val heard = mutableListOf<String>()
        val listeners = AppLovinInterstitialAdListenerDelegate()
        for (name in listOf("leaving", "staying")) listeners.addListener(object : SimpleAppLovinInterstitialAdListener {
            override fun onAdLoadFailed(adUnitId: String, maxError: MaxError) {
                heard += name
                if (name == "leaving") listeners.removeListener(this)
            }
        })
        listeners.onAdLoadFailed("wifi_point_interstitial", java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MaxError::class.java)) { _, _, _ -> null } as MaxError)
        assertEquals(listOf("leaving", "staying"), heard)
    }
}
