/*
 * Defines the closed set of actions the stamp screen can carry, and each one can be flattened into
 * and rebuilt from an Android Parcel. Actions without data are singletons that write one
 * placeholder int and read it back before returning the same instance. Actions with data write
 * their fields in a fixed order, and their CREATOR reads them back in that same order. Nested
 * values go through their own Parcelable code, and the date goes through LocalDateParceler.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.StampConsumptionPoint
import jp.lorvizo.townwifi.model.parcel.LocalDateParceler
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.HourlyPointDialogUiState

import org.joda.time.LocalDate

sealed class StampAction : Parcelable {
    data object ShowUserSegmentSurvey : StampAction() {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowUserSegmentSurvey> = object : Parcelable.Creator<ShowUserSegmentSurvey> {
            override fun createFromParcel(parcel: Parcel): ShowUserSegmentSurvey {
                // This reads the placeholder int written by writeToParcel so the parcel position
                // stays aligned for any data that follows. The value is ignored because the object
                // is a singleton.
                parcel.readInt()
                return ShowUserSegmentSurvey
            }

            override fun newArray(size: Int): Array<ShowUserSegmentSurvey?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The 1 is only a marker. The matching CREATOR must read exactly one int, or later
            // reads from the same parcel shift.
            out.writeInt(1)
        }
    }

    data object ShowPointReminder : StampAction() {
        @JvmField
        val CREATOR: Parcelable.Creator<ShowPointReminder> = object : Parcelable.Creator<ShowPointReminder> {
            override fun createFromParcel(parcel: Parcel): ShowPointReminder {
                parcel.readInt()
                return ShowPointReminder
            }

            override fun newArray(size: Int): Array<ShowPointReminder?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    /**
     * Carries the single date that the action applies to.
     */
    data class AcquireActionBonus(
        val date: LocalDate,
    ): StampAction() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // write is a member extension of LocalDateParceler, so it is only reachable inside
            // with(LocalDateParceler). CREATOR reads the date back through
            // LocalDateParceler.create.
            with(LocalDateParceler) { date.write(out, flags) }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<AcquireActionBonus> {
                override fun createFromParcel(parcel: Parcel): AcquireActionBonus {
                    // date is non-nullable, so a null from create makes the !! throw a
                    // NullPointerException instead of producing an action without a date.
                    return AcquireActionBonus(
                        date = LocalDateParceler.create(parcel)!!,
                    )
                }

                override fun newArray(size: Int): Array<AcquireActionBonus?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class ShowHourlyPointVideo(val dialogUiState: HourlyPointDialogUiState) : StampAction() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ShowHourlyPointVideo> {
                override fun createFromParcel(parcel: Parcel): ShowHourlyPointVideo {
                    // readParcelable uses this class's loader to resolve the dialog state's
                    // CREATOR. A null result throws through !!.
                    return ShowHourlyPointVideo(parcel.readParcelable(ShowHourlyPointVideo::class.java.classLoader)!!)
                }

                override fun newArray(size: Int): Array<ShowHourlyPointVideo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // writeParcelable records the concrete class name ahead of the object's data, which is
            // what lets readParcelable in CREATOR rebuild it without a type argument.
            out.writeParcelable(dialogUiState, flags)
        }
    }

    data class Consume(
        val id: Long,
        val point: StampConsumptionPoint,
        val isCellular: Boolean,
        val isVideo: Boolean,
        val isMrec: Boolean,
    ) : StampAction() {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // The order here is id, point, isCellular, isVideo, isMrec, and it must match the
            // named arguments in CREATOR. Kotlin evaluates those arguments in the order written,
            // so reordering either side misreads every later field.
            out.writeLong(id)
            out.writeParcelable(point, flags)
            // Each flag is stored as an int, 1 for true and 0 for false. The reader treats any
            // non-zero int as true, so 1 restores true and 0 restores false.
            out.writeInt(if (isCellular) 1 else 0)
            out.writeInt(if (isVideo) 1 else 0)
            out.writeInt(if (isMrec) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Consume> = object : Parcelable.Creator<Consume> {
                // point is read with this class's loader and must be non-null. The three flags
                // then come back in the same order they were written.
                override fun createFromParcel(parcel: Parcel): Consume = Consume(
                    id = parcel.readLong(),
                    point = parcel.readParcelable(Consume::class.java.classLoader)!!,
                    isCellular = parcel.readInt() != 0,
                    isVideo = parcel.readInt() != 0,
                    isMrec = parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<Consume?> = arrayOfNulls(size)
            }
        }
    }

    data object AcquireReferralPoint : StampAction() {
        /**
         * This uses the same placeholder scheme as the other singletons: one int out and one int
         * in.
         */
        @JvmField val CREATOR: Parcelable.Creator<AcquireReferralPoint> = object : Parcelable.Creator<AcquireReferralPoint> {
            override fun createFromParcel(parcel: Parcel): AcquireReferralPoint {
                parcel.readInt()
                return AcquireReferralPoint
            }

            override fun newArray(size: Int): Array<AcquireReferralPoint?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    data object GetConsumable : StampAction() {
        @JvmField val CREATOR = object : Parcelable.Creator<GetConsumable> {
            override fun createFromParcel(parcel: Parcel): GetConsumable {
                parcel.readInt()
                return GetConsumable
            }

            override fun newArray(size: Int): Array<GetConsumable?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    data class AcquireHourlyPoint(
        val points: Int,
        val stackedPoints: Int,
        val isMrec: Boolean,
    ) : StampAction() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // points and stackedPoints are both plain ints. Swapping their order on only one side
            // would silently exchange the two values on restore instead of failing.
            out.writeInt(points)
            out.writeInt(stackedPoints)
            // isMrec is stored as 1 or 0, and the reader maps any non-zero value back to true.
            out.writeInt(if (isMrec) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AcquireHourlyPoint> = object : Parcelable.Creator<AcquireHourlyPoint> {
                override fun createFromParcel(parcel: Parcel): AcquireHourlyPoint = AcquireHourlyPoint(
                    points = parcel.readInt(),
                    stackedPoints = parcel.readInt(),
                    isMrec = parcel.readInt() != 0,
                )

                override fun newArray(size: Int): Array<AcquireHourlyPoint?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * This is a singleton with no data. Its parcel form is just the marker int, so every restore
     * yields the same Reload instance.
     */
    data object Reload : StampAction() {
        @JvmField val CREATOR: Parcelable.Creator<Reload> = object : Parcelable.Creator<Reload> {
            override fun createFromParcel(parcel: Parcel): Reload {
                parcel.readInt()
                return Reload
            }

            override fun newArray(size: Int): Array<Reload?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }
    }

    data class GetConsumptionPoint(val id: Long) : StampAction() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // id is the only field and is written as a long. readLong in CREATOR must match it,
            // because reading an int would consume only part of it.
            out.writeLong(id)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GetConsumptionPoint> {
                override fun createFromParcel(parcel: Parcel): GetConsumptionPoint {
                    return GetConsumptionPoint(
                        id = parcel.readLong(),
                    )
                }

                override fun newArray(size: Int): Array<GetConsumptionPoint?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
