/*
 * Wraps a Room DAO and a webservice to keep records of Wi-Fi connections. A record is inserted or
 * updated whole, found by the network's SSID and BSSID, and later filled in field by field (router
 * IP, location, traffic) using its localId. Batches from getConnectedOrDisconnected are uploaded
 * through the send extension. deleteDisconnected reduces its list to localId values, so rows are
 * targeted only by that key.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice
import jp.lorvizo.townwifi.data.network.webservice.ConnectionWebservice.Companion.send
import jp.lorvizo.townwifi.data.room.ConnectionDao
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.WifiNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * As a singleton, every injection point shares this one instance and with it the same DAO and
 * webservice.
 */
@Singleton
class ConnectionRepository @Inject constructor(
    private val webservice: ConnectionWebservice,
    private val dao: ConnectionDao
) {
    suspend fun insert(connection: Connection) {
        dao.insert(connection)
    }

    suspend fun update(connection: Connection) {
        dao.update(connection)
    }

    /**
     * Both the SSID and the BSSID of the network are passed to the query, and the result is null
     * when no row matches.
     */
    suspend fun getConnectingOrConnected(network: WifiNetwork): Connection? {
        return dao.getConnectingOrConnected(ssid = network.ssid, bssid = network.bssid)
    }

    suspend fun isRouterIpFilled(localId: UUID): Boolean {
        return dao.isRouterIpFilled(localId)
    }

    suspend fun updateRouterIp(localId: UUID, routerIp: String) {
        dao.updateRouterIp(localId = localId, routerIp = routerIp)
    }

    suspend fun updateLocation(
        localId: UUID,
        longitude: Double,
        latitude: Double,
        horizontalAccuracy: Float?,
        altitude: Double?,
        verticalAccuracy: Float?
    ) {
        dao.updateLocation(
            localId = localId,
            longitude = longitude, latitude = latitude,
            horizontalAccuracy = horizontalAccuracy,
            altitude = altitude, verticalAccuracy = verticalAccuracy
        )
    }

    suspend fun updateTraffic(
        localId: UUID,
        traffic: Long
    ) {
        dao.updateTraffic(localId = localId, traffic = traffic)
    }

    suspend fun getConnectedOrDisconnected(): List<Connection> {
        return dao.getConnectedOrDisconnected()
    }

    /**
     * The webservice.send call resolves to the extension imported from
     * ConnectionWebservice.Companion, not to a member of this class.
     */
    suspend fun send(
        connections: List<Connection>
    ) {
        webservice.send(
            connections
        )
    }

    suspend fun makeDisconnected() {
        dao.makeDisconnected()
    }

    /**
     * Unlike the other methods, this one moves onto Dispatchers.IO itself, so the id mapping also
     * runs there; an empty list passes an empty id list to the DAO.
     */
    suspend fun deleteDisconnected(connections: List<Connection>) = withContext(Dispatchers.IO) {
        dao.deleteDisconnected(connections.map { it.localId })
    }
}
