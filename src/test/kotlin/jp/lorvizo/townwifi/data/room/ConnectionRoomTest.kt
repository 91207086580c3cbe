/*
 * Runs ConnectionRepository over an in-memory Room database through a connection's whole life. A
 * connecting row is found by its network, is left out of the sync list until it is disconnected,
 * and is then listed once and deleted. The test depends on the order insert, router IP,
 * disconnect, list, delete.
 */
package jp.lorvizo.townwifi.data.room

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.repository.ConnectionRepository
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.WifiNetwork
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class ConnectionRoomTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun connectingConnectionIsFoundUntilDisconnectedThenListedForSync() = runBlocking {
        // Main-thread queries are allowed because runBlocking runs the repository calls on the
        // test thread.
        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = ConnectionRepository(
            Retrofit.Builder().baseUrl("http://localhost/").build().create(ConnectionWebservice::class.java),
            database.connectionDao()
        )
        val connection = Connection(UUID.randomUUID(), 2141, 1, "Town_Free_WiFi", "00:00:00:00:00:00", false, true)
        repository.insert(connection)
        // The router IP is set by localId on the row that was just inserted.
        repository.updateRouterIp(connection.localId, "192.168.0.1")

        // a connection saved without a real BSSID is found for any BSSID of its SSID
        val network = WifiNetwork("Town_Free_WiFi", "aa:bb:cc:dd:ee:ff", false, -50, false)
        assertEquals("192.168.0.1", repository.getConnectingOrConnected(network)!!.routerIp)
        // A connection that is still connecting is not yet offered for sync.
        assertEquals(emptyList<Connection>(), repository.getConnectedOrDisconnected())

        // Once disconnected, the row is no longer found as connecting and moves to the sync list.
        repository.makeDisconnected()
        assertNull(repository.getConnectingOrConnected(network))
        val done = repository.getConnectedOrDisconnected()
        assertEquals(listOf(connection.localId), done.map { it.localId })
        // Deleting the listed rows empties the sync list, so the same connection is not sent
        // again.
        repository.deleteDisconnected(done)
        assertEquals(emptyList<Connection>(), repository.getConnectedOrDisconnected())
        database.close()
    }
}
