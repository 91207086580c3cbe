/*
 * Chainable Realm filters for LocationHistory records, starting from Realm.locationHistories, for
 * lookup by localId or measuredAt and for ordering by measuredAt.
 */
package jp.lorvizo.townwifi.model

import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

import java.util.Date

fun RealmQuery<LocationHistory>.localId(localId: String): RealmQuery<LocationHistory> =
        this.equalTo("localId", localId)

/**
 * Unlike the Connection version, an empty collection goes straight to the in-clause with no
 * alwaysFalse branch.
 */
fun RealmQuery<LocationHistory>.localIds(localIds: Collection<String>): RealmQuery<LocationHistory> =
        this.`in`("localId", localIds.toTypedArray())

fun RealmQuery<LocationHistory>.measuredAt(measuredAt: Date): RealmQuery<LocationHistory> =
        this.equalTo("measuredAt", measuredAt)

fun RealmQuery<LocationHistory>.sortByMeasuredAt(order: Sort = Sort.ASCENDING): RealmQuery<LocationHistory> =
        this.sort("measuredAt", order)

/**
 * Strictly earlier, so a record measured exactly at date is excluded.
 */
fun RealmQuery<LocationHistory>.measuredBefore(date: Date): RealmQuery<LocationHistory> =
        this.lessThan("measuredAt", date)

val Realm.locationHistories: RealmQuery<LocationHistory>
    get() = this.where(LocationHistory::class.java)
