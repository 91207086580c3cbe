/*
 * Keeps the local Realm store of wifis in step with WifiWebservice. The all method fetches
 * records, put applies a batch in one Realm transaction, and preferences hold the last synced-at
 * date and a success history of wifi ids. Within put, a record with deletedAt removes the stored
 * row along with its access points, histories and linked WifiControl rows. Other records get their
 * tags linked and are then upserted.
 */
package jp.lorvizo.townwifi.data.repository

import io.realm.Realm
import io.realm.RealmList
import jp.lorvizo.townwifi.data.network.webservice.WifiWebservice
import jp.lorvizo.townwifi.data.prefs.AbstractPreferences
import jp.lorvizo.townwifi.data.prefs.AppPreferences
import jp.lorvizo.townwifi.data.prefs.AbstractPreferences.Companion.add
import jp.lorvizo.townwifi.data.prefs.contains
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.model.realm.Tag
import jp.lorvizo.townwifi.model.realm.Tag.Companion.getTags
import jp.lorvizo.townwifi.model.realm.Tag.Companion.ids
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.model.realm.Wifi.Companion.id
import jp.lorvizo.townwifi.model.realm.Wifi.Companion.wifis
import jp.lorvizo.townwifi.model.realm.WifiControl.Companion.ssids
import jp.lorvizo.townwifi.model.realm.WifiControl.Companion.wifiControls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class WifiRepository @Inject constructor(
    private val webservice: WifiWebservice,
    private val prefs: AppPreferences,
) {
    suspend fun all(since: Long?) = webservice.all(since)

    suspend fun hasSyncedAt() = prefs.wifisSyncedAt.exists()

    suspend fun getSyncedAt(): Date? = prefs.wifisSyncedAt.first()

    suspend fun putSyncedAt(syncedAt: Date) {
        prefs.wifisSyncedAt.set(syncedAt)
    }

    suspend fun isInSuccessHistory(wifiId: Int) = prefs.wifiHistory.contains(wifiId)

    suspend fun addToSuccessHistory(wifiId: Int) = prefs.wifiHistory.add(wifiId)

    suspend fun put(wifis: List<Wifi>) {
        withContext(Dispatchers.IO) {
            val startedAt = System.currentTimeMillis()

            RealmHelper.getInstance().executeTransactionAndClose { realm ->
                for (wifi in wifis) {
                    // This is the stored row with the same id, looked up before the branch. It is
                    // null for a wifi not yet stored, so every ?. below does nothing for it.
                    val deletedWifi = realm.wifis.id(wifi.id).findFirst()

                    // 既存の参加情報を一旦削除
                    deletedWifi?.accessPoints?.deleteAllFromRealm()

                    // 削除された場合は諸々と一緒に消しておく
                    if (wifi.deletedAt != null) {
                        // A deleted wifi that was never stored is skipped, so nothing is inserted
                        // for it.
                        deletedWifi?.let {
                            // 接続した履歴も削除
                            it.histories?.deleteAllFromRealm()
                            // SSIDに紐づくWifiControlも削除
                            realm.wifiControls.ssids(it.ssids).findAll().deleteAllFromRealm()
                            // 最後にWifi自体を削除
                            it.deleteFromRealm()
                        }
                    } else {
                        // Tags are set on the input object before copyToRealmOrUpdate so that the
                        // copy it stores carries them.
                        assignTags(realm, wifi)
                        insertOrUpdateWifi(realm, wifi)
                    }
                }
            }

            // The timing covers the whole transaction for the batch.
            Timber.d("takes ${System.currentTimeMillis() - startedAt}ms")
        }
    }

    suspend fun getMaxUpdatedSeconds(): Long? {
        return withContext(Dispatchers.IO) {
            // use closes the Realm instance after the read. maximumDate gives null when no stored
            // wifi has an updatedAt, for example an empty table, so the result is null. Otherwise
            // milliseconds are divided by 1000 with truncation, so 1234567 ms becomes 1234 s.
            RealmHelper.getInstance().use { realm ->
                realm.wifis.maximumDate("updatedAt")?.time?.div(1000L)
            }
        }
    }

    /**
     * wifiのtagIdsに対応するTagをwifi.tagsにセットする
     */
    private fun assignTags(realm: Realm, wifi: Wifi) {
        // Empty tagIds leave wifi.tags as it was. Ids with no matching Tag are simply absent from
        // the list.
        if (wifi.tagIds.isNotEmpty()) {
            val tags = realm.getTags().ids(wifi.tagIds)
            wifi.tags = RealmList(*tags.findAll().toTypedArray())
        }
    }

    /**
     * 既存のWifiがあれば更新、なければ新規追加し、AccessPointの参照先を更新する
     */
    private fun insertOrUpdateWifi(realm: Realm, wifi: Wifi) {
        // The returned object is the managed copy. Access points are pointed back to it rather
        // than to the unmanaged input.
        val upToDateWifi = realm.copyToRealmOrUpdate(wifi)
        upToDateWifi.accessPoints?.forEach {
            it.wifi = upToDateWifi
        }
    }
}
