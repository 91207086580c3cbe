/*
 * Describes a live network through its Android capabilities, link properties and handle, plus a
 * five-step signal level. SignalLevel maps both a telephony signal level and a Wi-Fi RSSI onto the
 * same UNUSABLE-to-AMAZING scale.
 */
package jp.lorvizo.townwifi.model

import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.SignalStrength

interface Connectivity {
    val capabilities: NetworkCapabilities
    val linkProperties: LinkProperties
    val network: Network

    val signalLevel: SignalLevel

    enum class SignalLevel {
        UNUSABLE,
        NOT_GOOD,
        OKEY,
        VERY_GOOD,
        AMAZING;

        companion object {
            fun from(signalStrength: SignalStrength): SignalLevel {
                // Levels 1 to 4 map one to one; 0 and any other value fall to UNUSABLE.
                return when (signalStrength.level) {
                    1 -> NOT_GOOD
                    2 -> OKEY
                    3 -> VERY_GOOD
                    4 -> AMAZING
                    else -> UNUSABLE
                }
            }

            /**
             * Thresholds in dBm are checked from strongest down, so -70 fails -55 and -66, meets
             * -77, and gives OKEY; anything below -88 is UNUSABLE.
             */
            fun fromRssi(rssi: Int) = when {
                rssi >= -55 -> AMAZING
                rssi >= -66 -> VERY_GOOD
                rssi >= -77 -> OKEY
                rssi >= -88 -> NOT_GOOD
                else -> UNUSABLE
            }
        }
    }
}
