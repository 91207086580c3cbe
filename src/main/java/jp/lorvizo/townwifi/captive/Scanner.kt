/*
 * Listens for Wi-Fi scan results and, after each updated scan, matches the device's saved Wi-Fi
 * configurations against access points stored in Realm, on the captive service's handler thread.
 * For a scanned SSID that has a connectable access point but no saved configuration, it adds a
 * configuration with the scan's security and the decrypted password. It then enables the collected
 * network ids, unless a connection is in progress, an unsupported saved network is in range, or
 * the id belongs to the network disconnected within the last minute. After each update it sends
 * ACTION_UPDATED as a local broadcast.
 */
package jp.lorvizo.townwifi.captive

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.realm.Realm
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.safeScanResults
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.security
import jp.lorvizo.townwifi.extensions.setSecurity
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.AccessPoint
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister
import jp.lorvizo.townwifi.util.TokenEncryptor
import jp.lorvizo.townwifi.wifi.WifiNetwork
import jp.lorvizo.townwifi.wifi.WifiService
import timber.log.Timber

class Scanner(private val captive: CaptiveService) {
  private inner class ScanResultsReceiver : AbstractReceiver() {
    private val intentFilter: IntentFilter = IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)

    private val localIntentFilter: IntentFilter

    init {
      this.localIntentFilter = IntentFilter().apply {
        addAction(WifiService.ACTION_ASSOCIATED)
        addAction(WifiService.ACTION_DISCONNECTED)
      }
    }

    override fun getIntentFilter() = intentFilter

    override fun getLocalIntentFilter() = localIntentFilter

    override fun onReceive(
      context: Context,
      intent: Intent
    ) {
      Timber.v("receive - ${intent.action} updated=${isScanResultsUpdated(intent)}")

      // The associated and disconnected local actions reach this method but are only logged; only
      // an updated scan triggers reconciliation.
      if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION &&
        isScanResultsUpdated(intent)
      ) {
        onScanResultsUpdated()
      }
    }
  }

  /**
   * Stores the elapsed-realtime clock when it is created. For example, created at 1,000,000 ms, it
   * is still unexpired at 1,060,000 ms (a difference of exactly 60,000) and expired at 1,061,000
   * ms.
   */
  private class LastNetwork(val networkId: Int) {
    private val disconnectedAt = SystemClock.elapsedRealtime()

    fun isExpired(): Boolean = (SystemClock.elapsedRealtime() - disconnectedAt) > EXPIRY

    companion object {
      private const val EXPIRY: Long = 60000
    }
  }

  private val scanResultsReceiver = ScanResultsReceiver()

  private val wifiManager: WifiManager by lazy { captive.wifiManager }

  private val localBroadcastManager: LocalBroadcastManager by lazy { LocalBroadcastManager.getInstance(captive) }

  /**
   * This counts as connecting when the captive service holds a connection or request. Otherwise it
   * counts as connecting when Wi-Fi reports a network id other than -1.
   */
  private fun isConnecting(): Boolean {
    val connection = captive.connection

    return if (connection == null && captive.request == null) {
      wifiManager.connectionInfo.let { it != null && it.networkId != -1 }
    } else {
      true
    }
  }

  private var lastNetwork: LastNetwork? = null

  fun start() {
    register(captive, scanResultsReceiver)
  }

  fun stop() {
    unregister(captive, scanResultsReceiver)
  }

  fun setLastNetwork(networkId: Int) {
    lastNetwork = LastNetwork(networkId)
  }

  fun adjustWifiConfigurations() {
    captive.runOnHandlerThread {
      RealmHelper.getInstance().use {
        adjustWifiConfigurations(
          it,
          getAvailableScanResults()
        )
      }
    }
  }

  private fun onScanResultsUpdated() {
    // The scan results are read before posting, so the handler thread works on this snapshot.
    val scanResults = getAvailableScanResults()

    captive.runOnHandlerThread {
      RealmHelper.getInstance().use { adjustWifiConfigurations(it, scanResults) }

      localBroadcastManager.sendBroadcast(Intent(ACTION_UPDATED))
    }
  }

  /**
   * A null result list becomes empty. Entries with a null or empty SSID are dropped.
   */
  private fun getAvailableScanResults() = wifiManager.safeScanResults
    .orEmpty()
    .filter { it.SSID?.isNotEmpty() == true }

  private fun adjustWifiConfigurations(
    realm: Realm,
    scanResults: List<ScanResult>
  ) {
    // Configurations are grouped by normalized SSID so that a raw scan SSID can look them up.
    val configurationMap = wifiManager.safeConfiguredNetworks
      ?.groupBy { it.normalizedSsid }
      .orEmpty()
    // Records SSIDs already handled, so several scan results with the same SSID are processed
    // once.
    val savedConfigurations = mutableSetOf<String>()
    val enabledConfigurations = mutableSetOf<Int>()
    // SSIDs returned by findFamima are skipped entirely: no configuration is created for them and
    // none is enabled.
    val connectableSsids = AccessPoint.findFamima(realm)
      .mapNotNull { it.ssid }
      .toSet()
    var hasUnsupported = false

    for (scanResult in scanResults) {
      val ssid = scanResult.SSID

      if (!savedConfigurations.contains(ssid)) {
        if (!connectableSsids.contains(ssid)) {
          val ap = AccessPoint.findConnectableBySsid(realm, ssid)
          val configurations = configurationMap[ssid].orEmpty().toMutableSet()

          // A configuration is created only when none exists for the SSID. The id returned by
          // addNetwork is kept, so the new configuration is enabled below.
          if (ap != null && configurations.isEmpty()) {
            Timber.i("creating configuration - ssid=${ssid}")

            val configuration = WifiConfiguration()
            configuration.normalizedSsid = ssid
            configuration.setSecurity(
              scanResult.security,
              ap.password?.let { TokenEncryptor.decrypt(it) })
            configuration.networkId = wifiManager.addNetwork(configuration)
            configurations.add(configuration)
          }

          // A saved network with no connectable access point that is not a carrier SSID blocks the
          // enabling step for the whole scan.
          if (ap == null && !WifiNetwork.CARRIER_SSIDS.contains(ssid) && configurations.isNotEmpty()) {
            Timber.v("unsupported network found - ssid=${ssid}")
            hasUnsupported = true
          }

          // Ids of both existing and newly created configurations are collected.
          configurations.map { it.networkId }.let(enabledConfigurations::addAll)
        }

        savedConfigurations.add(ssid)
      }
    }

    if (!isConnecting() && !hasUnsupported) {
      // The recently disconnected network is not re-enabled until it expires
      val lastNetwork = lastNetwork?.takeIf { !it.isExpired() }

      for (networkId in enabledConfigurations) {
        if (lastNetwork?.networkId == networkId) {
          Timber.v("skip network - id=$networkId")

          continue
        }

        Timber.v("enable network - id=$networkId")
        // Passing false enables the network without disabling the others.
        wifiManager.enableNetwork(networkId, false)
      }
    }
  }

  private fun isScanResultsUpdated(intent: Intent): Boolean {
    // Before Android M, the updated extra does not exist, so every scan broadcast is treated as
    // updated.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
    } else {
      true
    }
  }

  companion object {
    private val PREFIX = Scanner::class.java.canonicalName

    val ACTION_UPDATED = "$PREFIX.updated"
  }
}
