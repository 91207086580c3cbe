/*
 * Uploads stored location histories in batches of up to 100 and deletes each batch from Realm once
 * its upload completes. Before reading, find drops histories measured before a cutoff KEEP_DAYS
 * days back from now, so those are discarded without being sent. The rest are emitted in
 * sortByMeasuredAt order, and each chunk goes through synchronize and then clean.
 */
package jp.lorvizo.townwifi.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import io.reactivex.Completable
import io.reactivex.Observable
import io.realm.Realm
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.daysAgo
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.LocationHistory
import jp.lorvizo.townwifi.model.locationHistories
import jp.lorvizo.townwifi.model.localIds
import jp.lorvizo.townwifi.model.measuredBefore
import jp.lorvizo.townwifi.model.sortByMeasuredAt
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.RetryWithDelay
import timber.log.Timber
import java.util.Date

class SyncLocationHistoriesService : CompletableIntentService() {

    /**
     * andThen subscribes to clean only after synchronize completes, so a chunk whose upload fails
     * after retries is never deleted, and the error ends the whole work.
     */
    override fun createNextWork(intent: Intent) =
        find().flatMapCompletable { synchronize(it).andThen(clean(it)) }

    private fun find(): Observable<List<LocationHistory>> = Observable.create { emitter ->
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // This runs in its own transaction before the query, so expired rows never reach
                // the chunks below.
                realm.locationHistories.measuredBefore(Date().daysAgo(KEEP_DAYS)).findAll().deleteAllFromRealm()
            }
            val results = realm.locationHistories.sortByMeasuredAt().findAll()
            // For example, 250 rows yield chunks of 100, 100 and 50. copyFromRealm runs for each
            // chunk before use closes the realm.
            results.chunked(SYNC_LIMIT) { emitter.onNext(it.copyFromRealm(realm)) }
        }
        emitter.onComplete()
    }

    private fun synchronize(histories: List<LocationHistory>) =
        TownWiFiApi.locationHistories.create(TownWiFiApi.LocationHistoryIF.CreateParam(histories))
            .retryWhen(RetryWithDelay(3, 500)).doOnSubscribe {
                // This logs once per chunk, because doOnSubscribe sits below retryWhen.
                Timber.v("syncing - count=${histories.size} ${histories.map { it.localId }}")
            }

    private fun clean(histories: List<LocationHistory>) = Completable.create { emitter ->
        Realm.getDefaultInstance().executeTransactionAndClose { realm ->
            val results = realm.locationHistories.localIds(histories.map { it.localId }).findAll()
            // Unlike the connection cleanup, every row matching the chunk's localIds is deleted
            // here, with no status filter.
            Timber.v("deleting - count=${results.size} ${results.map { it.localId }}")
            results.deleteAllFromRealm()
        }
        emitter.onComplete()
    }

    companion object {
        private const val SYNC_LIMIT = 100
        private const val KEEP_DAYS: Int = 7

        // 5 is the job id of this service
        fun start(context: Context) =
            JobIntentService.enqueueWork(context, SyncLocationHistoriesService::class.java, 5, Intent())
    }
}
