/*
 * Renders the Wi-Fi settings screen as a scaffold with a top app bar over a lazy list that holds
 * two sections separated by a divider. The general section holds list and history rows. The
 * restriction section holds disabled, slow and weak rows, and the slow and weak rows show an
 * on/off label taken from WifiSettingsUiState. Each row's click is wrapped by trackOnClick with
 * ButtonName.Detail and a pattern extra naming the row, and the wrapper is also given the caller's
 * callback. WifiSettingsSection stacks a caption above its rows in a GridColumn, and
 * WifiSettingsSectionItem draws each row as a clickable ListItem.
 */
package jp.lorvizo.townwifi.ui.content.settings.wifi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.extensions.plus
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.ProvideIconTopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Scaffold
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.TopAppBar
import jp.lorvizo.townwifi.ui.theme.TopAppBarNavigation
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumnScope

/**
 * Holds no state of its own: it reads only the two flags in uiState and hands each row click to
 * its matching callback, so the caller decides what every row opens.
 */
@Composable
fun WifiSettingsContent(
    uiState: WifiSettingsUiState,
    navigation: TopAppBarNavigation,
    onListClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onDisabledClick: () -> Unit,
    onSlowClick: () -> Unit,
    onWeakClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The screen-show call and every trackOnClick wrapper below are composed inside this block,
    // under ScreenName.OtherWifiSettings.
    ProvideScreenName(ScreenName.OtherWifiSettings) {
        // Takes no arguments, so it sits inside the ProvideScreenName block above rather than
        // before it.
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The innerPadding from Scaffold goes to FigmaLayout. The contentPadding that FigmaLayout
        // returns is then added, through the plus extension, to 16dp of vertical padding, and the
        // sum is used as the list's padding.
        Scaffold(
            modifier = modifier,
            topBar = {
                TopAppBar(
                    title = stringResource(R.string.wifi_settings_title),
                    navigation = navigation,
                )
            },
        ) { innerPadding ->
            FigmaLayout(modifier = Modifier.padding(innerPadding)) { contentPadding ->
                LazyColumn(
                    contentPadding = contentPadding + PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                ) {
                    // The list has three items in order: the general section, the divider and the
                    // restriction section. spacedBy(24.dp) puts 24dp between each neighbouring
                    // pair.
                    item {
                        WifiSettingsSection(
                            label = stringResource(R.string.wifi_settings_section_general),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Neither row in this section passes enabled, so both keep the null
                            // default and show no trailing label.
                            WifiSettingsSectionItem(
                                label = stringResource(R.string.wifi_settings_section_item_list),
                                onClick = trackOnClick(
                                    name = ButtonName.Detail,
                                    extras = EventExtras.pattern("list"),
                                    onClick = onListClick,
                                ),
                            )
                            WifiSettingsSectionItem(
                                label = stringResource(R.string.wifi_settings_section_item_history),
                                onClick = trackOnClick(
                                    name = ButtonName.Detail,
                                    extras = EventExtras.pattern("history"),
                                    onClick = onHistoryClick,
                                ),
                            )
                        }
                    }
                    // The divider is its own list item, so it also gets the 24dp spacing on both
                    // sides.
                    item {
                        HorizontalDivider()
                    }
                    item {
                        WifiSettingsSection(
                            label = stringResource(R.string.wifi_settings_section_restriction),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // This row passes no enabled value, so unlike the slow and weak rows
                            // it never shows an on/off label.
                            WifiSettingsSectionItem(
                                label = stringResource(R.string.wifi_settings_section_item_disabled),
                                onClick = trackOnClick(
                                    name = ButtonName.Detail,
                                    extras = EventExtras.pattern("disabled"),
                                    onClick = onDisabledClick,
                                ),
                            )
                            // The enabled flag only chooses the label text. The row stays
                            // clickable and tracked whether isSlowEnabled is true or false.
                            WifiSettingsSectionItem(
                                label = stringResource(R.string.wifi_settings_section_item_slow),
                                onClick = trackOnClick(
                                    name = ButtonName.Detail,
                                    extras = EventExtras.pattern("slow"),
                                    onClick = onSlowClick,
                                ),
                                enabled = uiState.isSlowEnabled,
                            )
                            // Works the same as the slow row, but reads isWeakEnabled and sends
                            // the pattern extra "weak".
                            WifiSettingsSectionItem(
                                label = stringResource(R.string.wifi_settings_section_item_weak),
                                onClick = trackOnClick(
                                    name = ButtonName.Detail,
                                    extras = EventExtras.pattern("weak"),
                                    onClick = onWeakClick,
                                ),
                                enabled = uiState.isWeakEnabled,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Caption indentation is set here, 16dp on each side with 24dp below. The rows supplied by the
 * caller get a GridColumnScope receiver.
 */
@Composable
internal fun WifiSettingsSection(
    label: String,
    modifier: Modifier = Modifier,
    content: @Composable GridColumnScope.() -> Unit,
) {
    GridColumn(modifier = modifier) {
        Text(
            text = label,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.caption,
        )
        // Runs after the caption, so the rows appear below it in the order the caller emits them.
        content()
    }
}

/**
 * enabled has three states: null hides the trailing content, true shows the on string and false
 * shows the off string.
 */
@Composable
internal fun WifiSettingsSectionItem(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean? = null,
) {
    // clickable is chained onto the caller's modifier, so the whole row reacts to taps and the
    // caller's modifiers come first in the chain.
    ListItem(
        headlineContent = { Text(text = label) },
        modifier = modifier.clickable(onClick = onClick),
        // The on/off label is only shown when a state is given
        trailingContent = enabled
            ?.let {
                {
                    // In the preview, isSlowEnabled = true picks the on string for the slow row,
                    // and isWeakEnabled = false picks the off string for the weak row.
                    Text(
                        text = if (it) {
                            stringResource(R.string.wifi_settings_section_item_on)
                        } else {
                            stringResource(R.string.wifi_settings_section_item_off)
                        },
                    )
                }
            },
    )
}

/**
 * Sets slow on and weak off so both label cases render at once. All callbacks are no-ops.
 */
@Preview
@Composable
private fun WifiSettingsContentPreview() {
    UiTheme {
        WifiSettingsContent(
            uiState = WifiSettingsUiState(
                isSlowEnabled = true,
                isWeakEnabled = false,
            ),
            navigation = ProvideIconTopAppBarNavigation {},
            onListClick = {},
            onHistoryClick = {},
            onDisabledClick = {},
            onSlowClick = {},
            onWeakClick = {},
        )
    }
}
