package jp.lorvizo.townwifi.screen.spend

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.network.webservice.AeonMobileWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.TransferWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.AeonMobileRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.data.repository.TransferRepository
import jp.lorvizo.townwifi.model.error.AeonMobileErrorReason
import jp.lorvizo.townwifi.screen.aeonmobile.AeonMobileMyPageViewModel
import jp.lorvizo.townwifi.screen.transfer.TransferConfirmationViewModel
import jp.lorvizo.townwifi.ui.content.aeonmobile.AeonMobileMyPageUiState
import jp.lorvizo.townwifi.ui.content.transfer.TransferConfirmationUiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpendViewModelsTest {
    private val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>())

    private fun aeonMobile(user: StandInUser): AeonMobileMyPageViewModel {
        val point = user.retrofit.create(PointWebservice::class.java)
        val repository = AeonMobileRepository(user.retrofit.create(AeonMobileWebservice::class.java), point, prefs)
        runBlocking { repository.registerPhoneNumber("A0001", "1", "K1") }
        return AeonMobileMyPageViewModel(repository, PointInterestRepository(prefs, point))
    }

    private val AeonMobileMyPageViewModel.status
        get() = (uiStateFlow.value.contentState as? AeonMobileMyPageUiState.ContentState.Loaded)?.status

    @Test
    fun aeonMobileExchangeLowersTheBalanceShownOnMyPage() {
        val user = StandInUser(points = 500)
        val model = aeonMobile(user)
        user.await { model.status != null }
        assertEquals(500, model.status!!.userTotalPoints)

        model.onExchange()
        user.await { model.status?.userTotalPoints == 300 }

        assertEquals(300, user.balance)
        assertEquals(300, model.status!!.userTotalPoints)
    }

    @Test
    fun aeonMobileExchangeAboveTheBalanceShowsTheErrorAndKeepsThePoints() {
        val user = StandInUser(points = 150)
        val model = aeonMobile(user)
        user.await { model.status != null }

        model.onExchange()
        user.await { model.uiStateFlow.value.errorReason != null }

        assertTrue(model.uiStateFlow.value.errorReason is AeonMobileErrorReason.General)
        assertTrue(model.uiStateFlow.value.loadingState is AeonMobileMyPageUiState.LoadingState.Exchanging)
        assertEquals(150, user.balance)
    }

    @Test
    fun transferReachesItsConfirmationAndMovesThePoints() {
        val user = StandInUser(points = 250)
        val repository = TransferRepository(user.retrofit.create(TransferWebservice::class.java), user.retrofit.create(PointWebservice::class.java), prefs)
        runBlocking { repository.reconnect() }

        val model = TransferConfirmationViewModel(repository, SavedStateHandle())
        user.await { model.uiStateFlow.value.contentState is TransferConfirmationUiState.ContentState.Loaded }
        val reservation = (model.uiStateFlow.value.contentState as TransferConfirmationUiState.ContentState.Loaded).reservation
        assertEquals(200, reservation.transferPoints)

        model.onAgreementChange(true)
        model.onExecute(reservation)
        user.await { user.balance == 0 && model.uiStateFlow.value.loadingState == null }
        assertEquals(0, user.balance)
    }
}
