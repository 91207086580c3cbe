/*
 * Models failure reasons as a closed Parcelable hierarchy: General wraps a PointErrorReason as a
 * nested Parcelable, while the Specific cases are singletons that write only a marker int and
 * restore themselves as the same instance, so each creator must read exactly what its
 * writeToParcel wrote.
 */
package jp.lorvizo.townwifi.model.error

import android.os.Parcel
import android.os.Parcelable

sealed class MineoErrorReason : Parcelable {

    data class General(
        val cause: PointErrorReason = PointErrorReason.General()
    ) : MineoErrorReason() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The nested reason is the only value written, so createFromParcel reads back just
            // this one Parcelable.
            parcel.writeParcelable(this.cause, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<General> =
                object : Parcelable.Creator<General> {

                    // Reads the nested reason with this class's loader; the non-null assertion
                    // throws if null was stored there.
                    override fun createFromParcel(parcel: Parcel) =
                        General(parcel.readParcelable(General::class.java.classLoader)!!)

                    override fun newArray(size: Int) = arrayOfNulls<General>(size)
                }
        }
    }

    /**
     * Separates the singleton reasons from General, so a when can branch on General versus any
     * Specific case.
     */
    sealed class Specific : MineoErrorReason()

    data object ExchangeUncompleted : Specific() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeUncompleted> {

            override fun createFromParcel(parcel: Parcel): ExchangeUncompleted {
                // Consumes the marker int 1 so any values after it are read from the right
                // position.
                parcel.readInt()
                return ExchangeUncompleted
            }

            override fun newArray(size: Int) = arrayOfNulls<ExchangeUncompleted>(size)
        }
    }

    data object UnderMaintenance : Specific() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UnderMaintenance> {

            override fun createFromParcel(parcel: Parcel): UnderMaintenance {
                parcel.readInt()
                return UnderMaintenance
            }

            override fun newArray(size: Int) = arrayOfNulls<UnderMaintenance>(size)
        }
    }
}
