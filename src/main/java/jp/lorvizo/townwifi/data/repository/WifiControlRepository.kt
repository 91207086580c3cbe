/*
 * Sends Wi-Fi control queries and changes straight to WifiControlDataSource and keeps no state or
 * cache of its own.
 */
package jp.lorvizo.townwifi.data.repository

import jp.lorvizo.townwifi.data.source.WifiControlDataSource
import jp.lorvizo.townwifi.model.realm.WifiControl
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class WifiControlRepository @Inject constructor(
    private val dataSource: WifiControlDataSource,
) {

    /**
     * Emits lists of the control records for the given SSIDs and forwards the set unchanged.
     */
    fun getBySsidsFlow(ssids: Set<String>): Flow<List<WifiControl>> = dataSource.getBySsidsFlow(ssids)

    /**
     * 自動認証が有効であるか否かを取得します
     */
    suspend fun isAutoAuthenticationEnabled(ssid: String): Boolean = dataSource.isAutoAuthenticationEnabled(ssid)

    /**
     * Wi-Fi制御対象の接続可否を設定します
     */
    suspend fun makeConnectable(ssids: Set<String>) {
        // Takes a set of SSIDs, so each SSID is passed at most once.
        dataSource.makeConnectable(ssids)
    }

    /**
     * Wi-Fi制御の指定ない項目を削除します
     */
    suspend fun deleteDefaultControlType() {
        dataSource.deleteDefaultControlType()
    }

}
