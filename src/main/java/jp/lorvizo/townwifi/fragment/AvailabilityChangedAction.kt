/*
 * Callback that holds fixed Wi-Fi and location flags. When invoked on a SystemAvailability, it
 * writes both flags into that object's isWifiEnabled and isLocationEnabled holders.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.NearWifiManager

internal class AvailabilityChangedAction(
    private val isWifiEnabled: Boolean,
    private val isLocationEnabled: Boolean
) : (NearWifiManager.SystemAvailability) -> Unit {
    override fun invoke(availability: NearWifiManager.SystemAvailability) {
        availability.isWifiEnabled.set(isWifiEnabled)
        availability.isLocationEnabled.set(isLocationEnabled)
    }
}
