/*
 * Parcelable reasons carried by MissionError: General holds a nested PointErrorReason and Expired
 * is a singleton. Each creator reads values in the same order its writeToParcel wrote them, so the
 * two must change together.
 */
package jp.lorvizo.townwifi.model.error

import android.os.Parcel
import android.os.Parcelable

sealed class MissionErrorReason : Parcelable {

    data class General(val cause: PointErrorReason) : MissionErrorReason() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(this.cause, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<General> =
                object : Parcelable.Creator<General> {

                    override fun createFromParcel(parcel: Parcel) =
                        General(parcel.readParcelable(General::class.java.classLoader)!!)

                    override fun newArray(size: Int) = arrayOfNulls<General>(size)
                }
        }
    }

    data object Expired : MissionErrorReason() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Expired> {

            override fun createFromParcel(parcel: Parcel): Expired {
                // Discards the marker int written by writeToParcel and returns the single instance
                // rather than building a new one.
                parcel.readInt()
                return Expired
            }

            override fun newArray(size: Int) = arrayOfNulls<Expired>(size)
        }
    }
}
