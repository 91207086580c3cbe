/*
 * Wraps an Intent flow so that each Intent passes through ConnectingOrConnectedInfoCollector and
 * becomes one WifiInfo? value.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Intent
import android.net.wifi.WifiInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConnectingOrConnectedInfoFlow(
    private val flow: Flow<Intent>,
    private val source: WifiInfoDataSource,
) : Flow<WifiInfo?> {
    /**
     * Each collect starts a new collection of the upstream flow, with its own wrapper collector.
     */
    override suspend fun collect(collector: FlowCollector<WifiInfo?>) {
        flow.collect(ConnectingOrConnectedInfoCollector(collector = collector, source = source))
    }
}

/**
 * WifiInfoDataSource uses this to build its shared connection flow.
 */
internal fun Flow<Intent>.connectingOrConnectedInfoFlow(source: WifiInfoDataSource): Flow<WifiInfo?> {
    return ConnectingOrConnectedInfoFlow(flow = this, source = source)
}
