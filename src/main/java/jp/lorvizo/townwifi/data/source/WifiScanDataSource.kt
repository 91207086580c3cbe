/*
 * Turns the system broadcast that scan results are available into flows of Wi-Fi scan results.
 * Each broadcast yields its updated flag, and an extra true is emitted when collection starts. The
 * current results from the Wi-Fi manager are paired with that flag in a shared flow that replays
 * the last pair. Two public flows derive from it: a state flow holding the latest list, starting
 * empty, and a shared flow that passes a list only when the flag is true. Null result lists are
 * skipped, and the broadcast is collected only while some flow has a subscriber.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.extensions.safeScanResults
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.systemBroadcastFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

// システムのスキャン結果をラップするデータソースです。
@Singleton
class WifiScanDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
    coroutineScope: CoroutineScope
) {
    /**
     * A broadcast without the updated extra reads as false. Its results still refresh the
     * latest-results flow but are filtered out of the updated-results flow.
     */
    companion object {
        // スキャン結果が更新されたかどうかを確認
        private fun Intent.isScanResultsUpdated(): Boolean =
            getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
    }

    // 最新のスキャン結果の生フローです。結果が変わらない場合も含む。購読開始時に現在の結果を発行。
    private val scanResultsFlow = context
        .systemBroadcastFlow(IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        .map { intent -> intent.isScanResultsUpdated() }
        .onStart { emit(true) } // 購読開始時に現在の結果を発行
        .map { isUpdated -> context.wifiManager.safeScanResults to isUpdated }
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)

    // 最新のスキャン結果のフローです。
    val latestScanResultsFlow: StateFlow<List<ScanResult>> = scanResultsFlow
        .mapNotNull { (results, _) -> results }
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), emptyList())

    // スキャン結果が実際に更新された時のみ結果を発行するフローです。
    val updatedScanResultsFlow: SharedFlow<List<ScanResult>> = scanResultsFlow
        .filter { (_, isUpdated) -> isUpdated }
        .mapNotNull { (results, _) -> results }
        .shareIn(coroutineScope, SharingStarted.WhileSubscribed(), 1)

}
