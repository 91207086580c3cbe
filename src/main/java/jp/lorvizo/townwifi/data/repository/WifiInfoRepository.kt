/*
 * Passes Wi-Fi connection state straight through from WifiInfoDataSource, offering both flows and
 * one-shot getters for the connecting-or-connected and the connected-only WifiInfo, either of
 * which can be null.
 */
package jp.lorvizo.townwifi.data.repository

import android.net.wifi.WifiInfo
import jp.lorvizo.townwifi.data.source.WifiInfoDataSource
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class WifiInfoRepository @Inject constructor(
    private val dataSource: WifiInfoDataSource,
) {

    val connectingOrConnectedInfoFlow: Flow<WifiInfo?> = dataSource.connectingOrConnectedInfoFlow

    val isSuggestedFlow: Flow<Boolean> = dataSource.isSuggestedFlow

    @Suppress("DEPRECATION")
    fun getConnectingOrConnectedInfo(): WifiInfo? = dataSource.getConnectingOrConnectedInfo()

    @Suppress("DEPRECATION")
    fun getConnectedInfo(): WifiInfo? = dataSource.getConnectedInfo()
}
