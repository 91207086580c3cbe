/*
 * Converts between Android's Wi-Fi framework types and the app's WifiNetwork and WifiSecurity
 * model. Security is read from a saved WifiConfiguration's key-management bits or from a scan
 * result's capabilities string. It is written into new configurations through the make* helpers
 * before addNetwork registers them. SSIDs are normalized by stripping or adding surrounding
 * quotes, and RSSI values in dBm become either discrete levels or a 0.0–1.0 strength. Exceptions
 * from WifiManager calls are caught and returned as null or false.
 */
package jp.lorvizo.townwifi.extensions

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiConfiguration.KeyMgmt
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import java.util.Locale

import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.wifi.Security

import timber.log.Timber

/**
 * Reading strips the surrounding quotes and writing adds them back, so setting Cafe stores "Cafe"
 * and reading gives Cafe again. A null SSID reads as an empty string.
 */
@Deprecated("WifiConfiguration is only available before API 29")
var WifiConfiguration.normalizedSsid: String
    get() = SSID?.let { getNormalizedAsSsid(it) } ?: ""
    set(value) {
        SSID = "\"$value\""
    }

/**
 * Strips one pair of enclosing double quotes only when both ends have one. A lone quote character
 * or an unquoted name comes back unchanged.
 */
private fun getNormalizedAsSsid(ssid: String) =
    if (ssid.length >= 2 && ssid.first() == '"' && ssid.last() == '"') {
        ssid.substring(1, ssid.length - 1)
    } else {
        ssid
    }

@Deprecated("WifiConfiguration is only available before API 29")
val WifiConfiguration.isOpen: Boolean
    get() = security == WifiSecurity.NONE

@Deprecated("WifiConfiguration is only available before API 29")
val WifiConfiguration.isSecure: Boolean
    get() = !isOpen

@Deprecated("WifiConfiguration is only available before API 29")
val WifiConfiguration.security: WifiSecurity
    get() =
        when {
            // The checks run in order, so a config with WPA_PSK set reads as PSK even if it also
            // has EAP bits or a WEP key. WEP is inferred only from a non-null first key slot.
            allowedKeyManagement.get(KeyMgmt.WPA_PSK) -> WifiSecurity.PSK
            allowedKeyManagement.get(KeyMgmt.WPA_EAP) || allowedKeyManagement.get(KeyMgmt.IEEE8021X) -> WifiSecurity.EAP
            wepKeys[0] != null -> WifiSecurity.WEP
            else -> WifiSecurity.NONE
        }

/**
 * Sets the protocol and cipher bits shared by every make* helper. It never clears
 * allowedKeyManagement, so the bit each helper sets is added to any already present.
 */
private fun WifiConfiguration.resetSecurity() {
    allowedProtocols.clear()
    allowedProtocols.set(WifiConfiguration.Protocol.RSN)
    allowedProtocols.set(WifiConfiguration.Protocol.WPA)
    allowedAuthAlgorithms.clear()

    allowedPairwiseCiphers.clear()
    allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
    allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)

    allowedGroupCiphers.clear()
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
}

private fun WifiConfiguration.makeOpen() {
    resetSecurity()

    allowedKeyManagement.set(KeyMgmt.NONE)

    // Open networks get WEP40 and WEP104 on top of the CCMP and TKIP group ciphers left by
    // resetSecurity.
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
}

private fun WifiConfiguration.makeWep(password: String) {
    resetSecurity()

    allowedKeyManagement.set(KeyMgmt.NONE)

    allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
    allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)

    // Clearing again drops the CCMP and TKIP group ciphers from resetSecurity, leaving only the
    // WEP ones.
    allowedGroupCiphers.clear()
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)

    // The key is stored quoted in slot 0 and used for transmit. A filled slot 0 is what makes
    // security read this config back as WEP.
    wepKeys[0] = "\"$password\""
    wepTxKeyIndex = 0
}

private fun WifiConfiguration.makePsk(password: String) {
    resetSecurity()

    allowedKeyManagement.set(KeyMgmt.WPA_PSK)

    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
    allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)

    // For WPA-PSK, the password can be ASCII or Hex.
    preSharedKey =
        if (password.length == 64) {
            // A 64-character key is lowercased and stored unquoted. Any other length is wrapped in
            // quotes as a passphrase.
            password.lowercase(Locale.US)
        } else {
            "\"${password}\""
        }
}

