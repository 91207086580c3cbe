package jp.lorvizo.townwifi.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.app.Activity
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.fragment.MessagesFragment
import jp.lorvizo.townwifi.fragment.OnboardingBeaconFragment
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.Analysis
import jp.lorvizo.townwifi.model.User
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The old view-based screens' main actions, through the app's Application against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class OldScreensTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var user: ApiStandIn.SignedUpUser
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
        // The old screens' API client signs in with the user the old prefs hold.
        user = standIn.addUser()
        User(id = user.id, uuid = user.uuid, secret = user.secret).save()
    }

    @After
    fun finish() = started.forEach { it.pause().stop().destroy() }

    private fun <A : Activity> open(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent).setup().also { started += it }.get()

    @Test
    fun requestDetailSendsTheSpotRequest() {
        val intent = Intent(app, RequestDetailActivity::class.java).putExtra(RequestDetailActivity.GOOGLE_PLACE_ID, "place-cafe")
            .putExtra(RequestDetailActivity.PRIMARY_TEXT, "Cafe").putExtra(RequestDetailActivity.SECONDARY_TEXT, "Tokyo")
        val activity = open(RequestDetailActivity::class.java, intent)
        val button = activity.findViewById<View>(R.id.bRequest)
        // The stand-in knows no such spot yet: the screen offers to request it.
        settle { button.tag == RequestDetailActivity.NOT_REQUEST_TAG }

        button.performClick()
        settle { button.tag == RequestDetailActivity.REQUESTED_TAG }

        assertEquals("place-cafe", standIn.spots(user.id).single().get("google_place_id").asString)
        assertEquals(RequestDetailActivity.REQUESTED_TAG, button.tag)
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
    fun improvementSendsTheChosenInquiry() {
        // 901: a Wi-Fi the old screens' Realm does not hold; the choice is sent all the same.
        val intent = Intent(app, ImprovementActivity::class.java).putExtra(ImprovementActivity.KEY_WIFI_ID, 901)
        val activity = open(ImprovementActivity::class.java, intent)

        activity.findViewById<View>(R.id.bt_improvement_speed).performClick()
        activity.findViewById<View>(R.id.tv_send_improvement).performClick()
        settle { standIn.inquiries(user.id).isNotEmpty() }

        val inquiry = standIn.inquiries(user.id).single().asJsonObject.getAsJsonObject("inquiry")
        assertEquals("speed", inquiry.get("choice").asString)
        assertEquals("901", inquiry.get("wifi_id").asString)
    }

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

    private fun settle(seconds: Long = 10, until: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (!until() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
