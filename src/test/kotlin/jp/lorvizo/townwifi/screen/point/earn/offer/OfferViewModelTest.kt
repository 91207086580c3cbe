package jp.lorvizo.townwifi.screen.point.earn.offer

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.repository.OfferRepository
import jp.lorvizo.townwifi.screen.StandInPointApi
import jp.lorvizo.townwifi.screen.idleMainUntil
import jp.lorvizo.townwifi.ui.content.point.earn.offer.OfferUiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfferViewModelTest {
    private val api = StandInPointApi(ApplicationProvider.getApplicationContext())

    @Test
    fun offerTabOpensOnTheOfferwallWithATokenFromTheServer() = runBlocking {
        api.signUp()
        val model = OfferViewModel(OfferRepository(api.prefs, api.pointWebservice()), SavedStateHandle())

        model.onReady()
        idleMainUntil { model.uiStateFlow.value.loadingState == null || model.uiStateFlow.value.errorReason != null }

        val content = model.uiStateFlow.value.contentState
        assertTrue("$content", content is OfferUiState.ContentState.Loaded && content.url.contains("/v2/offerwall?client_token=offerwall"))
    }
}