@Deprecated("WifiConfiguration is only available before API 29")
fun WifiConfiguration.setSecurity(
    security: WifiSecurity,
    password: String? = null,
) {
    // A null password gives the open setup whatever security was requested. EAP with a password
    // only logs an error and leaves the config's bits untouched.
    if (password != null) {
        when (security) {
            WifiSecurity.NONE -> makeOpen()
            WifiSecurity.WEP -> makeWep(password)
            WifiSecurity.PSK -> makePsk(password)
            WifiSecurity.EAP -> Timber.e("EAP not supported")
        }
    } else {
        makeOpen()
    }
}

/**
 * Uses the default five levels, so the result is 0 to 4. The signalStrength property below is a
 * fraction from 0.0 to 1.0.
 */
val WifiNetwork.signalLevel
    get() = rssi.toSignalLevel()

val WifiNetwork.signalStrength
    get() = rssi.asSignalStrength()

val WifiInfo.normalizedSsid: String
    get() = ssid?.let { getNormalizedAsSsid(it) } ?: ""

fun WifiInfo.getSignalStrength() = rssi.asSignalStrength()

fun WifiInfo.calculateSignalLevel(numberOfLevels: Int = 5) = rssi.toSignalLevel(numberOfLevels)

/**
 * ScanResult.level is the RSSI in dBm, so it goes through the same conversion as WifiInfo.rssi.
 */
fun ScanResult.calculateSignalLevel(numberOfLevels: Int = 5) = level.toSignalLevel(numberOfLevels)

/**
 * Substrings are checked as WEP, then PSK, then EAP. A string such as "[WPA2-PSK-CCMP][ESS]" gives
 * PSK, and one containing both PSK and EAP also gives PSK. Anything without these words counts as
 * open.
 */
private fun String.extractSecurityFromCapabilities(): WifiSecurity =
    when {
        contains("WEP") -> WifiSecurity.WEP
        contains("PSK") -> WifiSecurity.PSK
        contains("EAP") -> WifiSecurity.EAP
        else -> WifiSecurity.NONE
    }

val ScanResult.security: WifiSecurity
    get() = capabilities.extractSecurityFromCapabilities()

val ScanResult.isSecure: Boolean
    get() = security != WifiSecurity.NONE

/**
 * wifiManager の不要な例外を隠蔽
 */

@Deprecated("deprecated after Android10")
val WifiManager.safeConfiguredNetworks: List<WifiConfiguration>?
    @Suppress("DEPRECATION")
    get() =
        try {
            // deprecated after Android 10
            configuredNetworks
        } catch (e: Exception) {
            // Any exception from the platform call yields null instead of propagating.
            null
        }

/**
 * Runs a linear search over the saved configurations. It returns null when the list is unavailable
 * or no entry has that id.
 */
@Deprecated("WifiConfiguration is only available before API 29")
fun WifiManager.getConfiguredNetwork(networkId: Int): WifiConfiguration? = safeConfiguredNetworks?.find { it.networkId == networkId }

/**
 * A networkId of -1 is the platform's value for no connection, so that case yields null. A
 * connected network whose saved config cannot be found is reported as not secure.
 */
@Deprecated("WifiConfiguration is only available before API 29")
val WifiManager.wifiNetwork: WifiNetwork?
    get() =
        connectionInfo
            ?.takeIf { it.networkId != -1 }
            ?.let { wifiInfo ->
                // based on connected network
                val wifiSecurity =
                    getConfiguredNetwork(wifiInfo.networkId)?.security
                        // if we can't obtain network by id, try to use as OPEN.
                        ?: WifiSecurity.NONE

                // isSuggested depends only on the API level, true below Q, not on the network
                // itself.
                WifiNetwork(
                    ssid = wifiInfo.normalizedSsid,
                    bssid = wifiInfo.bssid ?: WifiNetwork.NONE_BSSID,
                    isSecure = wifiSecurity != WifiSecurity.NONE,
                    rssi = wifiInfo.rssi,
                    isSuggested = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q,
                )
            }

