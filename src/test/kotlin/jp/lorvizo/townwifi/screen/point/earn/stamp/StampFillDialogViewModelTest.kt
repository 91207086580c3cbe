package jp.lorvizo.townwifi.screen.point.earn.stamp

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.repository.PointEarnRepository
import jp.lorvizo.townwifi.data.repository.PointInterestRepository
import jp.lorvizo.townwifi.data.repository.StampRepository
import jp.lorvizo.townwifi.domain.usecase.HandlePointPropertiesUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.FillStampUseCase
import jp.lorvizo.townwifi.domain.usecase.stamp.UpdateStampCardStateUseCase
import jp.lorvizo.townwifi.model.StampFill
import jp.lorvizo.townwifi.screen.StandInPointApi
import jp.lorvizo.townwifi.screen.idleMainUntil
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampFillDialogUiState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StampFillDialogViewModelTest {
    private val api = StandInPointApi(ApplicationProvider.getApplicationContext())
    private val webservice = api.pointWebservice()

    private fun model(): StampFillDialogViewModel {
        val stamps = StampRepository(api.prefs, webservice)
        val handle = HandlePointPropertiesUseCase(
            PointEarnRepository(api.prefs, webservice), PointInterestRepository(api.prefs, webservice), UpdateStampCardStateUseCase(stamps)
        )
        return StampFillDialogViewModel(FillStampUseCase(stamps, handle), SavedStateHandle())
    }

    @Test
    fun fillingTheCardFillsItOnTheServerAndClosesTheDialog() = runBlocking {
        api.signUp()
        webservice.acquireCheckIn(PointWebservice.AcquireCheckInParam("Shibuya"))
        val fill = webservice.getStampResponse().stampFill!!
        val model = model()

        val finished = async(start = CoroutineStart.UNDISPATCHED) { model.onFinishFlow.first() }
        model.onStampFill(fill)
        idleMainUntil { finished.isCompleted || model.uiStateFlow.value is StampFillDialogUiState.Error }

        assertTrue("${model.uiStateFlow.value}", finished.isCompleted)
        val card = webservice.getStampResponse()
        assertEquals(card.stampFrameCount, card.stamps.size)
    }

    @Test
    fun serverRefusingAFillOfAnEmptyCardShowsTheError() = runBlocking {
        api.signUp()
        val model = model()

        model.onStampFill(StampFill(5, 1, false, "stamp_fill"))
        idleMainUntil { model.uiStateFlow.value !is StampFillDialogUiState.Normal }

        assertTrue("${model.uiStateFlow.value}", model.uiStateFlow.value is StampFillDialogUiState.Error)
        assertTrue(webservice.getStampResponse().stamps.isEmpty())
    }
}
