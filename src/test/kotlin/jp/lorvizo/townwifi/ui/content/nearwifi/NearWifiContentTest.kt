/*
 * Renders NearWifiContent in a bare ComponentActivity and checks the list and its tap callback.
 * The first test shows one scanned Wi-Fi and one place, then checks the place name, its distance
 * label and that tapping the Wi-Fi row hands that entry to onConnect. The second replaces uiState
 * between two taps to check that a tap reports the entry the row shows at that moment, not the one
 * it showed when first composed. All other callbacks are no-ops.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.ui.theme.UiTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NearWifiContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun scannedWifiIsListedAndTappingItConnects() {
        val scanned = NearWifi.Scanned(
            "Town_Free_WiFi", "00:11:22:33:44:55", null, "Town Free Wi-Fi", 1, listOf("Town_Free_WiFi"),
            NearWifi.SignalLevel.Level3, WifiSecurity.NONE,
        )
        // The last argument, 0.1234, is expected on screen as "120m", per the assertion below.
        val place = NearWifi.Place(null, "Station Cafe", 2, listOf("Cafe_WiFi"), 139.7, 35.6, 0.1234)
        // Records every entry onConnect receives, in order.
        val connected = mutableListOf<NearWifi.Scanned>()
        // setup() brings the activity to resumed before setContent; the empty compose rule then
        // finds that composition.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            UiTheme {
                NearWifiContent(
                    uiState = NearWifiUiState(scannedWifis = listOf(scanned), places = listOf(place)),
                    mrecAd = null, onRefresh = {}, onWifiSettingsOpen = {}, onLocationGrant = {},
                    onLocationEnable = {}, onDetail = {}, onDisable = {}, onDisconnect = {},
                    onConnect = { connected += it }, onNavigate = {}, onMapClick = {},
                )
            }
        }

        compose.onNodeWithText("Station Cafe").assertExists()
        compose.onNodeWithText("120m").assertExists()
        compose.onNodeWithText("Town Free Wi-Fi").performClick()
        // Lets the click's callbacks and recomposition finish before the recorded list is checked.
        compose.waitForIdle()
        assertEquals(listOf(scanned), connected)
    }

    @Test
    fun aTapConnectsTheWifiAScanUpdatePutInTheTappedRow() {
        val first = NearWifi.Scanned(
            "Town_Free_WiFi", null, null, "Town Free Wi-Fi", 1, listOf("Town_Free_WiFi"),
            NearWifi.SignalLevel.Level3, WifiSecurity.NONE,
        )
        val second = first.copy(ssid = "Cafe_Corner_Free", name = "Cafe Corner Free", id = 2, ssids = listOf("Cafe_Corner_Free"))
        // Held in Compose state, so assigning it below recomposes the list with the new entry.
        var uiState by mutableStateOf(NearWifiUiState(scannedWifis = listOf(first)))
        val connected = mutableListOf<NearWifi.Scanned>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            UiTheme {
                NearWifiContent(
                    uiState = uiState,
                    mrecAd = null, onRefresh = {}, onWifiSettingsOpen = {}, onLocationGrant = {},
                    onLocationEnable = {}, onDetail = {}, onDisable = {}, onDisconnect = {},
                    onConnect = { connected += it }, onNavigate = {}, onMapClick = {},
                )
            }
        }

        compose.onNodeWithText("Town Free Wi-Fi").performClick()
        // The same row now shows second and is found by its new text.
        uiState = NearWifiUiState(scannedWifis = listOf(second))
        compose.onNodeWithText("Cafe Corner Free").performClick()
        compose.waitForIdle()
        // Both taps recorded in order; a handler kept from the first composition would have
        // reported first twice.
        assertEquals(listOf(first, second), connected)
    }
}