/**
 * Wi-Fiスキャンを試みる。結果は scanResults を使う。
 * NOTE: startScan はそのうち廃止される予定
 */
@Deprecated("startScan will be deleted")
@Suppress("DEPRECATION")
fun WifiManager.tryToScan() = try {
    // Returns startScan's own result, or false when it throws.
    startScan()
} catch (e: Exception) {
    false
}

val WifiManager.safeScanResults: List<ScanResult>?
    get() =
        try {
            scanResults
        } catch (e: Exception) {
            null
        }

/**
 * Keeps one ScanResult per SSID, the one with the highest level. For levels -70 then -60 under the
 * same SSID, the -60 entry wins, while a tie keeps the one seen first. Any exception makes the
 * whole map null.
 */
val WifiManager.scanResultMap get() =
    try {
        mutableMapOf<String, ScanResult>().also {
            scanResults.forEach { scanResult ->
                it[scanResult.SSID]?.also { existing ->
                    if (scanResult.level <= existing.level) {
                        // Only skips this scan result, acting like continue.
                        return@forEach
                    }
                }
                it[scanResult.SSID] = scanResult
            }
        }
    } catch (e: Exception) {
        null
    }

@Deprecated("WifiConfiguration is only available before API 29")
fun WifiManager.configure(
    scanResult: ScanResult,
    password: String? = null,
): WifiConfiguration? = WifiConfiguration().apply {
    // SSID and security must be set before addNetwork registers the config. The id that addNetwork
    // returns is then stored on the config.
    normalizedSsid = scanResult.SSID
    setSecurity(scanResult.security, password)

    networkId = addNetwork(this)
}.takeIf {
    it.networkId != -1
}

// RSSI (-100〜-50 dBm) を 0〜numberOfLevels-1 の段階に変換する
fun Int.toSignalLevel(numberOfLevels: Int = 5): Int {
    val maxLevel = numberOfLevels - 1

    // With 5 levels, maxLevel is 4. At -75 dBm, 25*4/50 = 2. At -40 dBm the result is 4.8, which
    // truncates to 4. At -110 dBm it is -0.8, which toInt truncates toward zero to 0. At 0 dBm it
    // is 8, which is capped at 4.
    return ((this + 100).toFloat() * maxLevel / 50)
        .toInt().let {
            when {
                it < 0 -> 0
                it < numberOfLevels -> it
                else -> maxLevel
            }
        }
}

/**
 * Maps -100 to -50 dBm linearly onto 0.0 to 1.0 and clamps outside that range. For example, -75
 * dBm gives 25/50 = 0.5, and -30 dBm clamps to 1.0.
 */
private fun Int.asSignalStrength() = (this + 100).toDouble()
    .div(50).let {
        when {
            it < 0.0 -> 0.0
            it > 1.0 -> 1.0
            else -> it
        }
    }

/**
 * Returns the first network in allNetworks whose capabilities report Wi-Fi transport. Networks
 * with null capabilities are skipped, and null is returned when none match.
 */
val ConnectivityManager.wifiNetwork
    get() =
        allNetworks.find { network ->
            getNetworkCapabilities(network)?.let { capabilities ->
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            } ?: false
        }

/** The connected Wi-Fi of the older code; null when none is connected. */
@Suppress("DEPRECATION")
fun WifiManager.getNetwork(): jp.lorvizo.townwifi.wifi.WifiNetwork? =
    connectionInfo
        ?.takeIf { it.networkId != -1 }
        ?.let { wifiInfo ->
            val security = getConfiguredNetwork(wifiInfo.networkId)?.security ?: WifiSecurity.NONE
            // Maps by enum name, so Security needs a constant named like each WifiSecurity value,
            // or valueOf throws IllegalArgumentException.
            jp.lorvizo.townwifi.wifi.WifiNetwork(wifiInfo, Security.valueOf(security.name))
        }

@Suppress("DEPRECATION")
fun ConnectivityManager.getWifiNetworkInfo(): NetworkInfo? = getNetworkInfo(ConnectivityManager.TYPE_WIFI)

/**
 * A network with no NetworkInfo counts as unavailable.
 */
@Suppress("DEPRECATION")
fun ConnectivityManager.isAvailable(network: Network): Boolean = getNetworkInfo(network)?.isAvailable ?: false
