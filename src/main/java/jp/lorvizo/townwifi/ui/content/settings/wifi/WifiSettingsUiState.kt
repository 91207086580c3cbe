/*
 * These hold the slow and weak Wi-Fi toggles; both default to null, so an unset value stays
 * distinct from false.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi

public data class WifiSettingsUiState(
  val isSlowEnabled: Boolean? = null,
  val isWeakEnabled: Boolean? = null,
)
