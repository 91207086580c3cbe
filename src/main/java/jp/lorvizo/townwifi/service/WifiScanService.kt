/*
 * Keeps the platform's Wi-Fi network suggestions in step with nearby networks that the local Realm
 * store knows how to join. While the service is at least STARTED, it merges two sources of scan
 * results: fresh scans from the scan repository, and the current results read each time Wi-Fi
 * reports enabled. Each non-empty batch becomes one suggestion per strong-enough SSID that has a
 * stored access point. The suggestions are added, then a local broadcast tells listeners to
 * refresh.
 */
package jp.lorvizo.townwifi.service

import android.content.Intent
import android.net.wifi.ScanResult

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import dagger.hilt.android.AndroidEntryPoint

import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.WifiScanRepository
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.safeScanResults
import jp.lorvizo.townwifi.extensions.security
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.model.SuggestionCompat
import jp.lorvizo.townwifi.model.realm.AccessPoint
import jp.lorvizo.townwifi.util.TokenEncryptor

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

import timber.log.Timber

import javax.inject.Inject

@AndroidEntryPoint(LifecycleService::class)
class WifiScanService : Hilt_WifiScanService() {

    companion object {
        @Deprecated("USE WifiScanProvider INSTEAD OF LOCAL BROADCAST")
        const val ACTION_UPDATED = "jp.lorvizo.townwifi.service.WifiScanService.updated"

        /**
         * Signal floor in dBm, so a result at -75 is ignored while one at -70 is kept.
         */
        private const val MIN_RSSI = -70
    }

    @Inject
    lateinit var wifiAvailabilityRepository: WifiAvailabilityRepository

    @Inject
    lateinit var wifiScanRepository: WifiScanRepository

    override fun onCreate() {
        super.onCreate()

        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle falls below STARTED and restarts when it
            // returns, so scans are not processed while the service is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                availableResultsFlow.collect { adjustSuggestions(it) }
            }
        }
    }

    private val availableResultsFlow: Flow<List<ScanResult>> by lazy {
        merge(
            wifiScanRepository.updatedScanResultsFlow,
            wifiAvailabilityRepository.isEnabledFlow().filter { it }.map { wifiManager.safeScanResults }
        )
            .filterAvailable()

    }

    private fun adjustSuggestions(scanResults: List<ScanResult>) {
        Timber.d("adjustSuggestions - ${scanResults.size}")
        val suggestions = RealmHelper.getInstance().use { realm ->
            scanResults.filter { it.level >= MIN_RSSI }
                .groupBy { it.SSID }
                .mapNotNull { (ssid, results) ->
                    val scanResult = results.maxBy { it.level }
                    // SSIDs with no connectable stored access point produce no suggestion.
                    val accessPoint = AccessPoint.findConnectableBySsid(realm, ssid) ?: return@mapNotNull null
                    SuggestionCompat.Builder()
                        .ssid(ssid)
                        .passphrase(accessPoint.password?.let { TokenEncryptor.decrypt(it) })
                        .security(scanResult.security)
                        .build()
                }
        }
        Timber.d("${suggestions.size} / ${scanResults.size} networks are supported")
        suggestionManager.add(suggestions)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(ACTION_UPDATED).setPackage(packageName))
    }

    /**
     * Drops null lists and entries with empty SSIDs, then suppresses lists left empty, so
     * adjustSuggestions only receives batches with at least one named network.
     */
    private fun Flow<List<ScanResult>?>.filterAvailable(): Flow<List<ScanResult>> = this
        .map { results ->
            results?.filter { !(it.SSID.isNullOrEmpty()) }
        }
        .map { results -> results.takeIf { !it.isNullOrEmpty() } }
        .filterNotNull()
}
