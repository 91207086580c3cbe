/*
 * Query helpers for AccessPoint. Realm.accessPoints starts a query, and ssid and wifiId add
 * equality filters that can be chained, as in realm.accessPoints.ssid(s).findFirst().
 */
@file:JvmName("AccessPointKt")

package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmQuery

fun RealmQuery<AccessPoint>.ssid(ssid: String): RealmQuery<AccessPoint> = equalTo("ssid", ssid)
fun RealmQuery<AccessPoint>.wifiId(wifiId: Int): RealmQuery<AccessPoint> = equalTo("wifiId", wifiId)
val Realm.accessPoints: RealmQuery<AccessPoint>
    get() = where(AccessPoint::class.java)
