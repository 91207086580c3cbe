package jp.lorvizo.townwifi.screen.message

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import jp.lorvizo.townwifi.data.network.RetrofitFactory
import jp.lorvizo.townwifi.data.network.webservice.InformationWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.screen.message.information.InformationViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.message.information.InformationUiState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InformationViewModelTest {

    @Test
    fun informationMessagesLoadFromTheApi() {
        ApiStandIn.start()
        val context: Context = ApplicationProvider.getApplicationContext()
        val webservice = RetrofitFactory(context).createOpenApiRetrofit().create(InformationWebservice::class.java)
        val model = InformationViewModel(InformationRepository(webservice, AppPreferences(context)))

        val deadline = System.currentTimeMillis() + 10_000
        while (model.uiStateFlow.value.contentState is InformationUiState.ContentState.Initial &&
            System.currentTimeMillis() < deadline
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val content = model.uiStateFlow.value.contentState as InformationUiState.ContentState.Loaded
        // The stand-in holds two townwifi messages; the landowner one is not asked for.
        assertEquals(2, content.messages.size)
    }
}
