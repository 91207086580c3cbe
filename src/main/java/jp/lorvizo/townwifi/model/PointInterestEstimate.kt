/*
 * Carries an estimated interest rate, the points it yields and an upper-limit flag taken from the
 * upper_limit JSON key. It is parceled as a double, an int, then the boolean as an int, in that
 * order.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PointInterestEstimate(
    val rate: Double,
    val points: Int,
    @SerializedName("upper_limit")
    val isUpperLimit: Boolean
) : Parcelable {

    /**
     * isUpperLimit becomes true for any nonzero int, although writeToParcel writes only 1 or 0.
     */
    private constructor(parcel: Parcel) : this(
        rate = parcel.readDouble(),
        points = parcel.readInt(),
        isUpperLimit = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(rate)
        parcel.writeInt(points)
        parcel.writeInt(if (isUpperLimit) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PointInterestEstimate> {
        override fun createFromParcel(parcel: Parcel): PointInterestEstimate {
            return PointInterestEstimate(parcel)
        }

        override fun newArray(size: Int): Array<PointInterestEstimate?> {
            return arrayOfNulls(size)
        }
    }

}
