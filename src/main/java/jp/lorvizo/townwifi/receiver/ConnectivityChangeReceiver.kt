/*
 * Passes Wi-Fi scan and connection events, received only as local broadcasts, on to
 * AnalysisHelper, building a new helper for each broadcast. A scan update calls firstSetting. A
 * connect calls registerIfChangeNetwork with the new SSID and false, and a disconnect calls it
 * with an empty SSID and true.
 */
package jp.lorvizo.townwifi.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import jp.lorvizo.townwifi.domain.manager.AnalysisHelper
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.service.WifiService

/**
 * Networkの状態が変更された時に呼ばれるイベントハンドラ
 */
class ConnectivityChangeReceiver : AbstractReceiver() {
    override val localIntentFilter: IntentFilter = IntentFilter().apply {
        // The scan action is written as a literal string, so the sender must broadcast exactly
        // this text.
        addAction("jp.lorvizo.townwifi.service.WifiScanService.updated")
        addAction(WifiService.ACTION_CONNECTED)
        addAction(WifiService.ACTION_DISCONNECTED)
    }

    override fun onReceive(context: Context, intent: Intent) {
        handleForAnalysis(context, intent)
    }

    private fun handleForAnalysis(context: Context, intent: Intent) {
        when (intent.action) {
            "jp.lorvizo.townwifi.service.WifiScanService.updated" -> {
                AnalysisHelper(context).firstSetting()
            }
            WifiService.ACTION_CONNECTED -> {
                // A connect broadcast without the connection extra is ignored.
                intent.getConnection()?.also { connection ->
                    AnalysisHelper(context).registerIfChangeNetwork(connection.network.ssid, false)
                }
            }
            WifiService.ACTION_DISCONNECTED -> {
                AnalysisHelper(context).registerIfChangeNetwork("", true)
            }
        }
    }

    /**
     * Reads the same "connection" extra that CaptiveNotificationActionReceiver reads, choosing the
     * typed API 33 overload or the deprecated one by SDK level.
     */
    private fun Intent.getConnection() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelableExtra("connection", WifiConnection::class.java)
        } else {
            @Suppress("DEPRECATION")
            getParcelableExtra<WifiConnection>("connection")
        }
}
