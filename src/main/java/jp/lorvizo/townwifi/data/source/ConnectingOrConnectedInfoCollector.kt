/*
 * Turns each received broadcast Intent into a fresh connection lookup; the Intent's own contents
 * are never read.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Intent
import android.net.wifi.WifiInfo
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectingOrConnectedInfoCollector(
    private val collector: FlowCollector<WifiInfo?>,
    private val source: WifiInfoDataSource,
) : FlowCollector<Intent> {
    override suspend fun emit(value: Intent) {
        // Emits null when nothing is connecting or connected.
        collector.emit(source.getConnectingOrConnectedInfo())
    }
}
