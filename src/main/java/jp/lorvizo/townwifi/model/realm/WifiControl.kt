/*
 * Stores one control setting per SSID in Realm, keyed by the SSID, with an id that maps to a
 * WifiControlType. The companion helpers build queries over these rows, such as the SSID set
 * lookup that Wifi.getControlType uses.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where

import jp.lorvizo.townwifi.model.WifiControlType

open class WifiControl(ssid: String, controlTypeId: Int = WifiControlType.DEFAULT.id) : RealmObject() {

    @PrimaryKey
    var ssid: String = ssid

    var controlTypeId: Int = controlTypeId

    /**
     * Realm needs a no-argument constructor to create instances; this one passes a placeholder
     * SSID and the default type id.
     */
    constructor() : this("dummy ssid")

    val controlType: WifiControlType
        get() = WifiControlType.find(controlTypeId)

    companion object {

        private fun RealmQuery<WifiControl>.controlType(controlType: WifiControlType): RealmQuery<WifiControl> =
                equalTo("controlTypeId", controlType.id)

        fun RealmQuery<WifiControl>.ng(): RealmQuery<WifiControl> = controlType(WifiControlType.NG)

        fun RealmQuery<WifiControl>.ssid(ssid: String): RealmQuery<WifiControl> = equalTo("ssid", ssid)

        // An empty collection matches nothing
        fun RealmQuery<WifiControl>.ssids(ssids: Collection<String>): RealmQuery<WifiControl> {
            // Uses alwaysFalse instead of an in filter when the collection is empty.
            return if (ssids.isNotEmpty()) {
                `in`("ssid", ssids.toTypedArray())
            } else {
                alwaysFalse()
            }
        }

        val Realm.wifiControls: RealmQuery<WifiControl> get() = where<WifiControl>()
    }
}
