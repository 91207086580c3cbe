/*
 * Describes one service that points can be exchanged for, with names, an image, the exchange pair
 * and a link. Its six strings are written to a parcel in declaration order and read back
 * positionally.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class PointSpendExchangeService(
    val name: String,
    val displayName: String,
    val imageUrl: String,
    val exchangeFrom: String,
    val exchangeTo: String,
    val linkUrl: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeString(imageUrl)
        dest.writeString(exchangeFrom)
        dest.writeString(exchangeTo)
        dest.writeString(linkUrl)
    }

    companion object CREATOR : Parcelable.Creator<PointSpendExchangeService> {
        override fun createFromParcel(parcel: Parcel): PointSpendExchangeService {
            // Arguments are read in the same order writeToParcel wrote them. Each `!!` throws if a
            // null string comes back, because no field here may be null.
            return PointSpendExchangeService(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PointSpendExchangeService?> {
            return arrayOfNulls(size)
        }
    }
}
