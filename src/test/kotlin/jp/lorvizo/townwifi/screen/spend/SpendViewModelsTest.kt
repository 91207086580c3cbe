package jp.lorvizo.townwifi.screen.spend

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import java.util.concurrent.atomic.AtomicBoolean
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.activity.AeonMobileActivity
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.MineoActivity
import jp.lorvizo.townwifi.activity.TransferActivity
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileMyPageViewModel
import jp.lorvizo.townwifi.screen.mineo.MineoMainViewModel
import jp.lorvizo.townwifi.settle
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileMyPageUiState
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainUiState
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.util.Bootstrapper
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer

/** The spend jobs and the other MainActivity pages from the app's start: its Application, its user on the API stand-in, the activities and their Hilt view models. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class SpendViewModelsTest {
    private val server = ApiStandIn.start().let { ApiStandIn.instance()!! }

    /** Starts the app, lets it make its user (as its start does), gives that user [points] and (when [linked]) links its carriers and GMO ID. */
    private fun appUser(points: Int, linked: Boolean = true): Int {
        val app = RuntimeEnvironment.getApplication() as Application
        val created = AtomicBoolean()
        Bootstrapper.bootstrap(Bootstrapper.Name.USER_CREATION).subscribeOn(Schedulers.io()).subscribe { created.set(true) }
        settle { created.get() }
        val id = runBlocking { app.getOrCreateUserUseCaseProvider.get()() }.id
        server.grantPoints(id, points)
        if (linked) server.linkAccounts(id)
        return id
    }

    /** The activities this test's process started, which end with it. */
    private val started = mutableListOf<ActivityController<*>>()

    private inline fun <reified A : Activity> start(intent: Intent = Intent()): A =
        Robolectric.buildActivity(A::class.java, intent.setClass(RuntimeEnvironment.getApplication(), A::class.java)).also(started::add).setup().get()

    /** The process ends here: its main thread's Realm closes, and the next test's process starts with no stored data (EarnActivitiesTest). */
    @After
    fun closeRealm() {
        // Its screens end too, and the frame they last asked for comes, before the host resets the clock.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        settle(seconds = 1) { false }
        RealmHelper.getInstance().let { while (!it.isClosed) it.close() }
        (Class.forName("io.realm.RealmStore").getDeclaredField("STORES").apply { isAccessible = true }.get(null) as MutableMap<*, *>).let { synchronized(it) { it.clear() } }
    }

    @Test
    fun mineoExchangeLowersTheBalanceAndOneAboveItShowsTheError() {
        val id = appUser(points = 150)
        val model = ViewModelProvider(start<MineoActivity>())[MineoMainViewModel::class.java]
        val myPage = { (model.uiStateFlow.value.contentState as? MineoMainUiState.ContentState.MyPage)?.status }
        settle { myPage() != null }
        val before = myPage()!!.userTotalPoints
        val pattern = myPage()!!.mypitaPlan!!.exchangePatterns.minBy { it.exchangePoints }

        model.onExchange(pattern)
        settle { myPage()?.userTotalPoints == before - pattern.exchangePoints }
        assertEquals(before - pattern.exchangePoints, server.points(id))
        assertEquals(server.points(id), myPage()!!.userTotalPoints)

        // The rest is below the pattern: the server refuses and the screen shows the code's error.
        model.onExchange(pattern)
        settle { model.uiStateFlow.value.dialogState != null }
        assertTrue((model.uiStateFlow.value.dialogState as MineoMainUiState.DialogState.ErrorDialog).reason is MineoErrorReason.General)
        assertEquals(before - pattern.exchangePoints, server.points(id))
    }

    @Test
    fun aeonMobileExchangeLowersTheBalanceShownOnMyPage() {
        val id = appUser(points = 500)
        val model = ViewModelProvider(start<AeonMobileActivity>())[AeonMobileMyPageViewModel::class.java]
        val status = { (model.uiStateFlow.value.contentState as? AeonMobileMyPageUiState.ContentState.Loaded)?.status }
        settle { status() != null }
        val before = status()!!.userTotalPoints
        val points = status()!!.exchangePoints

        model.onExchange()
        settle { status()?.userTotalPoints == before - points }
        assertEquals(before - points, server.points(id))
        assertEquals(server.points(id), status()!!.userTotalPoints)
    }

    /**
     * MainActivity as a user has it past its first start: the introduction and the stamp tutorial (put off) return
     * their results, and the user closes the reminder (each once a process). Frames come as the looper's clock moves
     * (StartTest).
     */
    private fun mainScreen() = Robolectric.buildActivity(MainActivity::class.java).also { ShadowChoreographer.setPaused(true); started += it }.setup().also { main ->
        val app = shadowOf(RuntimeEnvironment.getApplication())
        texts(main.get(), label("main_navigation_other"))
        while (true) {
            settle(seconds = 3) { app.peekNextStartedActivity() != null }
            shadowOf(main.get()).receiveResult(app.nextStartedActivity ?: break, Activity.RESULT_CANCELED, null)
        }
        val ok = label("ok")
        if (ok in texts(main.get(), ok, seconds = 3)) press(main.get(), ok)
    }

    /** The [A] that the app starts once [act] has run, started as Android starts it. */
    private inline fun <reified A : Activity> opened(act: () -> Unit): A {
        act()
        var next: Intent? = null
        settle { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.firstOrNull { it.component?.className == A::class.java.name }?.also { next = it } != null }
        return start<A>(next!!)
    }

    /** A link the app is handed (as the carrier's or GMO's page returns to it) while MainActivity runs. */
    private fun ActivityController<MainActivity>.link(path: String) = newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/$path")))

    private fun label(name: String) = RuntimeEnvironment.getApplication().getString(R.string::class.java.getField(name).getInt(null))

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun roots(view: View): List<RootForTest> = listOfNotNull(view as? RootForTest) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        // The host draws no frames: each root lays out what it composed, as a frame would, before it is read.
        return roots(activity.window.decorView).flatMap { it.measureAndLayoutForTest(); all(it.semanticsOwner.rootSemanticsNode) }
    }

    /** The texts [activity] shows once [text] is one of them ([seconds] at most). */
    private fun texts(activity: Activity, text: String, seconds: Long = 10): List<String> {
        val texts = { nodes(activity).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text } }
        settle(seconds) { text in texts() }
        return texts()
    }

    /** A user's tap on what shows [text]. */
    private fun press(activity: Activity, text: String) {
        texts(activity, text)
        val node = nodes(activity).firstOrNull { n -> SemanticsActions.OnClick in n.config && n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
        (node ?: throw AssertionError("nothing to press shows \"$text\"")).config[SemanticsActions.OnClick].action!!.invoke()
        settle(seconds = 1) { false }
    }

    private fun pointTransferOfTheOtherTab(main: Activity) = opened<TransferActivity> {
        press(main, label("main_navigation_other"))
        press(main, label("other_section_item_point_transfer"))
    }

    @Test
    fun transferOfTheOtherTabShowsItsStepsAndItsConfirmationMovesThePoints() {
        val id = appUser(points = 250)
        val main = mainScreen()
        val steps = (1..5).map { label("transfer_home_linked_step_$it") }
        assertTrue(texts(pointTransferOfTheOtherTab(main.get()), steps.last()).containsAll(steps))

        // The GMO ID page returns to this link once the user has authenticated the transfer.
        val confirmation = opened<TransferActivity> { main.link("point/transfer/confirmation") }
        // 250 points: 200 go over; the 50 below the transfer unit are lost, which the user agrees to first.
        press(confirmation, label("transfer_confirmation_agreement"))
        press(confirmation, label("transfer_confirmation_action_execute"))
        settle { server.points(id) == 0 }
        assertEquals(0, server.points(id))
    }

    @Test
    fun anUnlinkedUsersTransferShowsItsSignInAndItsRefusedReservationTheErrorScreen() {
        val id = appUser(points = 250, linked = false)
        val main = mainScreen()
        val signIn = label("transfer_home_action_sign_in")
        assertTrue(texts(pointTransferOfTheOtherTab(main.get()), signIn).containsAll(listOf(signIn, label("transfer_home_notes_1"))))

        val refused = opened<TransferActivity> { main.link("point/transfer/confirmation") }
        val heading = label("transfer_error_unlinked_heading")
        assertTrue(heading in texts(refused, heading))
        assertEquals(250, server.points(id))
    }

    @Test
    fun mineoRegisterAndChangeNumberPagesListThePhoneNumbers() {
        appUser(points = 0)
        val main = mainScreen()
        // mineo's sign-in page returns to this link: the register page lists the account's numbers.
        val mineo = opened<MineoActivity> { main.link("mineo/phone-numbers") }
        assertTrue(texts(mineo, "090-0000-0002").containsAll(listOf("090-0000-0001", "090-0000-0002")))

        press(mineo, "090-0000-0001")
        press(mineo, label("mineo_register_number_button"))
        // The change-number page offers the number that no user has linked.
        press(mineo, label("mineo_main_change_number_link"))
        val offered = texts(mineo, "090-0000-0002")
        assertTrue("090-0000-0002" in offered)
        assertFalse("090-0000-0001" in offered)
    }

    @Test
    fun savedTrafficShareHandsItsCardToAShareIntent() {
        appUser(points = 0)
        val main = mainScreen()
        press(main.get(), label("main_navigation_saved_traffic"))
        press(main.get(), label("saved_traffic_action_share"))
        var chooser: Intent? = null
        settle { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null }
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/jpeg"), listOf(send.action, send.type))
        assertEquals("jp.lorvizo.townwifi.fileprovider", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)
    }

    @Test
    fun referralLinkShowsTheUsersCode() {
        val id = appUser(points = 0)
        val main = mainScreen()
        main.link("point/referral")
        val code = "TW%06d".format(id)
        assertTrue(texts(main.get(), code).containsAll(listOf(label("referral_title"), code)))
    }

    @Test
    fun stampCollectionOfTheOtherTabShowsItsStamps() {
        appUser(points = 0)
        val main = mainScreen()
        press(main.get(), label("main_navigation_other"))
        press(main.get(), label("other_card_menu_point_stamp_collection"))
        // A stamp's name shows once its picture has loaded (without it the load fails).
        assertTrue(texts(main.get(), "Winter").containsAll(listOf("Autumn", "Winter")))
    }
}
