/*
 * Holds three flags for the near wifi screen: wifi on, location permission granted and location
 * on, each defaulting to true. It is parcelled by hand, with each flag written as an int 1 or 0 in
 * a fixed order that createFromParcel reads back in the same order.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import android.os.Parcel
import android.os.Parcelable

/**
 * This class shows the availability of near wifi screen.
 */
data class NearWifiAvailability(
    val isWifiEnabled: Boolean = true,
    val isLocationGranted: Boolean = true,
    val isLocationEnabled: Boolean = true,
) : Parcelable {
    /**
     * The write order must match the order of the constructor arguments in createFromParcel, or
     * the flags would be swapped on restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isWifiEnabled) 1 else 0)
        parcel.writeInt(if (isLocationGranted) 1 else 0)
        parcel.writeInt(if (isLocationEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearWifiAvailability> {
        override fun createFromParcel(parcel: Parcel): NearWifiAvailability {
            return NearWifiAvailability(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<NearWifiAvailability?> {
            return arrayOfNulls(size)
        }
    }
}
