/*
 * Exposes Wi-Fi connection state from two system broadcasts as shared flows, and offers direct
 * lookups of the current connection. On each network-state broadcast, the connection flow calls
 * back into getConnectingOrConnectedInfo, drops consecutive equal values and shares one upstream
 * collection across subscribers in the injected scope.
 */
package jp.lorvizo.townwifi.data.source

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.systemBroadcastFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn

/**
 * Both flows collect upstream only while they have at least one subscriber and stop as soon as the
 * last one leaves. They have no replay, so a late subscriber waits for the next broadcast.
 */
class WifiInfoDataSource @Inject constructor(
    @ApplicationContext
    private val context: Context,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * ネットワーク状態が変わるたびに接続中または接続済みのWifiInfoを流す
     */
    val connectingOrConnectedInfoFlow: SharedFlow<WifiInfo?> = context.systemBroadcastFlow(
        IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION),
    ).connectingOrConnectedInfoFlow(
        source = this,
    ).distinctUntilChanged().shareIn(
        scope = coroutineScope,
        started = SharingStarted.WhileSubscribed(
            stopTimeoutMillis = 0,
        ),
    )

    /**
     * 提案したネットワークへの接続後ブロードキャストを受けるたびにtrueを流す
     */
    val isSuggestedFlow: SharedFlow<Boolean> = context.systemBroadcastFlow(
        IntentFilter(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION),
    ).isSuggestedFlow().shareIn(
        scope = coroutineScope,
        started = SharingStarted.WhileSubscribed(
            stopTimeoutMillis = 0,
        ),
    )

    /**
     * Returns the current connection only if its supplicant state counts as connecting or
     * completed and it has a BSSID. Otherwise it returns null.
     */
    fun getConnectingOrConnectedInfo(): WifiInfo? {
        return context.wifiManager.connectionInfo!!.takeIf { info ->
            info.isConnectingOrConnected()
        }?.takeIf { info ->
            info.bssid != null
        }
    }

    /**
     * Stricter than getConnectingOrConnectedInfo because only COMPLETED counts. A network still in
     * a handshake yields null.
     */
    fun getConnectedInfo(): WifiInfo? {
        return context.wifiManager.connectionInfo!!.takeIf { info ->
            info.isConnected()
        }?.takeIf { info ->
            info.bssid != null
        }
    }
}
