/*
 * Emits this month's saved-traffic summary as a flow that recomputes on each change to an
 * asynchronous Realm query of Analysis records, and releases the listener and Realm instance when
 * collection ends.
 */
package jp.lorvizo.townwifi.domain.usecase.traffic

import javax.inject.Inject

import io.realm.RealmChangeListener
import io.realm.RealmResults

import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.model.SavedTrafficSummary
import jp.lorvizo.townwifi.model.realm.Analysis

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class GetThisMonthSavedTrafficFlowUseCase @Inject constructor() {

    operator fun invoke(): Flow<SavedTrafficSummary.ThisMonth> = callbackFlow {
        val realm = RealmHelper.getInstance()
        val results = Analysis.findWifisQuery(realm, true).findAllAsync()
        // Null totals count as zero and ids whose sum is not positive are dropped, so records of
        // 100 and null for one id plus 0 for another yield {id: 100} and bytes 100.
        val listener = RealmChangeListener<RealmResults<Analysis>> { analyses ->
            val wifiBytes = analyses
                .groupBy { it.wifiId }
                .mapValues { (_, analyses) -> analyses.sumOf { it.totalBytes ?: 0L } }
                .filterValues { it > 0 }
            trySend(
                SavedTrafficSummary.ThisMonth(
                    bytes = wifiBytes.values.sum(),
                    wifiBytes = wifiBytes,
                ),
            )
        }
        results.addChangeListener(listener)
        // Runs when collection is cancelled; the listener is removed before the Realm that owns
        // the results is closed.
        awaitClose {
            results.removeChangeListener(listener)
            realm.close()
        }
    }
}
