/*
 * Uploads locally stored Wi-Fi connection records in batches and then prunes them from Realm. find
 * emits chunks of CONNECTED or DISCONNECTED records in sortByConnectingAt order, synchronize posts
 * each chunk, and clean runs only after that post completes.
 */
package jp.lorvizo.townwifi.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import io.reactivex.Completable
import io.reactivex.Observable
import io.realm.Realm
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.connections
import jp.lorvizo.townwifi.model.localIds
import jp.lorvizo.townwifi.model.sortByConnectingAt
import jp.lorvizo.townwifi.model.status
import jp.lorvizo.townwifi.model.statuses
import jp.lorvizo.townwifi.network.TownWiFiApi
import jp.lorvizo.townwifi.util.RetryWithDelay
import timber.log.Timber

class SyncConnectionsService : CompletableIntentService() {

    /**
     * flatMapCompletable subscribes to each chunk's work as the chunk arrives, so chunks are not
     * serialized against each other, and an error from any chunk ends the whole work.
     */
    override fun createNextWork(intent: Intent) =
        find().flatMapCompletable { synchronize(it).andThen(clean(it)) }

    private fun find(): Observable<List<Connection>> = Observable.create { emitter ->
        Realm.getDefaultInstance().use { realm ->
            val results = realm.connections
                .statuses(listOf(Connection.Status.DISCONNECTED, Connection.Status.CONNECTED))
                .sortByConnectingAt()
                .findAll()
            // chunked splits the results into lists of SYNC_LIMIT, so 25 rows give 10, 10 and 5.
            // Each list goes through copyFromRealm while the realm is still open, because use
            // closes it right after.
            results.chunked(SYNC_LIMIT) { emitter.onNext(it.copyFromRealm(realm)) }
        }
        emitter.onComplete()
    }

    private fun synchronize(connections: List<Connection>) =
        TownWiFiApi.connections.create(TownWiFiApi.ConnectionParam(connections))
            .retryWhen(RetryWithDelay(3, 500)).doOnSubscribe {
                // doOnSubscribe sits below retryWhen, so this logs once per chunk and not once per
                // retry.
                Timber.v("syncing - count=${connections.size} ${connections.map { it.localId }}")
            }

    private fun clean(connections: List<Connection>) = Completable.create { emitter ->
        Realm.getDefaultInstance().executeTransactionAndClose { realm ->
            val results = realm.connections.localIds(connections.map { it.localId })
                .status(Connection.Status.DISCONNECTED).findAll()
            // Only the DISCONNECTED rows of the sent chunk are removed. CONNECTED rows stay and
            // are uploaded again on the next run.
            Timber.v("deleting - count=${results.size} ${results.map { it.localId }}")
            results.deleteAllFromRealm()
        }
        emitter.onComplete()
    }

    companion object {
        private const val SYNC_LIMIT = 10

        // 3 is the job id of this service
        fun start(context: Context) =
            JobIntentService.enqueueWork(context, SyncConnectionsService::class.java, CompletableIntentService.JOB_SYNC_CONNECTIONS_ID, Intent())
    }
}
