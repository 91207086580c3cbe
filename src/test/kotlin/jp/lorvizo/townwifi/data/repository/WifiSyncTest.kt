package jp.lorvizo.townwifi.data.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import io.realm.Realm
import jp.lorvizo.townwifi.Migration
import jp.lorvizo.townwifi.data.network.ApiTokenAdapter
import jp.lorvizo.townwifi.data.network.ApiTokenStore
import jp.lorvizo.townwifi.data.network.RetrofitFactory
import jp.lorvizo.townwifi.data.network.webservice.ApplicationWebservice
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.network.webservice.LocationHistoryWebservice
import jp.lorvizo.townwifi.data.network.webservice.OAuthWebservice
import jp.lorvizo.townwifi.data.network.webservice.PointWebservice
import jp.lorvizo.townwifi.data.network.webservice.TagWebservice
import jp.lorvizo.townwifi.data.network.webservice.UserWebservice
import jp.lorvizo.townwifi.data.network.webservice.WifiWebservice
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.room.AppDatabase
import jp.lorvizo.townwifi.data.source.UserActiveDayDataSource
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.standin.ApiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WifiSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun wifisAndTagsFromTheApiAreStoredInRealmAndFoundBySsid() = runBlocking {
        ApiStandIn.start()
        val prefs = AppPreferences(context)
        val factory = RetrofitFactory(context)
        val oauth = factory.createOAuthRetrofit().create(OAuthWebservice::class.java)
        val api = factory.createSecureApiRetrofit(ApiTokenAdapter(oauth, ApiTokenStore(prefs), prefs))
        // the user is made as GetOrCreateUserUseCase makes it, so the user token can be had
        val users = UserRepository(oauth, factory.createOpenApiRetrofit().create(ApplicationWebservice::class.java),
            api.create(UserWebservice::class.java), api.create(PointWebservice::class.java), ApiTokenStore(prefs), prefs, UserActiveDayDataSource())
        val created = users.create(User().apply { uuid = users.createUuid() })
        users.put(created.user)
        users.putApiToken(created.apiToken)
        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        Realm.init(context)
        Realm.deleteRealm(io.realm.RealmConfiguration.Builder().name(Realm.DEFAULT_REALM_NAME).build())
        RealmHelper.migrate(Migration(ConnectionRepository(api.create(ConnectionWebservice::class.java), database.connectionDao()),
            LocationHistoryRepository(api.create(LocationHistoryWebservice::class.java), database.locationHistoryDao()), database))

        val tags = TagRepositoryImpl(api.create(TagWebservice::class.java))
        tags.put(tags.all())
        val wifis = WifiRepository(api.create(WifiWebservice::class.java), prefs)
        wifis.put(wifis.all(null))

        val wifi = Wifi.findBySsid("Town_Free_WiFi")
        assertNotNull(wifi)
        assertEquals(101, wifi!!.id)
        assertEquals(setOf(1, 11), wifi.tags!!.map { it.id }.toSet())
        assertEquals("Kanto", tags.get(1)!!.name)
        assertEquals(listOf("Tokyo", "Kanagawa"), tags.get(1)!!.children!!.map { it.name })
        RealmHelper.getInstance().use { realm -> assertEquals(2, Tag.getRootTags(realm).size) }
        // the next sync asks only for what changed after the newest stored updatedAt
        assertEquals(0, wifis.all(wifis.getMaxUpdatedSeconds()).size)
        database.close()
    }
}
