/*
 * Room DAO for Wi-Fi connection records, which move through numeric status values. Rows in status
 * 0 or 1 are looked up by network identity. makeDisconnected moves every row in 0, 1 or 2 to
 * status 3 and stamps it. Only rows in 2 or 3 are listed or deleted in batch. The other updates
 * patch single columns of one row by localId.
 */
package jp.lorvizo.townwifi.data.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import jp.lorvizo.townwifi.model.Connection
import org.joda.time.DateTime
import java.util.UUID

@Dao
interface ConnectionDao {
    @Query(
        "SELECT * FROM Connection WHERE status IN (2, 3) ORDER BY connectedAt DESC",
    )
    suspend fun getConnectedOrDisconnected(): List<Connection>

    /**
     * Matches the exact ssid and either bssid or noneBssid, then returns only the most recently
     * started row, or null when none match.
     */
    @Query("SELECT * FROM Connection WHERE (status IN (0, 1)) AND ssid IS (:ssid) AND bssid IN (:bssid, :noneBssid) ORDER BY connectingAt DESC LIMIT 1")
    suspend fun getConnectingOrConnected(
        ssid: String,
        bssid: String,
        noneBssid: String = "00:00:00:00:00:00",
    ): Connection?

    @Query("UPDATE Connection SET routerIp = :routerIp WHERE localId IS (:localId)")
    suspend fun updateRouterIp(localId: UUID, routerIp: String)

    @Query(
        """UPDATE Connection
    SET longitude = :longitude,
        latitude = :latitude,
        horizontalAccuracy = :horizontalAccuracy,
        altitude = :altitude,
        verticalAccuracy = :verticalAccuracy
    WHERE localId IS (:localId)""",
    )
    suspend fun updateLocation(
        localId: UUID,
        longitude: Double,
        latitude: Double,
        horizontalAccuracy: Float?,
        altitude: Double?,
        verticalAccuracy: Float?,
    )

    /**
     * Acts on all open rows at once rather than on one localId, and disconnectedAt defaults to the
     * current time.
     */
    @Query("UPDATE Connection SET status = 3, disconnectedAt = :disconnectedAt WHERE status IN (0, 1, 2)")
    suspend fun makeDisconnected(disconnectedAt: DateTime = DateTime.now())

    /**
     * A listed localId whose row is still in status 0 or 1 is left in place.
     */
    @Query("DELETE FROM Connection WHERE status IN (2, 3) AND localId IN (:localIds)")
    suspend fun deleteDisconnected(localIds: List<UUID>)

    @Update(entity = Connection::class)
    suspend fun update(connection: Connection)

    @Insert(entity = Connection::class)
    suspend fun insert(connection: Connection)

    @Query("SELECT routerIp IS NOT NULL from connection WHERE localId IS (:localId)")
    suspend fun isRouterIpFilled(localId: UUID): Boolean

    @Query("UPDATE Connection SET traffic = :traffic WHERE localId IS (:localId)")
    suspend fun updateTraffic(localId: UUID, traffic: Long)
}
