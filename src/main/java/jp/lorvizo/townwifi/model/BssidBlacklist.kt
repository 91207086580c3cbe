/*
 * Time-limited blacklist of BSSIDs in Realm, keyed by the BSSID string. Each entry expires five
 * minutes after its last reset, and cleanExpired deletes the lapsed rows.
 */
package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import io.realm.kotlin.createObject
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.Duration

open class BssidBlacklist : RealmObject() {
  @PrimaryKey @Required var bssid = ""
  @Required var expiredAt: Date = Date()

  val isAlive: Boolean
    get() = !isExpired

  val isExpired: Boolean
    get() = expiredAt <= Date()

  fun reset() {
    expiredAt = DateTime.now().plus(EXPIRES_IN).toDate()
  }


  companion object {
    private val EXPIRES_IN: Duration = Duration.standardMinutes(5)

    fun cleanExpired(realm: Realm) {
      realm.bssidBlacklist.expired().findAll().deleteAllFromRealm()
    }

    /**
     * createObject must run inside a write transaction and fails if the key already exists.
     * findOrCreate looks up the key first to avoid that failure.
     */
    fun create(realm: Realm, bssid: String): BssidBlacklist = realm.createObject<BssidBlacklist>(bssid).also {
      it.reset()
    }

    fun find(realm: Realm, bssid: String): BssidBlacklist? = realm.bssidBlacklist.bssid(bssid).findFirst()

    fun findOrCreate(realm: Realm, bssid: String): BssidBlacklist = find(realm, bssid) ?: BssidBlacklist.create(realm, bssid)
  }
}
