/*
 * Holds the near-Wi-Fi screen's fixed composable pieces as lambda values that are each created
 * once and then reused. The pieces are a location icon, a Wi-Fi label, an inset divider, a section
 * caption, a placeholder box and a preview. The divider and caption lambdas take a LazyItemScope
 * receiver, so they can be passed directly as lazy-list item content. The preview builds a sample
 * NearWifiUiState and passes it to NearWifiContent with the placeholder box as its search box and
 * an empty body for every callback.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.ui.R
import jp.lorvizo.townwifi.ui.theme.Divider
import jp.lorvizo.townwifi.ui.theme.Icon
import jp.lorvizo.townwifi.ui.theme.Text
import jp.lorvizo.townwifi.ui.theme.UiTheme

/**
 * As an object, its properties are created once, on first access, so every composition that reads
 * one of these values gets the same lambda instance.
 */
internal object ComposableSingletonsNearWifiContentKt {
    /**
     * The null contentDescription leaves the icon without a spoken label, so accessibility
     * services treat it as decorative.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(painterResource(id = R.drawable.ic_location), contentDescription = null)
    }

    /**
     * The label is looked up through stringResource while composing, so it follows the current
     * locale and configuration.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.near_wifi_wifi_label)
        )
    }

    /**
     * The receiver scope is not used in the body; it exists only so the lambda fits a lazy list's
     * item slot. The divider is inset 16.dp from each side.
     */
    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }

    /**
     * The caption spans the full width with a 16.dp side inset and 24.dp above and below. Its
     * colour and style are read from UiTheme while composing, so they follow the active theme.
     */
    internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.near_wifi_list_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            color = UiTheme.colors.textMedium,
            style = UiTheme.typography.caption
        )
    }

    // Placeholder box standing in for the search area in the preview
    internal val `lambda-5`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(width = 300.dp, height = 250.dp)
                .background(color = UiTheme.colors.frame)
        )
    }

    // Preview of the content with sample data and no-op callbacks
    internal val `lambda-6`: @Composable () -> Unit = {
        NearWifiContent(
            state = remember {
                // The remember call keeps this single sample state across recompositions of the
                // preview. All three availability flags are true, and the current network is
                // Connecting at Level3 with shouldConnect set. The two scanned entries differ in
                // signal level and security, one PSK and one NONE. The two places have distances
                // of 0.135 and 0.659. Their coordinates and the numeric arguments without names
                // are all zero.
                NearWifiUiState(
                    availability = NearWifiAvailability(
                        true,
                        true,
                        true
                    ),
                    current = NearWifi.Current(
                        ssid = "01_togoshi-not-found",
                        null,
                        null,
                        displaySsid = "01_togoshi-not-found",
                        null,
                        null,
                        status = NearWifi.Status.Connecting,
                        signalLevel = NearWifi.SignalLevel.Level3,
                        shouldConnect = true,
                        false
                    ),
                    scanneds = listOf(
                        NearWifi.Scanned(
                            ssid = "00_togoshi-not-found",
                            bssid = "00:00:00:00:00:00",
                            imageUrl = "https://assets.app-media.example/images/logo.png",
                            place = "sample-home",
                            0,
                            accessPoints = listOf("00_togoshi-not-found"),
                            signalLevel = NearWifi.SignalLevel.Level3,
                            security = WifiSecurity.PSK
                        ),
                        NearWifi.Scanned(
                            ssid = "Wi2",
                            bssid = "00:00:00:00:00:00",
                            imageUrl = "https://assets.app-media.example/images/wifi/public/wi2.png",
                            place = "Wi2",
                            0,
                            accessPoints = listOf("Wi2"),
                            signalLevel = NearWifi.SignalLevel.Level2,
                            security = WifiSecurity.NONE
                        ),
                    ),
                    places = listOf(
                        NearWifi.Place(
                            imageUrl = "https://assets.app-media.example/images/wifi/public/LAWSON_Free_Wi-Fi.png",
                            name = "ローソンWiFi",
                            0,
                            accessPoints = listOf("LAWSON_Free_Wi-Fi"),
                            0.0,
                            0.0,
                            distance = 0.135
                        ),
                        NearWifi.Place(
                            imageUrl = "https://assets.app-media.example/images/wifi/public/mcd.png",
                            name = "マクドナルドWiFi",
                            0,
                            accessPoints = listOf("00_MCD-FREE-WIFI"),
                            0.0,
                            0.0,
                            distance = 0.659
                        ),
                    )
                )
            },
            searchBox = `lambda-5`,
            onClickConnect = {},
            onClickRefresh = {},
            onClickIgnoreCurrent = {},
            onClickToggle = {},
            onClickShowWifiList = {},
            onClickNotShowWifiList = {},
            onClickEnableWifi = {},
            onClickEnableLocation = {},
            onClickReset = {},
            onClickRequestPermission = {},
            modifier = Modifier.fillMaxSize()
        )
    }
}
