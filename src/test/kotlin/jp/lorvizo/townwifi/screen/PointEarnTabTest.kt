package jp.lorvizo.townwifi.screen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import java.time.Duration
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.activity.MainActivity
import jp.lorvizo.townwifi.activity.PointEarnTransactionActivity
import jp.lorvizo.townwifi.activity.PointReminderActivity
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.model.StampConsumptionStatus
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.Either
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer

/**
 * The point-earn tab as a user presses it in MainActivity, drawn as AppStart draws it (native graphics, its screen
 * size). One start a class: the app's process-wide state (bootstrap steps, DataStores) serves one Application per JVM.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi", application = Application::class)
class PointEarnTabTest {

    @Test
    fun lastStampTurnsTheCardHistoryShowsInterestAndHourlyVideoWithoutFillShowsItsError() {
        ShadowChoreographer.setPaused(true)
        val server = ApiStandIn.start().let { ApiStandIn.instance()!! }
        val app = RuntimeEnvironment.getApplication() as Application
        var created = false
        Bootstrapper.bootstrap(Bootstrapper.Name.USER_CREATION).subscribe { created = true }
        settle(30) { created }
        val user = runBlocking { app.getOrCreateUserUseCaseProvider.get()() }
        // Earlier days: a balance over the interest threshold, and a full card with one stamp left to consume.
        server.grantPoints(user.id, 1000)
        val stamps = SingletonEntryPoint.from(app).stampRepository
        runBlocking {
            stamps.acquireCheckIn("Shibuya")
            stamps.fill((stamps.getResponse() as Either.Right).value.stampFill!!)
            (stamps.getResponse() as Either.Right).value.stamps.drop(1)
                .forEach { stamps.consume(it.id, StampConsumptionStatus(false, false, true, false, false, false)) }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Its first-start screens (the restructure introduction, the stamp tutorial) open above it and return, as Android
        // stops MainActivity under them and restarts it with their result.
        repeat(2) {
            settle(10) { shadowOf(app).peekNextStartedActivity() != null }
            returnTo(main, shadowOf(app).nextStartedActivity)
        }
        main.windowFocusChanged(true)
        node(text(R.string.main_navigation_point_earn))

        // The last stamp, consumed by tap (once the card has stamped the stamps it hadn't shown yet): the consumption chain
        // ends at the point reminder, and back from it the card turns to its next page.
        settle(120) { nodes().count { "stamp_fill" in it.texts() } == 7 }
        settle(5) { false }
        press(text(R.string.action_bonus_not_acquired_action_confirm))
        while (windows().size > 1) closeDialog()
        press(text(R.string.point_earn_stamp_consume_button))
        press(text(R.string.stamp_consumption_dialog_by_tap, ""))
        closeDialog()
        settle(10) { shadowOf(app).peekNextStartedActivity() != null }
        val reminder = shadowOf(app).nextStartedActivity
        assertEquals(PointReminderActivity::class.java.name, reminder?.component?.className)
        // The reminder shows (it marks itself shown, so MainActivity's restart doesn't ask for it again), then back.
        Robolectric.buildActivity(PointReminderActivity::class.java, reminder).setup().also { settle(5) { false } }
            .pause().stop().destroy()
        returnTo(main, reminder)
        // MainActivity's restart retries the chain's step that was still loading when it stopped, before the reminder's
        // result comes: the user segment survey may open in the browser then, and the user comes back from it.
        settle(10) { shadowOf(app).peekNextStartedActivity() != null || nodes().any { text(R.string.point_earn_stamp_card_page_format, 2) in it.texts() } }
        shadowOf(app).peekNextStartedActivity()?.takeIf { it.action == Intent.ACTION_VIEW }?.let { returnTo(main, shadowOf(app).nextStartedActivity) }
        node(text(R.string.point_earn_stamp_card_page_format, 2))

        // With interest on (the balance over its threshold, as the last answers told), the points button opens the history,
        // which starts on its first tab beside the interest tab.
        node(text(R.string.point_interest_rate_format, ""))
        // (pressed again where a press came while the top bar still took none)
        repeat(3) {
            if (shadowOf(app).peekNextStartedActivity() == null) press(text(R.string.point_earn_transaction_button_format, ""))
            settle(5) { shadowOf(app).peekNextStartedActivity() != null }
        }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(PointEarnTransactionActivity::class.java.name, opened.component?.className)
        val history = Robolectric.buildActivity(PointEarnTransactionActivity::class.java, opened).setup()
        settle(5) { false }
        assertEquals(listOf(true, false), listOf(R.string.point_earn_transaction_tab_history, R.string.point_earn_transaction_tab_interest)
            .map { tab -> node(text(tab)).config.getOrElse(SemanticsProperties.Selected) { false } })
        press(text(R.string.point_earn_transaction_tab_interest))
        assertTrue(node(text(R.string.point_earn_transaction_tab_interest)).config[SemanticsProperties.Selected])
        history.pause().stop().destroy()

        // The hourly bonus (the tab's unlabelled image button at the bottom): its video isn't filled, so its dialog comes
        // back in its error state and nothing is acquired.
        val balance = server.points(user.id)
        nodes().filter { it.config.contains(SemanticsActions.OnClick) && it.texts().isEmpty() && it.boundsInWindow.top > 0 }
            .maxBy { it.boundsInWindow.top }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(3) { false }
        node(text(R.string.point_mrec_dialog_ad))
        press(text(R.string.point_dialog_button_points, ""))
        node(text(R.string.hourly_point_dialog_error_title))
        assertEquals(balance, server.points(user.id))
    }

    /** An activity started above [main] returns: Android stops [main] under it, then restarts it with its result. */
    private fun returnTo(main: ActivityController<MainActivity>, started: Intent) {
        main.pause().stop()
        main.restart()
        shadowOf(main.get()).receiveResult(started, Activity.RESULT_OK, null)
        main.resume()
    }

    private fun text(id: Int, vararg args: Any) = RuntimeEnvironment.getApplication().getString(id, *args)

    private val screen = Canvas(Bitmap.createBitmap(720, 1480, Bitmap.Config.ARGB_8888))

    /** Runs the main looper; at each turn the host's display draws the shown windows (Compose lays out and draws then). */
    private fun settle(seconds: Long, until: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(seconds).toNanos()
        while (!until() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            windows().forEach { it.draw(screen) }
            Thread.sleep(20)
        }
    }

    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
        return windows.filterIsInstance<View>().filter { it.isShown }
    }

    /** The semantics of every window shown (the activities' and their dialogs'), the topmost last. */
    private fun nodes(): List<SemanticsNode> {
        fun roots(view: View): List<RootForTest> = listOfNotNull(view as? RootForTest) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())
        return windows().flatMap { roots(it) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    /** The node showing [text] (a format's text up to its argument when it ends in one), waiting for it to show. */
    private fun node(text: String): SemanticsNode {
        var found: SemanticsNode? = null
        settle(30) { nodes().lastOrNull { n -> n.texts().any { it.startsWith(text) } }.also { found = it } != null }
        return found ?: throw AssertionError("\"$text\" doesn't show; shown: ${nodes().flatMap { it.texts() }}")
    }

    private fun press(text: String) {
        node(text).config[SemanticsActions.OnClick].action!!.invoke()
        settle(3) { false }
    }

    /** Closes the topmost dialog with its close button (its unlabelled button). */
    private fun closeDialog() {
        settle(3) { false }
        nodes().last { it.config.contains(SemanticsActions.OnClick) && it.texts().isEmpty() }.config[SemanticsActions.OnClick].action!!.invoke()
        settle(3) { false }
    }
}
