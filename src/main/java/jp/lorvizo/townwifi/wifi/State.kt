/*
 * Connection states, parceled by their ordinal.
 */
package jp.lorvizo.townwifi.wifi

import android.os.Parcel
import android.os.Parcelable

enum class State : Parcelable {

    CONNECTING,
    ASSOCIATED,
    CONNECTED,
    DISCONNECTED;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ordinal)
    }

    override fun describeContents() = 0

    /**
     * Reordering the constants changes the meaning of stored ordinals, and an out-of-range int
     * throws on read.
     */
    companion object CREATOR : Parcelable.Creator<State> {
        override fun createFromParcel(parcel: Parcel) =
                State.values()[parcel.readInt()]

        override fun newArray(size: Int) = arrayOfNulls<State>(size)
    }
}
