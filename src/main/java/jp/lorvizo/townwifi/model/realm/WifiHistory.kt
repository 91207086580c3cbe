/*
 * Realm record pairing an SSID and a Wifi, stamped at construction by default.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.RealmObject
import java.util.Date

open class WifiHistory(
    var ssid: String? = null,
    var wifi: Wifi? = null,
    var createdAt: Date = Date()
) : RealmObject()
