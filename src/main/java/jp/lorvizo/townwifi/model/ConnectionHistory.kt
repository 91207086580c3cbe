/*
 * Keeps one Realm record per SSID, with its update time and wifi id; findAll returns all of them,
 * copied out of Realm.
 */
package jp.lorvizo.townwifi.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.Date
import jp.lorvizo.townwifi.manager.RealmHelper

open class ConnectionHistory() : RealmObject() {
    @PrimaryKey
    @Required
    var ssid = ""
    @Required
    var updatedAt = Date()
    /**
     * Holds -1 until a wifi id is assigned.
     */
    var wifiId = -1

    companion object {
        fun findAll() = RealmHelper.getInstance().use { realm ->
            realm.copyFromRealm(realm.where(ConnectionHistory::class.java).findAll())
        }
    }
}
