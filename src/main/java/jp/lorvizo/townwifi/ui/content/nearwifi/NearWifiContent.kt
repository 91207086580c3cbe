/*
 * Renders the nearby Wi-Fi screen: a refreshable list of networks, or a prompt asking the user to
 * enable location or grant the location permission. NearWifiContent picks one of these from
 * NearWifiUiState, and NearWifiListContent builds the list from a Wi-Fi settings row, a divider,
 * the network section and an optional ad. Each network row gets its text, colour and icon from
 * private extension properties that switch over the NearWifi variants Current, Scanned and Place.
 * Every user action is a hoisted callback passed down unchanged; this file holds no state of its
 * own.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.ButtonName
import jp.lorvizo.townwifi.model.EventExtras
import jp.lorvizo.townwifi.model.ScreenName
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi.SignalLevel.Level0
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi.SignalLevel.Level1
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi.SignalLevel.Level2
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi.SignalLevel.Level3
import jp.lorvizo.townwifi.ui.content.nearwifi.NearWifi.SignalLevel.Level4
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.ListItem
import jp.lorvizo.townwifi.ui.theme.LocalEventTracker
import jp.lorvizo.townwifi.ui.theme.PrimaryButton
import jp.lorvizo.townwifi.ui.theme.ProvideScreenName
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme
import jp.lorvizo.townwifi.ui.widget.FigmaLayout
import jp.lorvizo.townwifi.ui.widget.trackOnClick
import jp.lorvizo.townwifi.ui.widgets.layouts.GridColumn

/**
 * Entry point for the screen. It forwards uiState fields and callbacks without transforming them,
 * so the caller owns all state and side effects.
 */
@Composable
fun NearWifiContent(
    uiState: NearWifiUiState,
    mrecAd: @Composable (() -> Unit)?,
    onRefresh: () -> Unit,
    onWifiSettingsOpen: () -> Unit,
    onLocationGrant: () -> Unit,
    onLocationEnable: () -> Unit,
    onDetail: (Int) -> Unit,
    onDisable: (List<String>) -> Unit,
    onDisconnect: () -> Unit,
    onConnect: (NearWifi.Scanned) -> Unit,
    onNavigate: (NearWifi.Place) -> Unit,
    onMapClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Everything below, including the screen-show tracking call, is composed inside the
    // ScreenName.NearWifi scope set up here.
    ProvideScreenName(ScreenName.NearWifi) {
        LocalEventTracker.current.TrackCurrentScreenShowOnResume()
        // The same contentPadding goes to RefreshBox and to whichever child is chosen below, so
        // both share the layout's insets.
        FigmaLayout(modifier = modifier) { contentPadding ->
            val locationGranted = uiState.locationGranted
            val locationEnabled = uiState.locationEnabled

            RefreshBox(
                locationEnabled = uiState.locationEnabled,
                locationGranted = uiState.locationGranted,
                onRefresh = onRefresh,
                onOpenMapButtonClick = onMapClick,
                contentPadding = contentPadding
            ) {
                when {
                    // The && binds tighter than ||, so any non-null scan result shows the list
                    // even when location access is now off. With no results yet, the list shows
                    // only if location is both granted and enabled. For example, wifis = null,
                    // granted = true and enabled = false falls to the prompt branch.
                    uiState.wifis != null || locationGranted && locationEnabled -> {
                        NearWifiListContent(
                            uiState = uiState,
                            mrecAd = mrecAd,
                            onWifiSettingsOpen = onWifiSettingsOpen,
                            onLocationGrant = onLocationGrant,
                            onLocationEnable = onLocationEnable,
                            onDetail = onDetail,
                            onDisable = onDisable,
                            onDisconnect = onDisconnect,
                            onConnect = onConnect,
                            onNavigate = onNavigate,
                            contentPadding = contentPadding,
                            modifier = Modifier.fillMaxSize()
                        )
                    }

                    else -> {
                        // Here padding is applied before wrapContentSize, so the prompt is centred
                        // within the area left inside the content padding.
                        NearWifiLocationAvailabilityItem(
                            locationEnabled = uiState.locationEnabled,
                            onLocationEnable = onLocationEnable,
                            locationGranted = uiState.locationGranted,
                            onLocationGrant = onLocationGrant,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(contentPadding)
                                .wrapContentSize()
                        )
                    }
                }
            }
        }
    }
}

/**
 * Always shows the ic_wifi_0 icon whatever the state; only the trailing on/off text follows
 * enabled. The click is wrapped by trackOnClick with ButtonName.Detail and the "wifi_settings"
 * pattern before onSettingsOpen runs.
 */
