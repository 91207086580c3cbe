/*
 * Describes why an AeonMobile call failed, as a Parcelable sealed hierarchy. General wraps a
 * PointErrorReason, while the Specific branch holds singleton reasons. Each case owns its static
 * CREATOR, and every reader consumes exactly what its writer put into the parcel.
 */
package jp.lorvizo.townwifi.model.error

import android.os.Parcel
import android.os.Parcelable

sealed class AeonMobileErrorReason: Parcelable {

    /**
     * The constructor is internal, so only code in this module can wrap a PointErrorReason.
     */
    data class General internal constructor(val cause: PointErrorReason): AeonMobileErrorReason() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(cause, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<General> {
                override fun createFromParcel(source: Parcel): General {
                    // The nested reason is read with this class's loader. The non-null assertion
                    // throws if the parcel held null at this position.
                    return General(source.readParcelable<PointErrorReason>(General::class.java.classLoader)!!)
                }

                override fun newArray(size: Int) = arrayOfNulls<General>(size)
            }
        }
    }

    sealed class Specific: AeonMobileErrorReason()

    data object NoValidLines: Specific() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A single placeholder int keeps the payload from being empty. createFromParcel reads
            // and discards it so later reads stay aligned, then returns the singleton.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NoValidLines> {
            override fun createFromParcel(source: Parcel): NoValidLines {
                source.readInt()
                return NoValidLines
            }

            override fun newArray(size: Int) = arrayOfNulls<NoValidLines>(size)
        }
    }

    data object UnderMaintenance: Specific() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<jp.lorvizo.townwifi.model.error.AeonMobileErrorReason.UnderMaintenance> {
            override fun createFromParcel(source: Parcel): UnderMaintenance {
                source.readInt()
                return UnderMaintenance
            }

            override fun newArray(size: Int) = arrayOfNulls<jp.lorvizo.townwifi.model.error.AeonMobileErrorReason.UnderMaintenance>(size)
        }
    }

    data object ExchangeUncompleted: Specific() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeUncompleted> {
            override fun createFromParcel(source: Parcel): ExchangeUncompleted {
                source.readInt()
                return ExchangeUncompleted
            }

            override fun newArray(size: Int) = arrayOfNulls<ExchangeUncompleted>(size)
        }
    }
}
