/*
 * Checks NetworkOverlay against Robolectric's Wi-Fi and window manager shadows: it shows a
 * TextView with the current signal, refreshes it after notifyStateChanged, removes it on stop, and
 * adds nothing when overlay permission is missing.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.WindowManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class NetworkOverlayTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Replaces the connection info WifiManager returns with SSID "Cafe" and the given RSSI.
     */
    private fun connect(rssi: Int) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("Cafe")
        shadowOf(info).setRssi(rssi)
        shadowOf(context.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    private fun overlays(): List<TextView> {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Only TextViews among the views the window manager holds count as overlays.
        return (shadowOf(windowManager) as ShadowWindowManagerImpl).views.filterIsInstance<TextView>()
    }

    @Test
    fun overlayFollowsTheWifiUntilStopped() {
        ShadowSettings.setCanDrawOverlays(true)
        connect(-70)
        val overlay = NetworkOverlay(context)
        overlay.start()

        connect(-50)
        NetworkOverlay.notifyStateChanged(context)
        // The refresh goes through the main looper, so it is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The message argument prints the actual text if the check fails.
        assertTrue(overlays().single().text.toString(), overlays().single().text.contains("-50dBm"))

        overlay.stop()
        assertEquals(0, overlays().size)
    }

    @Test
    fun nothingShownWithoutOverlayPermission() {
        // Permission is denied before start, so start must add no view.
        ShadowSettings.setCanDrawOverlays(false)
        NetworkOverlay(context).start()
        assertEquals(0, overlays().size)
    }
}