@Composable
private fun WifiSettings(
    enabled: Boolean,
    onSettingsOpen: () -> Unit,
    modifier: Modifier = Modifier
) {
    ListItem(
        headlineContent = { Text(text = stringResource(R.string.near_wifi_wifi_label)) },
        leadingContent = {
            Symbol(painterResource(R.drawable.ic_wifi_0))
        },
        modifier = modifier.clickable(
            onClick = trackOnClick(ButtonName.Detail, EventExtras.pattern("wifi_settings"), onSettingsOpen)
        ),
        trailingContent = {
            val text = if (enabled) {
                stringResource(R.string.near_wifi_wifi_on)
            } else {
                stringResource(R.string.near_wifi_wifi_off)
            }
            Text(text = text)
        }
    )
}

@Composable
private fun NearWifiListContent(
    uiState: NearWifiUiState,
    mrecAd: @Composable (() -> Unit)?,
    contentPadding: PaddingValues,
    onWifiSettingsOpen: () -> Unit,
    onLocationGrant: () -> Unit,
    onLocationEnable: () -> Unit,
    onDetail: (Int) -> Unit,
    onDisable: (List<String>) -> Unit,
    onDisconnect: () -> Unit,
    onConnect: (NearWifi.Scanned) -> Unit,
    onNavigate: (NearWifi.Place) -> Unit,
    modifier: Modifier = Modifier
) {
    // The lazy list gets contentPadding as scroll padding, not as a modifier, so rows can scroll
    // under the padded edges.
    LazyColumn(modifier = modifier,
        contentPadding = contentPadding,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            item {
                WifiSettings(
                    enabled = uiState.wifiEnabled,
                    onSettingsOpen = onWifiSettingsOpen,
                )
            }
            item {
                Divider()
            }

            val wifis = uiState.wifis
            if (wifis != null) {
                // When wifis is an empty list, only this title is shown; neither network rows nor
                // the location prompt follow.
                item {
                    Title(
                        text = stringResource(R.string.near_wifi_nearby_wifis_section_title),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                }

                // Rows keep the order of uiState.wifis and use no explicit keys.
                items(wifis) { wifi ->
                    NearWifiItem(
                        wifi = wifi,
                        onDetail = onDetail,
                        onDisable = onDisable,
                        onDisconnect = onDisconnect,
                        onConnect = onConnect,
                        onNavigate = onNavigate
                    )
                }
            } else {
                // From NearWifiContent this branch is reached only when wifis is null while
                // location is both granted and enabled. In that case the availability item's guard
                // is false, so it renders an empty Column.
                item {
                    NearWifiLocationAvailabilityItem(
                        locationEnabled = uiState.locationEnabled,
                        onLocationEnable = onLocationEnable,
                        locationGranted = uiState.locationGranted,
                        onLocationGrant = onLocationGrant
                    )
                }
            }
            if (mrecAd != null) {
                // The 0 is the item's key, not its index. The ad is still placed last, after the
                // settings row, divider and network section.
                item(0) { mrecAd() }
            }
        })
}

/**
 * Used both as a full-screen prompt and as a list item; the caller decides sizing through
 * modifier.
 */
@Composable
private fun NearWifiLocationAvailabilityItem(
    locationEnabled: Boolean,
    onLocationEnable: () -> Unit,
    locationGranted: Boolean,
    onLocationGrant: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // If both flags are true, nothing is drawn and the Column stays empty.
        if (!locationGranted || !locationEnabled) {
            Text(
                text = stringResource(id = R.string.near_wifi_location_not_granted_label),
                modifier = Modifier.padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = UiTheme.typography.body1
            )
            GridColumn(
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // One or two buttons appear. With location both disabled and not granted, the
                // enable button comes first and the grant button second.
                if (!locationEnabled) {
                    PrimaryButton(
                        text = stringResource(R.string.near_wifi_enable_location),
                        modifier = Modifier.defaultMinSize(minWidth = 296.dp),
                        onClick = onLocationEnable
                    )
                }
                if (!locationGranted) {
                    PrimaryButton(
                        text = stringResource(id = R.string.near_wifi_grant_location_permission),
                        modifier = Modifier.defaultMinSize(minWidth = 296.dp),
                        onClick = onLocationGrant
                    )
                }
            }
        }
    }
}

/**
 * The row has no click handler of its own; NearWifiDropdownMenuHost receives the wifi and every
 * action callback and wraps the ListItem.
 */
