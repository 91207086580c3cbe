/*
 * Lists the connection states and parcels each one by its name.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

enum class WifiConnectionState : Parcelable {
    CONNECTING,
    CONNECTED,
    DISCONNECTED;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<WifiConnectionState> {
        /**
         * Reads the name back; a null string or a name that matches no constant throws instead of
         * returning a default.
         */
        override fun createFromParcel(parcel: Parcel) =
            WifiConnectionState.valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<WifiConnectionState?>(size)
    }
}
