/*
 * Describes one Wi-Fi network by SSID, BSSID, security, signal strength and suggestion flag,
 * optionally tied to an Android Network handle, and carries it through a Parcel. equals compares
 * every field, while isSameNetwork gives a looser match on SSID and BSSID. A non-null network
 * marks the network as connected.
 */
package jp.lorvizo.townwifi.model

import android.net.Network
import android.os.Parcel
import android.os.Parcelable

data class WifiNetwork(
    val ssid: String,
    val bssid: String,
    val isSecure: Boolean,
    val rssi: Int,
    val isSuggested: Boolean,
    val network: Network? = null
) : Parcelable {
    companion object {
        const val ILLEGAL_BSSID = "02:00:00:00:00:00"
        const val NONE_BSSID = "00:00:00:00:00:00"
        const val WI2_SSID = "Wi2"
        val UNKNOWN_SSID = "<unknown ssid>"
        val CARRIER_SSIDS = setOf(
            "0001softbank",
            "0002softbank",
            "0000docomo",
            "0001docomo",
            "au_Wi-Fi",
            "au_Wi-Fi2"
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<WifiNetwork> {
            // Reads the fields in the order writeToParcel writes them; the two Booleans travel as
            // ints, where any nonzero value reads as true.
            override fun createFromParcel(parcel: Parcel): WifiNetwork {
                return WifiNetwork(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readParcelable(WifiNetwork::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<WifiNetwork?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Matches the SSID exactly against CARRIER_SSIDS; the BSSID is not checked.
     */
    fun isCarrier() = ssid in CARRIER_SSIDS

    /**
     * 同じWifiネットワークかどうかを判断する。
     *
     * ssidが等しく、かつbssidが
     * ・どちらかが NONE_BSSID であるとき、
     * ・双方が同じものであるとき、
     * のどちらかを満たす場合を【同じWifiネットワーク】とする。
     * ただし、双方のnetworkが存在し、それらが異なる場合は【違うWifiネットワーク】とする。
     */
    fun isSameNetwork(other: WifiNetwork): Boolean {
        // Example: SSID A with BSSID NONE_BSSID matches SSID A with any BSSID, unless both sides
        // carry non-null Network handles that differ. rssi, isSecure and isSuggested are not
        // compared.
        return ssid == other.ssid
                && (bssid == NONE_BSSID
                || other.bssid == NONE_BSSID
                || bssid == other.bssid)
                && !(network != null && other.network != null && network != other.network)
    }

    override fun toString(): String {
        return "ssid=$ssid bssid=$bssid network=$network"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Unlike isSameNetwork, two scans of the same access point with different rssi are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiNetwork) return false

        if (ssid != other.ssid) return false
        if (bssid != other.bssid) return false
        if (isSecure != other.isSecure) return false
        if (rssi != other.rssi) return false
        if (isSuggested != other.isSuggested) return false
        if (network != other.network) return false

        return true
    }

    /**
     * Combines the same six fields as equals with the multiplier 31, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = ssid.hashCode()
        result = 31 * result + bssid.hashCode()
        result = 31 * result + isSecure.hashCode()
        result = 31 * result + rssi.hashCode()
        result = 31 * result + isSuggested.hashCode()
        result = 31 * result + (network?.hashCode() ?: 0)
        return result
    }

    val isConnected get() = network != null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ssid)
        parcel.writeString(bssid)
        parcel.writeInt(if (isSecure) 1 else 0)
        parcel.writeInt(rssi)
        parcel.writeInt(if (isSuggested) 1 else 0)
        // network may be null; writeParcelable accepts null, and readParcelable then returns null.
        parcel.writeParcelable(network, flags)
    }
}