@Composable
private fun NearWifiItem(
    wifi: NearWifi,
    onDetail: (Int) -> Unit,
    onDisable: (List<String>) -> Unit,
    onDisconnect: () -> Unit,
    onConnect: (NearWifi.Scanned) -> Unit,
    onNavigate: (NearWifi.Place) -> Unit,
    modifier: Modifier = Modifier,
) {
    NearWifiDropdownMenuHost(
        wifi = wifi,
        onDetail = onDetail,
        onDisable = onDisable,
        onDisconnect = onDisconnect,
        onConnect = onConnect,
        onNavigate = onNavigate,
        modifier = modifier
    ) {
        // The name is cut to one line with an ellipsis. The supporting line is left out when
        // supportingLabel is null.
        ListItem(
            leadingContent = {
                Symbol(painter = wifi.symbolPainter, label = wifi.symbolLabel)
            },
            modifier = Modifier.fillMaxWidth(),
            headlineContent = {
                Text(
                    text = wifi.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            },
            supportingContent = {
                wifi.supportingLabel?.let { supportingLabel ->
                    Text(
                        text = supportingLabel,
                        color = UiTheme.colors.textHint
                    )
                }
            },
            trailingContent = {
                Text(text = wifi.statusLabel, color = wifi.statusColor)
            }
        )
    }
}

@get:Composable
private val NearWifi.statusLabel: String
    get() = when (this) {
        is NearWifi.Current -> when (status) {
            NearWifi.Status.Connecting -> {
                stringResource(id = R.string.near_wifi_state_connecting)
            }

            NearWifi.Status.Connected -> {
                stringResource(id = R.string.near_wifi_state_connected)
            }

            NearWifi.Status.Authenticating -> {
                stringResource(id = R.string.near_wifi_state_authenticating)
            }

            NearWifi.Status.AuthenticationFailed -> {
                stringResource(id = R.string.near_wifi_state_authentication_failed)
            }

            NearWifi.Status.Authenticated -> {
                stringResource(id = R.string.near_wifi_state_authenticated)
            }
        }

        is NearWifi.Scanned -> {
            // Scanned networks always show the auto-join-enabled label; nothing on Scanned is
            // checked.
            stringResource(id = R.string.near_wifi_state_auto_join_enabled)
        }

        is NearWifi.Place -> {
            stringResource(id = R.string.near_wifi_state_place)
        }
    }

/**
 * Each variant has one fixed opaque ARGB colour; Current, Scanned and Place each get a different
 * colour.
 */
private val NearWifi.statusColor: Color
    get() = when (this) {
        is NearWifi.Current -> Color(0xff50e3c2)
        is NearWifi.Scanned -> Color(0xfff5a623)
        is NearWifi.Place -> Color(0xff9b9b9b)
    }

/**
 * Composable only because painterResource must be called during composition; which icon to use is
 * decided in symbolResId.
 */
@get:Composable
private val NearWifi.symbolPainter: Painter
    get() = painterResource(id = symbolResId)

/**
 * Chooses one of four icon families, connected or scanned combined with secure or open, then the
 * bar count. There are five signal levels but four drawables per family, because Level0 and Level1
 * share the lowest one. For example, a secure Scanned network at Level3 gets ic_wifi_lock_2, and
 * every Place gets ic_walk.
 */
@get:DrawableRes
private val NearWifi.symbolResId: Int
    get() = when (this) {
        is NearWifi.Current -> when {
            isSecure -> when (signalLevel) {
                Level0, Level1 -> R.drawable.ic_connect_wifi_lock_0
                Level2 -> R.drawable.ic_connect_wifi_lock_1
                Level3 -> R.drawable.ic_connect_wifi_lock_2
                Level4 -> R.drawable.ic_connect_wifi_lock_3
            }

            else -> when (signalLevel) {
                Level0, Level1 -> R.drawable.ic_connect_wifi_0
                Level2 -> R.drawable.ic_connect_wifi_1
                Level3 -> R.drawable.ic_connect_wifi_2
                Level4 -> R.drawable.ic_connect_wifi_3
            }
        }

        is NearWifi.Scanned -> when {
            isSecure -> when (signalLevel) {
                Level0, Level1 -> R.drawable.ic_wifi_lock_0
                Level2 -> R.drawable.ic_wifi_lock_1
                Level3 -> R.drawable.ic_wifi_lock_2
                Level4 -> R.drawable.ic_wifi_lock_3
            }

            else -> when (signalLevel) {
                Level0, Level1 -> R.drawable.ic_wifi_0
                Level2 -> R.drawable.ic_wifi_1
                Level3 -> R.drawable.ic_wifi_2
                Level4 -> R.drawable.ic_wifi_3
            }
        }

        is NearWifi.Place -> R.drawable.ic_walk
    }

/**
 * Only Place rows get a label beside the icon. For example, distance 0.1234 becomes 123.4, floors
 * to 123, drops 123 % 10 = 3 to give 120, and shows "120m".
 */
private val NearWifi.symbolLabel: String?
    get() = when (this) {
        is NearWifi.Current, is NearWifi.Scanned -> null
        is NearWifi.Place -> {
            // Distance in meters, rounded down to steps of 10 m
            Math.floor(distance * 1000).toInt().let {
                "%dm".format(it - it % 10)
            }
        }
    }

@Composable
private fun NearWifiContentPreview() {
    UiTheme {
    }
}
