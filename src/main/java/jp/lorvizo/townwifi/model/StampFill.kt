/*
 * Carries fill data (points, an optional daily limit, a flag and an event name) through a Parcel.
 * The nullable limit is encoded with a presence marker.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StampFill(
        val points: Int,
        val dailyLimits: Int?,
        @SerializedName("ecpm_high") val isEcpmHigh: Boolean,
        val eventName: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(points)
        // Null is written as a single 0, and a value is written as 1 followed by the value. For
        // example, 5 becomes 1, 5, so a real limit of 0 (1, 0) stays distinct from null.
        if (dailyLimits == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dailyLimits)
        }
        out.writeInt(if (isEcpmHigh) 1 else 0)
        out.writeString(eventName)
    }

    companion object CREATOR : Parcelable.Creator<StampFill> {
        override fun createFromParcel(parcel: Parcel): StampFill {
            return StampFill(
                    points = parcel.readInt(),
                    dailyLimits = if (parcel.readInt() == 0) null else parcel.readInt(),
                    isEcpmHigh = 0 != parcel.readInt(),
                    eventName = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<StampFill?> {
            return arrayOfNulls(size)
        }
    }
}
