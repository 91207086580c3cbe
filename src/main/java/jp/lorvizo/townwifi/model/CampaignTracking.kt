/*
 * Stores the lifecycle of one delivered campaign in Realm, keyed by historyId, and records each
 * event (delivered, tapped, opened, deleted) as a timestamp. Each event method sets its field and
 * then saves the record in its own transaction. Saving also raises version, so the dirty() query
 * picks the record up. Store is a parcelable handle that carries only the id and looks the record
 * up again when it is first read. makeOverwritten flags every record that is not yet tapped,
 * deleted or overwritten.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.manager.RealmHelper

open class CampaignTracking() : RealmObject() {
    var version = 0
    var wifiId: Int? = null
    var ssid: String? = null
    @PrimaryKey
    var historyId = 0
    var deliveredAt: Date? = null
    var loadedAt: Date? = null
    var viewable: Boolean? = null
    var tappedAt: Date? = null
    var openedAt: Date? = null
    var closedAt: Date? = null
    var deletedAt: Date? = null
    var overwritten: Boolean? = null

    constructor(historyId: Int, ssid: String?, wifiId: Int?) : this() {
        this.historyId = historyId
        this.ssid = ssid
        this.wifiId = wifiId
    }

    fun onDelivered(viewable: Boolean): Unit {
        deliveredAt = Date()
        this.viewable = viewable
        update()
    }

    fun createStore(): Store {
        return Store(historyId)
    }

    fun onTapped(): Unit {
        tappedAt = Date()
        update()
    }

    fun onDeleted(): Unit {
        deletedAt = Date()
        update()
    }

    fun onOpened(): Unit {
        openedAt = Date()
        update()
    }

    /**
     * Opens a Realm, runs one transaction and closes it, so each event method saves as soon as it
     * is called.
     */
    private fun update() {
        RealmHelper.getInstance().executeTransactionAndClose { this.update(it) }
    }

    // Bumps the version so the record counts as dirty, then saves it.
    internal fun update(realm: Realm) {
        // The increment comes before the write so the saved row carries the new version: a new
        // record at 0 becomes 2 after onDelivered and onTapped.
        version += 1
        realm.insertOrUpdate(this)
    }

    data class Store(val historyId: Int) : Parcelable {
        /**
         * The lookup runs on first access only, once per Store, and gives null if no record has
         * this id.
         */
        val tracking by lazy { find(historyId) }

        private constructor(parcel: Parcel) : this(parcel.readInt())

        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeInt(historyId)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Store> {
            override fun createFromParcel(parcel: Parcel) = Store(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Store>(size)
        }
    }

    companion object {
        /**
         * use closes the Realm after the lookup, whether it succeeds or throws.
         */
        fun find(historyId: Int) = RealmHelper.getInstance().use { realm ->
            find(historyId, realm)?.copyFromRealm(realm)
        }

        /**
         * historyId is the primary key, so at most one record matches; findFirst gives null when
         * none does.
         */
        fun find(historyId: Int, realm: Realm) = realm.campaignTrackings.historyId(historyId).findFirst()

        fun makeOverwritten(): Unit {
            RealmHelper.getInstance().executeTransactionAndClose { realm ->
                realm.campaignTrackings.notTapped().notDeleted().notOverwritten().findAll().forEach { tracking ->
                    tracking.overwritten = true
                    // Uses the shared transaction, so every flagged record commits at once.
                    tracking.update(realm)
                }
            }
        }
    }
}
