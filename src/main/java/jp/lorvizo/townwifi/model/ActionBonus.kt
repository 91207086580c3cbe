/*
 * Holds a dated bonus status and makes it Parcelable by hand: writeToParcel writes the date
 * through LocalDateParceler and then the status as its enum name, and CREATOR reads them back in
 * that same order.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.LocalDateParceler

import org.joda.time.LocalDate

data class ActionBonus(
    val date: LocalDate,
    val status: Status
): Parcelable {
    enum class Status(
        val value: Int,
        val needsUserInteraction: Boolean,
    ): Parcelable {
        Control(0, false),
        NotAcquired(1, true),
        Acquired(2, false),
        ActionRequired(3, true),
        Silent(4, false),
        Failed(5, true);

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Status> = object: Parcelable.Creator<Status> {
                override fun createFromParcel(source: Parcel): Status {
                    // The status is rebuilt from its name, not its value, so renaming a constant
                    // breaks reading a parcel written under the old name; valueOf throws on an
                    // unmatched name, and a null string fails the !! check.
                    return Status.valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Status?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionBonus> = object: Parcelable.Creator<ActionBonus> {
            override fun createFromParcel(source: Parcel): ActionBonus {
                // The reads must follow writeToParcel's order, date first and then status;
                // swapping either side misreads the parcel.
                return ActionBonus(
                    LocalDateParceler.create(source)!!,
                    Status.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<ActionBonus?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(LocalDateParceler) { date.write(dest, flags) }
        status.writeToParcel(dest, flags)
    }
}
