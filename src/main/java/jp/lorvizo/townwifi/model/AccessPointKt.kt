/*
 * Query helpers for AccessPoint. The string field names must match the AccessPoint property names,
 * because Realm resolves them at runtime.
 */
@file:JvmName("AccessPointKt")

package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.kotlin.where

fun RealmQuery<AccessPoint>.ssid(ssid: String): RealmQuery<AccessPoint> = this.equalTo("ssid", ssid)

fun RealmQuery<AccessPoint>.wifiId(wifiId: Int): RealmQuery<AccessPoint> = this.equalTo("wifiId", wifiId)

val Realm.accessPoints: RealmQuery<AccessPoint>
  get() = this.where<AccessPoint>()
