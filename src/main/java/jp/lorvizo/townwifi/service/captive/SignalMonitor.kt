/*
 * Watches the signal strength of one Wi-Fi network and calls the listener when its RSSI falls
 * below the user's configured threshold. All state changes run in handleMessage on the looper of
 * the thread that built the object, and start and stop only post messages, so callers on other
 * threads never touch the fields. Polling begins with a start message, registers a broadcast
 * receiver and then reschedules itself every 3 seconds. Wi-Fi broadcasts replace the pending
 * delayed poll with an immediate one. Polling ends on an explicit stop, on a switch to another
 * network, or when monitoring is turned off in settings.
 */
package jp.lorvizo.townwifi.service.captive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message

import jp.lorvizo.townwifi.data.repository.WifiSettingsRepository
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.wifiNetwork
import jp.lorvizo.townwifi.extensions.registerSystemReceiver
import jp.lorvizo.townwifi.model.WifiNetwork

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

import timber.log.Timber

/**
 * Binds to Looper.myLooper(), so construction throws on a thread that has no looper.
 */
class SignalMonitor(
    private val context: Context,
    private val listener: Listener,
) : Handler(Looper.myLooper()!!) {
    private val settingsRepository by lazy { WifiSettingsRepository.get(context) }

    private val receiver = SignalReceiver()
    /**
     * Assigned in startPolling before any poll or stop can read it, because both run only when
     * isStarted is true.
     */
    private lateinit var subject: WifiNetwork
    /**
     * Guards against registering the receiver twice or unregistering it when it was never
     * registered.
     */
    private var isStarted = false

    fun start(wifiNetwork: WifiNetwork) {
        sendMessage(obtainMessage(CMD_START_POLLING, wifiNetwork))
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            CMD_START_POLLING -> {
                if (isStarted) return
                // Blocks the looper thread while it reads the current setting from the flow.
                val isEnabled = runBlocking { isEnabled() }
                if (!isEnabled) return

                val target = msg.obj as? WifiNetwork
                target?.let {
                    startPolling(it)
                    isStarted = true
                }
            }
            CMD_POLL_SIGNAL -> {
                // Polls still queued after a stop are dropped here. If monitoring is turned off
                // mid-session, the next poll tears the session down.
                if (isStarted) {
                    val isEnabled = runBlocking { isEnabled() }
                    if (isEnabled) {
                        val reason = msg.obj as? String
                        reason?.let { pollSignal(it) }
                    } else {
                        stopPolling()
                        isStarted = false
                    }
                }
            }
            CMD_STOP_POLLING -> {
                if (isStarted) {
                    stopPolling()
                    isStarted = false
                }
            }
        }
    }

    fun stop() {
        sendMessage(obtainMessage(CMD_STOP_POLLING))
    }

    private fun startPolling(subject: WifiNetwork) {
        this.subject = subject
        Timber.d("startPolling - ${this.subject.ssid} ${this.subject.bssid}")
        val filter = IntentFilter()
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        context.registerSystemReceiver(receiver, filter)

        // Checks the signal right away instead of waiting for the first broadcast.
        sendMessage(obtainMessage(CMD_POLL_SIGNAL, "initial"))
    }

    private fun pollSignal(reason: String) {
        val wifiManager = context.wifiManager
        val wifi = wifiManager.wifiNetwork
        val wifiRssi = wifi?.rssi
        // Leaving the subject network, or having no Wi-Fi at all, ends monitoring through a posted
        // stop message rather than stopping directly.
        if (wifi != null && wifi.isSameNetwork(subject)) {
            // A reading of -127 skips the threshold check, but the 3-second reschedule below still
            // happens.
            if (wifiRssi != INVALID_RSSI) {
                checkVital(reason, wifi)
            }
            sendMessageDelayed(obtainMessage(CMD_POLL_SIGNAL, "polling"), 3000L)
        } else {
            stop()
        }
    }

    private fun stopPolling() {
        Timber.d("stopPolling - ${subject.ssid} ${subject.bssid}")
        context.unregisterReceiver(receiver)
    }

    private fun checkVital(reason: String, wifi: WifiNetwork) {
        val threshold = runBlocking { settingsRepository.getSignalThreshold() }
        Timber.v("checking vital - rssi=${wifi.rssi}, threshold=$threshold from '$reason'")
        // A null threshold disables alerts. With rssi -85 and threshold -82 the listener fires,
        // and it fires again on every poll while the signal stays that weak.
        if (threshold != null && wifi.rssi < threshold) {
            Timber.w("too weak - ${wifi.rssi}dBm")
            listener.onSignalWeakened(wifi)
        }
    }

    private suspend fun isEnabled() =
        settingsRepository.isSignalMonitoringEnabledFlow.first()

    interface Listener {
        fun onSignalWeakened(wifiNetwork: WifiNetwork)
    }

    private inner class SignalReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Uses the last dotted segment of the action as the log reason, for example
            // "RSSI_CHANGED". It falls back to "receiver" when the intent or its action is null.
            val reason = intent?.action?.split(".")?.last() ?: "receiver"
            // Drops the pending delayed poll so this immediate poll replaces it and only one
            // 3-second chain keeps running.
            removeMessages(CMD_POLL_SIGNAL)
            sendMessage(obtainMessage(CMD_POLL_SIGNAL, reason))
        }
    }

    companion object {
        const val RSSI_THRESHOLD_DEFAULT = -82
        const val RSSI_THRESHOLD_MIN = -85
        const val RSSI_THRESHOLD_MAX = -75

        private const val CMD_START_POLLING = 1
        private const val CMD_POLL_SIGNAL = 2
        private const val CMD_STOP_POLLING = 3

        private const val INVALID_RSSI = -127
    }
}
