/*
 * Checks the app's Realm-to-Room migration by writing a realm file at an old schema version,
 * reopening it with Migration, and then inspecting both the migrated realm and an in-memory Room
 * database. Each test passes migrate a file name, an old version and a writer that builds the old
 * classes and rows; createConnection supplies the Connection class with one connecting row. The
 * same Room database backs the Migration's repositories and the assertions that read moved rows,
 * and it is closed after each test.
 */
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
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * One Room database per test instance, opened in memory; main-thread queries are allowed so
     * the test thread can call the DAO directly.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()

    @Test
    fun step32MovesRealmConnectionsIntoRoomAndDropsTheirClasses(): Unit = runBlocking {
        val id = UUID.randomUUID()
        // Version 31 leaves only the steps above 31 to run, so this isolates step 32 and later.
        migrate("migration-test.realm", 31) { realm ->
            createConnection(realm, id)
            // step 33 drops AppLogEvent
            listOf("ConnectionHistory", "AppLogEvent").forEach { realm.schema.create(it) }
            realm.schema.create("LocationHistory").addField("localId", String::class.java)
        }.use { realm ->
            assertFalse(realm.schema.contains("Connection"))
            // LocationHistory is dropped as well as Connection, since both classes move to Room.
            assertFalse(realm.schema.contains("LocationHistory"))
        }

        // Connection rows land in Room, found by their ssid and bssid; the row comes back because
        // its category marks it as connecting.
        val moved = database.connectionDao().getConnectingOrConnected("Town_Free_WiFi", "aa:bb:cc:dd:ee:ff")!!
        // The realm stored the id as a String, and Room returns it as a UUID.
        assertEquals(id, moved.localId)
        assertEquals(true, moved.isSecure)
        // Date(1_000L) from createConnection survives as 1 000 ms.
        assertEquals(1_000L, moved.connectingAt.millis)
        // a stored traffic of 0 counts as unknown
        assertNull(moved.traffic)
    }

    @Test
    fun aVersion10RealmRunsEveryStepUpToRoom(): Unit = runBlocking {
        val id = UUID.randomUUID()
        // Version 10 makes every step from 11 up run on this file.
        migrate("migration-test-10.realm", 10) { realm ->
            // sdkVersion, routerIp and the accuracies are added by steps 11, 22 and 24
            createConnection(realm, id, setOf("sdkVersion", "routerIp", "horizontalAccuracy", "altitude", "verticalAccuracy"))
            // Empty classes that later steps expect to find, drop or rename.
            listOf("ConnectionHistory", "BlacklistWifi", "CompanyNotification", "DeliveredCompanyNotification", "AppLogEvent").forEach { realm.schema.create(it) }
            val wifi = realm.schema.create("Wifi")
            listOf("type", "externalId", "accessPointCount", "kind").forEach { wifi.addField(it, String::class.java) }
            // One Wifi row, which the migration must leave absent (count 0 below).
            realm.createObject("Wifi")
            realm.schema.create("FavoriteWifi").addField("ssid", String::class.java).addField("priority", Int::class.java)
            // Priority 0 versus 1: only the priority-0 entry ends up as a WifiControl with
            // controlTypeId 2.
            listOf("Off_WiFi" to 0, "Kept_WiFi" to 1).forEach { (ssid, priority) ->
                realm.createObject("FavoriteWifi").apply { setString("ssid", ssid); setInt("priority", priority) }
            }
            realm.schema.create("CampaignTracking").addField("historyId", Int::class.java)
                .addField("sentAt", Date::class.java).addField("updatedAt", Date::class.java)
            // historyId 7 has no sentAt and 8 has one, so the versions read back as 1 then 0.
            realm.createObject("CampaignTracking").setInt("historyId", 7)
            realm.createObject("CampaignTracking").apply { setInt("historyId", 8); setDate("sentAt", Date()) }
        }.use { realm ->
            assertTrue(realm.schema.contains("Tag"))
            assertEquals(0L, realm.where("Wifi").count())
            assertEquals(listOf("Off_WiFi"), realm.where("WifiControl").equalTo("controlTypeId", 2).findAll().map { it.getString("ssid") })
            // only the tracking not yet sent is marked for sending again
            assertEquals(listOf(1, 0), realm.where("CampaignTracking").findAll().map { it.getInt("version") })
        }
        assertEquals(id, database.connectionDao().getConnectingOrConnected("Town_Free_WiFi", "aa:bb:cc:dd:ee:ff")!!.localId)
    }

    @After
    fun closeDatabase() = database.close()

    /** Writes an old realm file at [version] with [write], then opens it as the app does, with its migration. */
    private fun migrate(name: String, version: Long, write: (DynamicRealm) -> Unit): DynamicRealm {
        // Realm must be initialised before any configuration is built or opened.
        Realm.init(context)
        val old = RealmConfiguration.Builder().name(name).schemaVersion(version).build()
        // A DynamicRealm needs no model classes, so the old schema can be written by hand; closing
        // it before reopening lets the next open see the stored version.
        DynamicRealm.getInstance(old).use { realm ->
            realm.beginTransaction()
            write(realm)
            realm.commitTransaction()
        }
        // Retrofit cannot be built without a base URL; the webservices only need to exist for the
        // repositories.
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/").build()
        val migration = Migration(
            ConnectionRepository(retrofit.create(ConnectionWebservice::class.java), database.connectionDao()),
            LocationHistoryRepository(retrofit.create(LocationHistoryWebservice::class.java), database.locationHistoryDao()),
            database
        )
        // Opening at migration.schemaVersion, above the stored version, runs the migration; the
        // caller closes the returned realm.
        return DynamicRealm.getInstance(RealmConfiguration.Builder().name(name).schemaVersion(migration.schemaVersion).migration(migration).build())
    }

    /** The Connection class of an old realm, less the fields that later steps add, holding one connecting row. */
    private fun createConnection(realm: DynamicRealm, id: UUID, later: Set<String> = emptySet()) {
        // The String primary key is why the row is created with id.toString().
        val connection = realm.schema.create("Connection").addField("localId", String::class.java, FieldAttribute.PRIMARY_KEY)
        // Minus later drops fields that later steps add, so a version-10 file lacks e.g. routerIp
        // and sdkVersion.
        listOf("ssid", "bssid", "category", "message", "extra", "routerIp").minus(later).forEach { connection.addField(it, String::class.java) }
        listOf("connectingAt", "connectedAt", "disconnectedAt").forEach { connection.addField(it, Date::class.java) }
        // Boxed types make these realm fields nullable.
        listOf("appBuildVersion", "sdkVersion").minus(later).forEach { connection.addField(it, Int::class.javaObjectType) }
        listOf("secure", "tapped").forEach { connection.addField(it, Boolean::class.javaObjectType) }
        listOf("signalStrength", "authTime", "bps", "longitude", "latitude", "altitude").minus(later).forEach { connection.addField(it, Double::class.javaObjectType) }
        listOf("currentTraffic", "traffic").forEach { connection.addField(it, Long::class.javaObjectType) }
        listOf("horizontalAccuracy", "verticalAccuracy").minus(later).forEach { connection.addField(it, Float::class.javaObjectType) }
        realm.createObject("Connection", id.toString()).apply {
            setString("ssid", "Town_Free_WiFi"); setString("bssid", "aa:bb:cc:dd:ee:ff"); setString("category", "success")
            // Traffic is written as 0 so the tests can check how a zero is carried over.
            setDate("connectingAt", Date(1_000L)); setLong("traffic", 0L); setBoolean("secure", true)
        }
    }
}
