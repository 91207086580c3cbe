/*
 * Watches the signal strength of one connected Wi‑Fi network and tells a listener whenever it
 * falls below a stored threshold. start and stop only post messages, so all state changes run in
 * handleMessage on this handler's looper. Once started, a broadcast receiver and a
 * self-rescheduling delayed message both trigger polls. Polling ends when the connection
 * disappears or changes SSID, or when monitoring is switched off.
 */
package jp.lorvizo.townwifi.captive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Message

import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.view.NetworkOverlay

import timber.log.Timber

class SignalMonitor(
  private val context: Context,
  private val listener: Listener
) : Handler() {

  interface Listener {
    fun onSignalWeakened(wifiInfo: WifiInfo)
  }

  private val receiver = SignalReceiver()
  private var isStarted = false
  private lateinit var subject: WifiInfo

  fun start(wifiInfo: WifiInfo) {
    sendMessage(obtainMessage(CMD_START_POLLING, wifiInfo))
  }

  fun stop() {
    sendMessage(obtainMessage(CMD_STOP_POLLING))
  }

  override fun handleMessage(msg: Message) {
    when (msg.what) {
      CMD_START_POLLING -> {
        // Duplicate starts are ignored, and a message whose obj is not a WifiInfo leaves the
        // monitor stopped.
        if (!isStarted && isEnabled) {
          startPolling(msg.obj as? WifiInfo ?: return)
          isStarted = true
        }
      }
      CMD_POLL_SIGNAL -> {
        // The else pairs with the isEnabled check, so a started monitor whose setting was switched
        // off unregisters on its next poll, while polls arriving after a stop do nothing.
        if (isStarted) if (isEnabled) pollSignal(msg.obj as? String ?: return)
        else {
          stopPolling()
          isStarted = false
        }
      }
      CMD_STOP_POLLING -> if (isStarted) {
        stopPolling()
        isStarted = false
      }
    }
  }

  private fun startPolling(wifiInfo: WifiInfo) {
    subject = wifiInfo
    AppLogger.d(TAG) { "startPolling - ${subject.normalizedSsid} ${subject.bssid}" }
    val filter = IntentFilter().apply {
      addAction(WifiManager.RSSI_CHANGED_ACTION)
      addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
      addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
    }
    context.registerReceiver(receiver, filter)
    sendMessage(obtainMessage(CMD_POLL_SIGNAL, "initial"))
  }

  private fun pollSignal(source: String) {
    val connectionInfo = context.wifiManager.connectionInfo
    // stop() only posts CMD_STOP_POLLING, and returning here without rescheduling ends the poll
    // loop.
    if (connectionInfo == null || connectionInfo.ssid != subject.ssid) {
      stop()
      return
    }

    // A reading of -127 skips the check for this round, but the next poll is still scheduled.
    if (connectionInfo.rssi != INVALID_RSSI) {
      if (connectionInfo.bssid != subject.bssid) {
        AppLogger.d(TAG) { "bssid changed -> ${connectionInfo.bssid}" }
        // Same SSID on a different access point: follow the new BSSID instead of stopping.
        subject = connectionInfo
      }
      checkVital(source, connectionInfo)
    }

    sendMessageDelayed(obtainMessage(CMD_POLL_SIGNAL, "polling"), POLL_INTERVAL_IN_MILLIS)
  }

  private fun stopPolling() {
    AppLogger.d(TAG) { "stopPolling - ${subject.normalizedSsid}" }
    context.unregisterReceiver(receiver)
  }

  private fun checkVital(source: String, wifiInfo: WifiInfo) {
    val threshold = Prefs.signalThreshold.get(RSSI_THRESHOLD_DEFAULT)
    Timber.v("checking vital - rssi=${wifiInfo.rssi}, threshold=$threshold from '$source'")

    // With the default of -82, a reading of -84 is reported as weak while -82 is not, and the
    // listener is called again on every poll that stays weak.
    if (wifiInfo.rssi < threshold) {
      AppLogger.w(TAG) { "too weak - ${wifiInfo.rssi}dBm/${wifiInfo.linkSpeed}Mbps" }
      listener.onSignalWeakened(wifiInfo)
    }

    NetworkOverlay.notifyStateChanged(context)
  }

  private val isEnabled: Boolean
    get() = Prefs.isSignalMonitoringEnabled.get(true)

  private inner class SignalReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      // Collapse pending polls so a burst of broadcasts triggers a single check
      removeMessages(CMD_POLL_SIGNAL)
      // This also drops the pending delayed poll, and the immediate poll schedules the next one.
      // The label is the action's last dot segment, such as RSSI_CHANGED.
      sendMessage(obtainMessage(CMD_POLL_SIGNAL, intent?.action?.split(".")?.last() ?: "receiver"))
    }
  }

  companion object {
    private const val TAG = "SignalMonitor"
    private const val POLL_INTERVAL_IN_MILLIS = 3000L

    private const val CMD_START_POLLING = 1
    private const val CMD_POLL_SIGNAL = 2
    private const val CMD_STOP_POLLING = 3

    private const val INVALID_RSSI = -127
    const val RSSI_THRESHOLD_DEFAULT = -82
    const val RSSI_THRESHOLD_MIN = -85
    const val RSSI_THRESHOLD_MAX = -75
  }
}
