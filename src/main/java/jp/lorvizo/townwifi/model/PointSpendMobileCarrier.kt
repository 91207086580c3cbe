/*
 * Holds a mobile carrier's display name and image URL. These two strings are written to a parcel
 * in that order and read back the same way.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class PointSpendMobileCarrier(
    val displayName: String,
    val imageUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(displayName)
        dest.writeString(imageUrl)
    }

    companion object CREATOR : Parcelable.Creator<PointSpendMobileCarrier> {
        /**
         * Reads the display name before the image URL, and `!!` rejects a null for either.
         */
        override fun createFromParcel(parcel: Parcel): PointSpendMobileCarrier {
            return PointSpendMobileCarrier(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PointSpendMobileCarrier?> {
            return arrayOfNulls(size)
        }
    }
}
