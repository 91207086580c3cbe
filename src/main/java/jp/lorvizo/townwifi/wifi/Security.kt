/*
 * Wi-Fi security kinds, parceled by their ordinal.
 */
package jp.lorvizo.townwifi.wifi

import android.os.Parcel
import android.os.Parcelable

enum class Security : Parcelable {

    WEP,
    PSK,
    EAP,
    NONE;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ordinal)
    }

    override fun describeContents() = 0

    /**
     * Parceled values depend on constant order. Reordering the constants changes what stored
     * ordinals mean, and an out-of-range int throws.
     */
    companion object CREATOR : Parcelable.Creator<Security> {
        override fun createFromParcel(parcel: Parcel) =
                Security.values()[parcel.readInt()]

        override fun newArray(size: Int) = arrayOfNulls<Security>(size)
    }
}
