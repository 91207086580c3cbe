package jp.lorvizo.townwifi

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Date
import java.util.UUID
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.network.webservice.LocationHistoryWebservice
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.data.repository.LocationHistoryRepository
import jp.lorvizo.townwifi.data.room.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun step32MovesRealmConnectionsIntoRoomAndDropsTheirClasses(): Unit = runBlocking {
        Realm.init(context)
        val old = RealmConfiguration.Builder().name("migration-test.realm").schemaVersion(31).build()
        val id = UUID.randomUUID()
        DynamicRealm.getInstance(old).use { realm ->
            realm.beginTransaction()
            val connection = realm.schema.create("Connection").addField("localId", String::class.java, FieldAttribute.PRIMARY_KEY)
            listOf("ssid", "bssid", "category", "message", "extra", "routerIp").forEach { connection.addField(it, String::class.java) }
            listOf("connectingAt", "connectedAt", "disconnectedAt").forEach { connection.addField(it, Date::class.java) }
            listOf("appBuildVersion", "sdkVersion").forEach { connection.addField(it, Int::class.javaObjectType) }
            listOf("secure", "tapped").forEach { connection.addField(it, Boolean::class.javaObjectType) }
            listOf("signalStrength", "authTime", "bps", "longitude", "latitude", "altitude").forEach { connection.addField(it, Double::class.javaObjectType) }
            listOf("currentTraffic", "traffic").forEach { connection.addField(it, Long::class.javaObjectType) }
            listOf("horizontalAccuracy", "verticalAccuracy").forEach { connection.addField(it, Float::class.javaObjectType) }
            realm.schema.create("ConnectionHistory")
            realm.schema.create("LocationHistory").addField("localId", String::class.java)
            realm.createObject("Connection", id.toString()).apply {
                setString("ssid", "Town_Free_WiFi"); setString("bssid", "aa:bb:cc:dd:ee:ff"); setString("category", "success")
                setDate("connectingAt", Date(1_000L)); setLong("traffic", 0L); setBoolean("secure", true)
            }
            realm.commitTransaction()
        }

        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()
        val migration = Migration(
            ConnectionRepository(retrofit.create(ConnectionWebservice::class.java), database.connectionDao()),
            LocationHistoryRepository(retrofit.create(LocationHistoryWebservice::class.java), database.locationHistoryDao()),
            database
        )
        val current = RealmConfiguration.Builder().name("migration-test.realm").schemaVersion(migration.schemaVersion).migration(migration).build()
        DynamicRealm.getInstance(current).use { realm ->
            assertFalse(realm.schema.contains("Connection"))
            assertFalse(realm.schema.contains("LocationHistory"))
        }

        val moved = database.connectionDao().getConnectingOrConnected("Town_Free_WiFi", "aa:bb:cc:dd:ee:ff")!!
        assertEquals(id, moved.localId)
        assertEquals(true, moved.isSecure)
        assertEquals(1_000L, moved.connectingAt.millis)
        // a stored traffic of 0 counts as unknown
        assertNull(moved.traffic)
        database.close()
        Realm.deleteRealm(current)
    }
}
