/*
 * Holds the near wifi screen state: availability flags, an optional current network, scanned
 * networks and places. It derives the list to show from those flags. Parcelling writes the
 * availability first, then a presence marker for the current network, then each list as a size
 * followed by its elements. createFromParcel reads that same sequence, so the writer and the
 * reader must change together.
 */
package jp.lorvizo.townwifi.ui.content.nearwifi

import android.os.Parcel
import android.os.Parcelable

/**
 * This class represents the Ui state of near wifi screen.
 */
data class NearWifiUiState(
    val availability: NearWifiAvailability = NearWifiAvailability(),
    val currentWifi: NearWifi.Current? = null,
    val scannedWifis: List<NearWifi.Scanned> = emptyList(),
    val places: List<NearWifi.Place> = emptyList()
) : Parcelable {
    /**
     * Null whenever location is not granted or is off, whatever the wifi flag says. With wifi off
     * it returns only places. Otherwise it returns the current network first, if present, then
     * scanned networks, then places; for example, granted and enabled with wifi off and two places
     * gives just those two places.
     */
    val wifis: List<NearWifi>?
        get() = when {
            !availability.isLocationGranted -> null
            !availability.isLocationEnabled -> null
            !availability.isWifiEnabled -> places
            else -> listOfNotNull<NearWifi>(currentWifi) + scannedWifis + places
        }

    val wifiEnabled: Boolean get() = availability.isWifiEnabled
    val locationGranted: Boolean get() = availability.isLocationGranted
    val locationEnabled: Boolean get() = availability.isLocationEnabled

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        availability.writeToParcel(parcel, flags)
        // Writes 0 or 1 as a marker so the reader knows whether a Current record follows.
        if (currentWifi == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentWifi.writeToParcel(parcel, flags)
        }
        // Writing the size first lets List(size) read back exactly that many elements; an empty
        // list writes only 0.
        parcel.writeInt(scannedWifis.size)
        scannedWifis.forEach { wifi -> wifi.writeToParcel(parcel, flags) }
        parcel.writeInt(places.size)
        places.forEach { place -> place.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NearWifiUiState> {
        override fun createFromParcel(parcel: Parcel): NearWifiUiState {
            return NearWifiUiState(
                NearWifiAvailability.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) {
                    NearWifi.Current.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
                List(parcel.readInt()) { NearWifi.Scanned.CREATOR.createFromParcel(parcel) },
                List(parcel.readInt()) { NearWifi.Place.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<NearWifiUiState?> {
            return arrayOfNulls(size)
        }
    }
}
