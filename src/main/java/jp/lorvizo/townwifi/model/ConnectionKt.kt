/*
 * Chainable Realm filters for Connection records, starting from Realm.connections, with each
 * returning the query so calls can be combined. Statuses are matched by their stringValue. The
 * collection filters turn an empty input into a query that matches nothing.
 */
package jp.lorvizo.townwifi.model

import android.net.wifi.WifiInfo

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

import jp.lorvizo.townwifi.extensions.normalizedSsid

// Matches the SSID with either the current BSSID or the all-zero placeholder BSSID
fun RealmQuery<Connection>.wifiInfo(wifiInfo: WifiInfo): RealmQuery<Connection> =
        this.equalTo("ssid", wifiInfo.normalizedSsid)
                .beginGroup()
                .equalTo("bssid", wifiInfo.bssid ?: "")
                .or()
                .equalTo("bssid", "00:00:00:00:00:00")
                .endGroup()

fun RealmQuery<Connection>.routerIpIsNull(): RealmQuery<Connection> = this.isNull("routerIp")

fun RealmQuery<Connection>.localId(localId: String): RealmQuery<Connection> =
        this.equalTo("localId", localId)

/**
 * An empty collection becomes alwaysFalse rather than an empty in-clause, so localIds(emptyList())
 * yields no rows.
 */
fun RealmQuery<Connection>.localIds(localIds: Collection<String>): RealmQuery<Connection> =
        if (localIds.isNotEmpty()) this.`in`("localId", localIds.toTypedArray())
        else this.alwaysFalse()

fun RealmQuery<Connection>.status(status: Connection.Status): RealmQuery<Connection> =
        this.equalTo("status", status.stringValue)

/**
 * Statuses are mapped to their stored stringValue before the in-clause, and an empty collection
 * matches nothing.
 */
fun RealmQuery<Connection>.statuses(statuses: Collection<Connection.Status>): RealmQuery<Connection> =
        if (statuses.isNotEmpty()) this.`in`("status", statuses.map { it.stringValue }.toTypedArray())
        else this.alwaysFalse()

fun RealmQuery<Connection>.connectingOrConnected(): RealmQuery<Connection> =
        this.statuses(listOf(Connection.Status.CONNECTING, Connection.Status.CONNECTED))

/**
 * Defaults to ascending, so the earliest connectingAt comes first.
 */
fun RealmQuery<Connection>.sortByConnectingAt(order: Sort = Sort.ASCENDING): RealmQuery<Connection> =
        this.sort("connectingAt", order)

val Realm.connections: RealmQuery<Connection>
    get() = this.where(Connection::class.java)
