/*
 * Stores, streams and prunes Wi-Fi history records in Realm. Writes and deletes run as
 * transactions on the IO dispatcher, while reads stream records sorted newest first.
 */
package jp.lorvizo.townwifi.data.source

import io.realm.Sort
import io.realm.kotlin.toFlow
import javax.inject.Inject
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.copyFromRealm
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.realm.Wifi.Companion.wifis
import jp.lorvizo.townwifi.model.realm.WifiHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.joda.time.DateTime

class WifiHistoryDataSource @Inject constructor() {

    suspend fun insert(history: WifiHistory) = withContext(Dispatchers.IO) {
        RealmHelper.instance.executeTransactionAndClose { realm ->
            history.wifi?.let { w ->
                 realm.wifis.equalTo("id", w.id).findFirst()?.let {
                     realm.insert(WifiHistory(history.ssid, it, history.createdAt))
                 }
             }
        }
    }

    fun getAllFlow(): Flow<List<WifiHistory>> = flow {
        // The instance stays open while the flow is collected, because emitAll suspends inside use
        // until collection ends.
        RealmHelper.instance.use {
            it.where(WifiHistory::class.java)
                    .sort("createdAt", Sort.DESCENDING)
                    .findAllAsync()
                    .toFlow()
                    .map { results -> results.copyFromRealm(it) }
                    .also { historyFlow -> emitAll(historyFlow) }
        }
    }

    suspend fun deleteBefore(expiry: DateTime) = withContext(Dispatchers.IO) {
        RealmHelper.instance.executeTransactionAndClose {
            // lessThan is strict, so a record created exactly at expiry is kept.
            it.where(WifiHistory::class.java)
                    .lessThan("createdAt", expiry.toDate())
                    .findAll().deleteAllFromRealm()
        }
    }

}
