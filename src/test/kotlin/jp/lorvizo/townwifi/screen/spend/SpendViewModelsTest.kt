package jp.lorvizo.townwifi.screen.spend

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import jp.lorvizo.townwifi.Application
import jp.lorvizo.townwifi.activity.AeonMobileActivity
import jp.lorvizo.townwifi.activity.MineoActivity
import jp.lorvizo.townwifi.activity.TransferActivity
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.error.MineoErrorReason
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileMyPageViewModel
import jp.lorvizo.townwifi.screen.mineo.MineoMainViewModel
import jp.lorvizo.townwifi.screen.transfer.TransferConfirmationViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileMyPageUiState
import jp.lorvizo.townwifi.ui.content.mineo.MineoMainUiState
import jp.lorvizo.townwifi.ui.content.transfer.TransferConfirmationUiState
import jp.lorvizo.townwifi.util.Bootstrapper
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The spend jobs from the app's start: its Application, its user on the API stand-in, the activities and their Hilt view models. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application::class)
class SpendViewModelsTest {
    private val server = ApiStandIn.start().let { ApiStandIn.instance()!! }

    /** Starts the app, lets it make its user (as its start does), gives that user [points] and links its carriers and GMO ID. */
    private fun appUser(points: Int): Int {
        val app = RuntimeEnvironment.getApplication() as Application
        val created = AtomicBoolean()
        Bootstrapper.bootstrap(Bootstrapper.Name.USER_CREATION).subscribeOn(Schedulers.io()).subscribe { created.set(true) }
        settle { created.get() }
        val id = runBlocking { app.getOrCreateUserUseCaseProvider.get()() }.id
        server.grantPoints(id, points)
        server.linkAccounts(id)
        return id
    }

    private inline fun <reified A : ComponentActivity> start(intent: Intent = Intent()) =
        Robolectric.buildActivity(A::class.java, intent.setClass(RuntimeEnvironment.getApplication(), A::class.java)).setup().get()

    /** The process ends here: its main thread's Realm closes, as the next test's process starts with none open. */
    @After
    fun closeRealm() {
        RealmHelper.getInstance().let { while (!it.isClosed) it.close() }
    }

    private fun settle(until: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (!until() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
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

    @Test
    fun transferReachesItsConfirmationAndMovesThePoints() {
        val id = appUser(points = 250)
        // The link the GMO ID page returns to after the user authenticates the transfer.
        val activity = start<TransferActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("jp.lorvizo://townwifi/point/transfer/confirmation")))
        val model = ViewModelProvider(activity)[TransferConfirmationViewModel::class.java]
        val loaded = { model.uiStateFlow.value.contentState as? TransferConfirmationUiState.ContentState.Loaded }
        settle { loaded() != null }
        val reservation = loaded()!!.reservation
        assertEquals(200, reservation.transferPoints)

        model.onAgreementChange(true)
        model.onExecute(reservation)
        settle { server.points(id) == 0 && model.uiStateFlow.value.loadingState == null }
        assertEquals(0, server.points(id))
    }
}
