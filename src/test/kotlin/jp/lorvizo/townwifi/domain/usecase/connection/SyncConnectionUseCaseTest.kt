package jp.lorvizo.townwifi.domain.usecase.connection

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import jp.lorvizo.townwifi.data.network.ApiTokenAdapter
import jp.lorvizo.townwifi.data.network.ApiTokenStore
import jp.lorvizo.townwifi.data.network.RetrofitFactory
import jp.lorvizo.townwifi.data.network.webservice.ApplicationWebservice
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.UserWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.data.source.UserActiveDayDataSource
import jp.lorvizo.townwifi.domain.usecase.user.WaitForUserRegistrationUseCase
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncConnectionUseCaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun sendsStoredConnectionsForTheNewUserAndDropsTheDisconnectedOnes() = runBlocking {
        ApiStandIn.start()
        val prefs = AppPreferences(context)
        val factory = RetrofitFactory(context)
        val oauth = factory.createOAuthRetrofit().create(OAuthWebservice::class.java)
        val api = factory.createSecureApiRetrofit(ApiTokenAdapter(oauth, ApiTokenStore(prefs), prefs))
        val users = UserRepository(oauth, factory.createOpenApiRetrofit().create(ApplicationWebservice::class.java),
            api.create(UserWebservice::class.java), api.create(PointWebservice::class.java), ApiTokenStore(prefs), prefs, UserActiveDayDataSource())
        val created = users.create(User().apply { uuid = users.createUuid() })
        users.put(created.user)
        users.putApiToken(created.apiToken)
        // a user that never registered keeps the wait suspended
        assertNull(withTimeoutOrNull(200) { WaitForUserRegistrationUseCase(users)() })

        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = ConnectionRepository(api.create(ConnectionWebservice::class.java), database.connectionDao())
        val now = DateTime.now()
        repository.insert(Connection(UUID.randomUUID(), 1, 35, "free-wifi", "00:11:22:33:44:55", false, true,
            connectedAt = now.minusMinutes(5), disconnectedAt = now, category = "success", status = 3))
        assertEquals(1, repository.getConnectedOrDisconnected().size)

        val useCase = SyncConnectionUseCase(repository)
        assertTrue(useCase())
        assertTrue(repository.getConnectedOrDisconnected().isEmpty())
        assertFalse(useCase())
    }
}
