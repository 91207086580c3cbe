/*
 * Classifies a WifiInfo by its supplicant state. COMPLETED counts as connected, and five
 * association or handshake states count as connecting.
 */
package jp.lorvizo.townwifi.data.source

import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo

fun WifiInfo.isConnectingOrConnected(): Boolean {
    return isConnecting() || isConnected()
}

/**
 * Any other state, such as DISCONNECTED or SCANNING, counts as neither connecting nor connected.
 */
private fun WifiInfo.isConnecting(): Boolean {
    return setOf(
        SupplicantState.AUTHENTICATING,
        SupplicantState.ASSOCIATING,
        SupplicantState.ASSOCIATED,
        SupplicantState.FOUR_WAY_HANDSHAKE,
        SupplicantState.GROUP_HANDSHAKE,
    ).contains(supplicantState)
}

internal fun WifiInfo.isConnected(): Boolean {
    return supplicantState == SupplicantState.COMPLETED
}
