/*
 * Action that opens the system Wi-Fi settings screen by starting an ACTION_WIFI_SETTINGS intent
 * from the stored context.
 */
package jp.lorvizo.townwifi.fragment

import android.content.Context
import android.content.Intent
import android.provider.Settings

internal class OpenWifiSettingsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        with(context) {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }
}
