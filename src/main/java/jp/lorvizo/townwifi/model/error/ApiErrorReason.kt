/*
 * Describes why a general API call failed, as a Parcelable sealed hierarchy. It has one
 * maintenance case with an optional end time and two singletons. Each case has its own static
 * CREATOR, which reads back exactly what its writeToParcel wrote.
 */
package jp.lorvizo.townwifi.model.error

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.DateTimeParceler

import org.joda.time.DateTime

sealed class ApiErrorReason : Parcelable {

    /**
     * until is null when no end time is given, and that is also its default.
     */
    data class UnderMaintenance(val until: DateTime? = null) : ApiErrorReason() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The write extension comes from DateTimeParceler, brought into scope by with.
            // DateTimeParceler.create must read the same layout back, including the null case.
            with(DateTimeParceler) { until.write(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<UnderMaintenance> {
                override fun createFromParcel(source: Parcel): UnderMaintenance {
                    return UnderMaintenance(DateTimeParceler.create(source))
                }

                override fun newArray(size: Int) = arrayOfNulls<UnderMaintenance>(size)
            }
        }
    }

    data object UpgradeRequired : ApiErrorReason() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The placeholder int is read and dropped by createFromParcel so the data that follows
            // stays aligned, and the same singleton comes back.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<UpgradeRequired> {
            override fun createFromParcel(source: Parcel): UpgradeRequired {
                source.readInt()
                return UpgradeRequired
            }

            override fun newArray(size: Int) = arrayOfNulls<UpgradeRequired>(size)
        }
    }

    data object General: ApiErrorReason() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This uses the same placeholder pattern as UpgradeRequired, so each write must be
            // matched by exactly one readInt.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<General> {
            override fun createFromParcel(source: Parcel): General {
                source.readInt()
                return General
            }

            override fun newArray(size: Int) = arrayOfNulls<General>(size)
        }
    }
}
