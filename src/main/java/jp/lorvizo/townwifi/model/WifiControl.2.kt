package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery

fun RealmQuery<WifiControl>.controlType(controlType: WifiControlType) = equalTo("controlTypeId", controlType.id)
fun RealmQuery<WifiControl>.ng() = controlType(WifiControlType.NG)
fun RealmQuery<WifiControl>.ssid(ssid: String) = equalTo("ssid", ssid)
/**
 * An empty array matches nothing through alwaysFalse instead of being passed to `in`.
 */
fun RealmQuery<WifiControl>.ssids(ssids: Array<String>) = run { if (ssids.isNotEmpty()) `in`("ssid", ssids) else alwaysFalse() }
val Realm.wifiControls: RealmQuery<WifiControl> get() = where(WifiControl::class.java)
