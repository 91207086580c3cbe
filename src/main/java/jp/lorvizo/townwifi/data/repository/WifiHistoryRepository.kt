/*
 * Passes inserts, reads and time-based deletions of Wi-Fi connection history to
 * WifiHistoryDataSource, with no filtering or state here.
 */
package jp.lorvizo.townwifi.data.repository

import jp.lorvizo.townwifi.data.source.WifiHistoryDataSource
import jp.lorvizo.townwifi.model.realm.WifiHistory
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime
import javax.inject.Inject

/**
 * Wi-Fiの接続履歴に関するリポジトリ
 */
class WifiHistoryRepository @Inject constructor(
    private val dataSource: WifiHistoryDataSource,
) {

    /**
     * 履歴を挿入します
     */
    suspend fun insert(history: WifiHistory) {
        dataSource.insert(history)
    }

    /**
     * Emits the full history list from the data source as it changes.
     */
    fun getAllFlow(): Flow<List<WifiHistory>> = dataSource.getAllFlow()

    /**
     * 履歴を削除します
     */
    suspend fun deleteBefore(expiry: DateTime) {
        // The cutoff time is passed through unchanged, and the data source chooses which records
        // to remove.
        dataSource.deleteBefore(expiry)
    }

}
