/*
 * Shows the slow Wi-Fi settings screen by collecting the view model's UI state with lifecycle
 * awareness and handing it to SlowWifiContent. The switch goes straight to the model. Each level
 * change first logs an event for that level and then asks the model to save it. Every OnResume
 * callback logs an open event.
 */
package jp.lorvizo.townwifi.screen.settings.wifi.slow

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.ui.content.settings.wifi.slow.SlowWifiContent
import jp.lorvizo.townwifi.ui.extensions.rememberTopAppBarNavigation
import jp.lorvizo.townwifi.ui.widgets.OnResume
import jp.lorvizo.townwifi.util.FirebaseEventHelper

@Composable
fun SlowWifiScreen(
    model: SlowWifiViewModel = hiltViewModel(),
) {
    val state by model.uiStateFlow.collectAsStateWithLifecycle()

    OnResume {
        FirebaseEventHelper.track(FirebaseEvent.SlowWiFiOpen)
    }

    SlowWifiContent(
        uiState = state,
        navigation = rememberTopAppBarNavigation(LocalContext.current),
        onSwitchChange = model::onSwitchChange,
        onBpsLevelChange = { bpsLevel ->
            FirebaseEventHelper.track(bpsLevel.getEvent())

            model.onBpsLevelChange(bpsLevel)
        },
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * The when has no else branch, so it must name every BpsLevel value, and each level maps to its
 * own event.
 */
private fun BpsLevel.getEvent(): FirebaseEvent =
    when (this) {
        BpsLevel.SLOWEST -> FirebaseEvent.SlowWiFiSet250k
        BpsLevel.SLOW -> FirebaseEvent.SlowWiFiSet500k
        BpsLevel.FAST -> FirebaseEvent.SlowWiFiSet1m
        BpsLevel.FASTEST -> FirebaseEvent.SlowWiFiSet2m
    }
