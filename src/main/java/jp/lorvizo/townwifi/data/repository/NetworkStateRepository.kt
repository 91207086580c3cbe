/*
 * Passes the data source's Wi-Fi and cellular network-state flows straight through, as one shared
 * singleton.
 */
package jp.lorvizo.townwifi.data.repository

import javax.inject.Inject
import javax.inject.Singleton

import jp.lorvizo.townwifi.data.source.NetworkStateDataSource
import jp.lorvizo.townwifi.model.NetworkState

import kotlinx.coroutines.flow.Flow

@Singleton
class NetworkStateRepository @Inject constructor(
    private val dataSource: NetworkStateDataSource
) {
    /**
     * Each property is a getter, so every access reads the data source's flow again rather than a
     * cached reference.
     */
    val hasWifiTransportFlow: Flow<Boolean> get() = dataSource.hasWifiTransportFlow
    val wifiNetworkStateFlow: Flow<NetworkState> get() = dataSource.wifiNetworkStateFlow
    val cellularNetworkStateFlow: Flow<NetworkState> get() = dataSource.cellularNetworkStateFlow
}
