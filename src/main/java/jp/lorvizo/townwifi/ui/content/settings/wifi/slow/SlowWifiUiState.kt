/*
 * State for the slow Wi-Fi screen, starting disabled with no speed level.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi.slow

import jp.lorvizo.townwifi.model.BpsLevel

data class SlowWifiUiState(
    val isEnabled: Boolean = false,
    val bpsLevel: BpsLevel? = null,
)
