/*
 * Adapts an Android ScanResult to NearWifi, taking its SSID and security from the scan; open means
 * not secure.
 */
package jp.lorvizo.townwifi.model

import android.net.wifi.ScanResult

import jp.lorvizo.townwifi.extensions.isSecure

class ScannedWifi(val scanResult: ScanResult) : NearWifi() {

    override val ssid: String
        get() = scanResult.SSID

    override fun isSecure(): Boolean = scanResult.isSecure

    fun isOpen(): Boolean = !isSecure()
}
