/*
 * Wires the Wi-Fi settings page to its view model: it reads the current UI state and passes it to
 * WifiSettingsContent. Each row click becomes a navigation request for one fixed
 * WifiSettingsRoute.
 */
package jp.lorvizo.townwifi.screen.settings.wifi

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.ui.content.settings.wifi.WifiSettingsContent
import jp.lorvizo.townwifi.ui.content.settings.wifi.WifiSettingsRoute
import jp.lorvizo.townwifi.ui.content.settings.wifi.WifiSettingsUiState
import jp.lorvizo.townwifi.ui.nav.Route
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation

@Composable
fun WifiSettingsScreen(
    onBack: () -> Unit,
    onNavigate: (Route<*>) -> Unit,
    model: WifiSettingsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, which
    // lets the view model's WhileSubscribed flows stop too. Reading value recomposes on each new
    // state.
    val uiState: WifiSettingsUiState = model.uiStateFlow.collectAsStateWithLifecycle().value

    WifiSettingsContent(
        uiState = uiState,
        navigation = TopAppBarNavigation.Back(onBack),
        onListClick = { onNavigate(WifiSettingsRoute.WifiList) },
        onHistoryClick = { onNavigate(WifiSettingsRoute.WifiHistory) },
        onDisabledClick = { onNavigate(WifiSettingsRoute.DisabledWifi) },
        onSlowClick = { onNavigate(WifiSettingsRoute.SlowWifi) },
        onWeakClick = { onNavigate(WifiSettingsRoute.WeakWifi) },
    )
}
