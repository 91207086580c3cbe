/*
 * Stores a Wi-Fi provider in Realm with its access points, tags, timestamps and the history rows
 * that point back to it, and derives SSID lists and flags from those fields. Each companion lookup
 * without a Realm argument opens one through RealmHelper inside use, finds the managed object, and
 * passes it through copyFromRealm before that Realm is closed. getControlType matches this
 * record's SSIDs against WifiControl rows to pick a WifiControlType. getPartitionedByTags sorts
 * tagged wifis by priority and splits them into one result per tag.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.Ignore
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where

import java.util.Date

import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.WifiViewModel
import jp.lorvizo.townwifi.model.realm.WifiControl.Companion.ssids
import jp.lorvizo.townwifi.model.realm.WifiControl.Companion.wifiControls

/**
 * Modelクラス
 */
open class Wifi : RealmObject(), WifiViewModel {

    @PrimaryKey
    override var id: Int = 0

    override var name: String = ""

    var authType: String? = null

    var authTypeOption: String? = null

    var termsUrl: String? = null

    var sdkVersion: Int = 0

    var category: String? = null

    override var description: String = ""

    override var spotsCountText: String = ""

    override var imageUrl: String = ""

    var priority: Int? = null

    var recommended: Boolean = false

    var accessPoints: RealmList<AccessPoint>? = null

    var tags: RealmList<Tag>? = null

    var createdAt: Date? = null

    var updatedAt: Date? = null

    var deletedAt: Date? = null

    @Ignore
    var tagIds: List<Int> = emptyList()

    /**
     * Inverse link filled by Realm: every WifiHistory whose wifi field points at this object; it
     * cannot be assigned.
     */
    @LinkingObjects("wifi")
    val histories: RealmResults<WifiHistory>? = null

    /**
     * Access points with a null ssid are skipped, and a null accessPoints list gives an empty
     * list.
     */
    override val ssids: List<String> get() = accessPoints?.mapNotNull { it.ssid } ?: emptyList()

    /**
     * Null, empty or whitespace-only authType all mean no authentication is needed.
     */
    val needsAuthentication: Boolean get() = authType.isNullOrBlank().not()

    /**
     * Each flag is true if any control row for any of this wifi's SSIDs allows it; with no SSIDs
     * the ssids filter matches nothing, so both flags are false.
     */
    fun getControlType(): WifiControlType {
        return RealmHelper.getInstance().use { realm ->
            val controls = realm.wifiControls.ssids(ssids).findAll()
            val connectable = controls.any { control -> control.controlType.autoConnection }
            val authenticatable = controls.any { control -> control.controlType.autoAuthentication }
            WifiControlType.findByControl(connectable, authenticatable)
        }
    }

    val formattedSsids: String
        get() {
            // For SSIDs a, b and c this gives "SSID: a, b, ..."; truncate adds "..." as its own
            // element, so it is joined with a comma like the others.
            return "SSID: " + ssids.truncate(2).joinToString(", ")
        }

    private fun List<String>.truncate(length: Int): List<String> {
        return when {
            this.size > length -> this.take(length) + "..."
            else -> this
        }
    }

    fun isWi2(): Boolean {
        return id == WI2_ID
    }

    companion object {

        const val WI2_ID = 3678

        /**
         * Returns null when no access point has this SSID or its wifi link is null.
         */
        fun findBySsid(ssid: String): Wifi? {
            return RealmHelper.getInstance().use { realm ->
                AccessPoint.findBySsid(realm, ssid)?.wifi?.let { wifi ->
                    wifi.copyFromRealm(realm)
                }
            }
        }

        /**
         * Same flow as findBySsid, but uses AccessPoint's connectable lookup.
         */
        fun findConnectableBySsid(ssid: String): Wifi? {
            return RealmHelper.getInstance().use { realm ->
                AccessPoint.findConnectableBySsid(realm, ssid)?.wifi?.let { wifi ->
                    wifi.copyFromRealm(realm)
                }
            }
        }

        /**
         * Same flow as findBySsid, but uses AccessPoint's authenticatable lookup.
         */
        fun findAuthenticatableBySsid(ssid: String): Wifi? {
            return RealmHelper.getInstance().use { realm ->
                AccessPoint.findAuthenticatableBySsid(realm, ssid)?.wifi?.let { wifi ->
                    wifi.copyFromRealm(realm)
                }
            }
        }

        fun find(id: Int): Wifi? {
            return RealmHelper.getInstance().use { realm ->
                find(realm, id)?.let { it.copyFromRealm(realm) }
            }
        }

        /**
         * Returns the managed object, valid only while the caller's Realm stays open.
         */
        fun find(realm: Realm, id: Int): Wifi? {
            return realm.wifis.id(id).findFirst()
        }

        fun getPartitionedByTags(realm: Realm, tags: List<Tag>): PartitionedRealmResults<Wifi> {
            // Only wifis with at least one tag are kept, highest priority first.
            val results = realm.wifis.sort("priority", Sort.DESCENDING).isNotEmpty("tags").findAll()

            // Each partition holds the wifis tagged with one tag but none of the tags before it
            val lists = (0 until tags.size).map { index ->
                val tag = tags[index]
                // The tags before the current one; empty for the first tag. With tags A, B and C,
                // a wifi tagged A and C lands only in the A partition.
                val list = tags.subList(0, index)
                buildParted(results, tag, list)
            }
            return PartitionedRealmResults(lists)
        }

        private fun buildParted(results: RealmResults<Wifi>, tag: Tag, previous: List<Tag>): RealmResults<Wifi> {
            // Filters the already-fetched results, so each partition is a subset of them; a wifi
            // is dropped if any of its tags is in previous.
            return results.where()
                    .equalTo("tags.id", tag.id)
                    .not()
                    .`in`("tags.id", previous.map { it.id }.toTypedArray())
                    .findAll()
        }

        fun RealmQuery<Wifi>.id(id: Int): RealmQuery<Wifi> = equalTo("id", id)

        val Realm.wifis: RealmQuery<Wifi> get() = where<Wifi>()
    }
}
