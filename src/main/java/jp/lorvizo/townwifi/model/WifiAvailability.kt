/*
 * Combines Wi-Fi switch state, location availability and suggestion authorization into capability
 * checks; the scan and suggestion checks build on each other, and isAvailable requires all three.
 */
package jp.lorvizo.townwifi.model

import android.os.Build
import jp.lorvizo.townwifi.domain.manager.SuggestionManager

data class WifiAvailability(
    val locationAvailability: LocationAvailability = LocationAvailability(),
    val isWifiEnabled: Boolean = true,
    val suggestionAuthorization: SuggestionManager.Authorization = SuggestionManager.Authorization.GRANTED
) {
    fun isScanAvailable(): Boolean = isWifiEnabled && locationAvailability.isAvailable

    fun isConnectivityAvailable(): Boolean {
        // At or below API level O, connectivity needs only Wi-Fi to be enabled; on later levels
        // location must also be available.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
            isWifiEnabled
        else
            isWifiEnabled && locationAvailability.isAvailable
    }

    fun isSuggestionAvailable(): Boolean {
        return isScanAvailable() && suggestionAuthorization.canSuggest
    }

    fun isAvailable(): Boolean {
        return isScanAvailable() && isConnectivityAvailable() && isSuggestionAvailable()
    }
}
