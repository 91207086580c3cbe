package jp.lorvizo.townwifi.screen.message

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import java.util.Date
import jp.lorvizo.townwifi.data.network.webservice.InformationWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.InformationRepository
import jp.lorvizo.townwifi.data.serializer.DateSerializer
import jp.lorvizo.townwifi.data.serializer.VersionSerializer
import jp.lorvizo.townwifi.model.Version
import jp.lorvizo.townwifi.screen.message.information.InformationViewModel
import jp.lorvizo.townwifi.standin.ApiStandIn
import jp.lorvizo.townwifi.ui.content.message.information.InformationUiState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class InformationViewModelTest {

    @Test
    fun informationMessagesLoadFromTheApi() {
        val context: Context = ApplicationProvider.getApplicationContext()
        // The app's own Gson settings for these fields (RetrofitFactory is not in the build yet).
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(Date::class.java, DateSerializer())
            .registerTypeAdapter(Version::class.java, VersionSerializer).create()
        val webservice = Retrofit.Builder().baseUrl(ApiStandIn.start())
            .addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(InformationWebservice::class.java)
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
