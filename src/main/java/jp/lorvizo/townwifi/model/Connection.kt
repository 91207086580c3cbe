/*
 * Room entity storing one Wi-Fi connection attempt under a local UUID, with network identity,
 * timing, outcome, speed, traffic and location fields. A new instance only needs identity and
 * build data: connectingAt defaults to now, category to "cancelled", status to 0, and every other
 * optional field to null.
 */
package jp.lorvizo.townwifi.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID
import org.joda.time.DateTime

@Entity
data class Connection(
    @PrimaryKey val localId: UUID,
    val appBuildVersion: Int,
    val sdkVersion: Int,
    val ssid: String,
    val bssid: String,
    val isSecure: Boolean,
    val isTapped: Boolean?,
    val signalStrength: Double? = null,
    val connectingAt: DateTime = DateTime.now(),
    val connectedAt: DateTime? = null,
    val disconnectedAt: DateTime? = null,
    val category: String = "cancelled",
    val message: String? = null,
    val extra: String? = null,
    val authTime: Double? = null,
    val bps: Double? = null,
    val trafficSnapshot: Long? = null,
    val traffic: Long? = null,
    val routerIp: String? = null,
    val longitude: Double? = null,
    val latitude: Double? = null,
    val horizontalAccuracy: Float? = null,
    val altitude: Double? = null,
    val verticalAccuracy: Float? = null,
    /**
     * 0 while connecting or connected; ConnectionDao.makeDisconnected sets 3.
     */
    val status: Int = 0,
)
