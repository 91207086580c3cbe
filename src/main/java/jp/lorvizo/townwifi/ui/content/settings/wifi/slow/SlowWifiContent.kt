/*
 * Draws the slow Wi-Fi settings screen: a top bar, a header row with an on/off switch, then one
 * selectable row per speed level. The composables hold no state of their own. They read isEnabled
 * and bpsLevel from SlowWifiUiState and report user input only through onSwitchChange and
 * onBpsLevelChange. The switch or highlight changes on screen only when the caller supplies a new
 * state.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi.slow

import androidx.compose.foundation.background
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.BpsLevel
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Switch
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout

/**
 * If the user taps SLOW while SLOWEST is current, onBpsLevelChange(SLOW) runs, but the highlight
 * stays on SLOWEST until uiState.bpsLevel becomes SLOW.
 */
@Composable
fun SlowWifiContent(
    uiState: SlowWifiUiState,
    navigation: TopAppBarNavigation,
    onSwitchChange: (Boolean) -> Unit,
    onBpsLevelChange: (BpsLevel) -> Unit,
    modifier: Modifier = Modifier
) {
    // Rows follow each level's id, not the enum's declaration order. remember has no keys, so the
    // sort runs once while this composable stays in the composition.
    val bpsLevels = remember {
        BpsLevel.entries.sortedBy { it.id }
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = stringResource(id = R.string.slow_wifi_title),
                navigation = navigation
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SlowWifiHeader(
                isEnabled = uiState.isEnabled,
                onSwitchChange = onSwitchChange
            )
            FigmaLayout {
                // When isEnabled is false, the current level stays highlighted but selectable
                // ignores taps. This means onBpsLevelChange can fire only while the feature is
                // switched on.
                Column {
                    // One selectable row per speed level, in id order
                    bpsLevels.forEach { level ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(
                                    color = if (level == uiState.bpsLevel) {
                                        // The selected row uses the same primaryPale fill as the
                                        // header; every other row stays transparent.
                                        UiTheme.colors.primaryPale
                                    } else {
                                        Color.Transparent
                                    }
                                )
                                .selectable(
                                    selected = level == uiState.bpsLevel,
                                    enabled = uiState.isEnabled,
                                    onClick = { onBpsLevelChange(level) }
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = level.getLabel(),
                                style = UiTheme.typography.body1,
                                color = UiTheme.colors.textHigh,
                                modifier = Modifier
                                    .padding(horizontal = 24.dp, vertical = 16.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The label and the switch both come from the single isEnabled flag, so they always agree. The
 * flag is passed positionally to the theme Switch together with onSwitchChange.
 */
@Composable
private fun SlowWifiHeader(
    isEnabled: Boolean,
    onSwitchChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = UiTheme.colors.primaryPale),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The string is chosen on each recomposition, so the label flips as soon as the caller
        // passes the new isEnabled.
        val text = if (isEnabled) {
            stringResource(id = R.string.power_on)
        } else {
            stringResource(id = R.string.power_off)
        }
        // weight(1f) gives the label all the row width left over after the switch, which pushes
        // the switch to the row's end.
        Text(
            text = text,
            style = UiTheme.typography.body1,
            color = UiTheme.colors.textHighDark,
            modifier = Modifier
                .weight(1f)
                .padding(start = 24.dp),
        )
        Switch(
            isEnabled, onSwitchChange,
            modifier = Modifier
                .padding(end = 8.dp)
        )
    }
}

/**
 * Because the when is used as a value, every BpsLevel entry needs a branch here. Adding a level
 * without a label fails to compile.
 */
@Composable
internal fun BpsLevel.getLabel(): String {
    return stringResource(
        id = when (this) {
            BpsLevel.SLOWEST -> R.string.slow_wifi_speed_description
            BpsLevel.SLOW -> R.string.slow_wifi_slow_speed_description
            BpsLevel.FAST -> R.string.slow_wifi_fast_speed_description
            BpsLevel.FASTEST -> R.string.slow_wifi_movie_speed_description
        }
    )
}

/**
 * Shows the enabled state with SLOWEST highlighted. The callbacks do nothing, so taps in the
 * preview change nothing.
 */
@Preview(showBackground = true, device = Devices.PIXEL_5)
@Composable
private fun SlowWifiContentPreview() {
    UiTheme {
        val slowWifiUiState = SlowWifiUiState(
            isEnabled = true,
            bpsLevel = BpsLevel.SLOWEST
        )
        SlowWifiContent(slowWifiUiState, navigation = TopAppBarNavigation.Back({}), {}, {})
    }
}
