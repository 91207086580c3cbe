/*
 * Stores one campaign tracking record per historyId in Realm and stamps each lifecycle event
 * (delivered, tapped, deleted, opened) as a timestamp. Every event method sets its field and then
 * goes through update(realm), which raises version and writes the object with insertOrUpdate.
 * Because of this, a version above zero is what dirty() selects. The companion object offers
 * lookups by historyId, a bulk pass that flags records as overwritten, and RealmQuery extensions
 * that combine filters by field name.
 */
package jp.lorvizo.townwifi.model.realm

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import io.realm.kotlin.where
import java.util.Date
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose

/**
 * Realm needs the no-argument primary constructor; the secondary one fills only the identity
 * fields and leaves every timestamp null.
 */
open class CampaignTracking() : RealmObject() {
    @PrimaryKey
    var historyId: Long = 0L
    var ssid: String? = null
    var wifiId: Int? = null
    var loadedAt: Date? = null
    var deliveredAt: Date? = null
    var openedAt: Date? = null
    var tappedAt: Date? = null
    var deletedAt: Date? = null
    var closedAt: Date? = null
    var viewable: Boolean? = null
    var overwritten: Boolean? = null
    /**
     * Starts at 0 and rises by one on each update(realm), so 0 means the record was never written
     * through update.
     */
    var version: Int = 0

    constructor(
        historyId: Long,
        ssid: String?,
        wifiId: Int?
    ) : this() {
        this.historyId = historyId
        this.ssid = ssid
        this.wifiId = wifiId
    }

    fun onDelivered() {
        deliveredAt = Date()
        // Only delivery sets viewable; the other events leave it as it is.
        viewable = true
        update()
    }

    fun onTapped() {
        tappedAt = Date()
        update()
    }

    fun onDeleted() {
        deletedAt = Date()
        update()
    }

    fun onOpened() {
        openedAt = Date()
        update()
    }

    /**
     * Runs update(realm) through executeTransactionAndClose on a Realm from RealmHelper, so each
     * event call is a separate write.
     */
    private fun update() {
        RealmHelper.getInstance().executeTransactionAndClose { update(it) }
    }

    // Bumping the version marks the record as dirty.
    internal fun update(realm: Realm) {
        version++
        realm.insertOrUpdate(this)
    }

    companion object {
        fun find(historyId: Long): CampaignTracking? {
            // use closes the Realm when the block ends, so the managed result is passed through
            // copyFromRealm before returning; null when nothing matches.
            RealmHelper.getInstance().use { realm ->
                return find(historyId, realm)?.copyFromRealm(realm)
            }
        }

        fun find(historyId: Long, realm: Realm): CampaignTracking? {
            return realm.campaignTrackings.historyId(historyId).findFirst()
        }

        fun makeOverwritten() {
            RealmHelper.getInstance().executeTransactionAndClose {
                // Selects records whose tappedAt, deletedAt and overwritten are all null, so a
                // record that has been flagged once is not picked again; each match gets
                // overwritten = true and a version bump.
                it.campaignTrackings
                    .notTapped()
                    .notDeleted()
                    .notOverwritten()
                    .findAll()
                    .forEach { campaign ->
                        campaign.overwritten = true
                        campaign.update(it)
                    }
            }
        }

        val Realm.campaignTrackings: RealmQuery<CampaignTracking>
            get() = where()

        fun RealmQuery<CampaignTracking>.historyId(historyId: Long): RealmQuery<CampaignTracking> {
            return equalTo("historyId", historyId)
        }
        fun RealmQuery<CampaignTracking>.historyIds(historyIds: Collection<Long>): RealmQuery<CampaignTracking> {
            return `in`("historyId", historyIds.toTypedArray())
        }
        fun RealmQuery<CampaignTracking>.dirty(): RealmQuery<CampaignTracking> {
            // dirty and notDirty split on version: updated at least once versus never.
            return greaterThan("version", 0)
        }
        fun RealmQuery<CampaignTracking>.notDirty(): RealmQuery<CampaignTracking> {
            return equalTo("version", 0)
        }
        fun RealmQuery<CampaignTracking>.notTapped(): RealmQuery<CampaignTracking> {
            return isNull("tappedAt")
        }
        fun RealmQuery<CampaignTracking>.notDeleted(): RealmQuery<CampaignTracking> {
            return isNull("deletedAt")
        }
        fun RealmQuery<CampaignTracking>.notOverwritten(): RealmQuery<CampaignTracking> {
            return isNull("overwritten")
        }
        fun RealmQuery<CampaignTracking>.deliveredBefore(date: Date): RealmQuery<CampaignTracking> {
            return lessThan("deliveredAt", date)
        }
        fun RealmResults<CampaignTracking>.maxDeliveredAt(): Date? {
            return maxDate("deliveredAt")
        }
    }
}
