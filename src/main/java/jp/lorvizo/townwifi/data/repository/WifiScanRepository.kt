/*
 * A singleton that re-exposes the scan data source's two flows: a StateFlow holding the latest
 * scan results and a SharedFlow emitting each updated result list.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.wifi.ScanResult
import jp.lorvizo.townwifi.data.source.WifiScanDataSource
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WifiScanRepository @Inject constructor(
    dataSource: WifiScanDataSource
) {
    val latestScanResultsFlow: StateFlow<List<ScanResult>> = dataSource.latestScanResultsFlow

    val updatedScanResultsFlow: SharedFlow<List<ScanResult>> = dataSource.updatedScanResultsFlow
}
