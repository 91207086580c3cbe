/*
 * Models a mission in two shapes: Progress, which counts toward a goal, and Tutorial, which
 * carries only the shared id, title, point and status. Each shape is made Parcelable by hand. A
 * Parcel holds no field names, so each writeToParcel and its Creator must use the same field
 * order, and adding a field means changing both sides together.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * ミッション
 */
sealed class Mission : Parcelable {
    abstract val userMissionId: Long
    abstract val title: String
    abstract val point: Int
    abstract val status: Status

    data class Progress(
        override val userMissionId: Long,
        override val title: String,
        override val point: Int,
        override val status: Status,
        val comment: String?,
        val imageUrl: String,
        val goal: Int,
        val progress: Int,
        val stockLimit: Int?,
        @SerializedName("stock_limit_exceeded")
        val isStockLimitExceeded: Boolean
    ) : Mission() {

        /**
         * Fields are written in constructor order. Creator.createFromParcel reads them back in
         * exactly this order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(userMissionId)
            parcel.writeString(title)
            parcel.writeInt(point)
            // Status is stored by its constant name, not by its value number. Renaming a constant
            // therefore makes a parcel holding the old name fail in Status.valueOf.
            parcel.writeString(status.name)
            // comment may be null; writeString and readString carry null through. title and
            // imageUrl are read back with !!, so they must not be null.
            parcel.writeString(comment)
            parcel.writeString(imageUrl)
            parcel.writeInt(goal)
            parcel.writeInt(progress)
            // Presence flag followed by the value; null is written as a single 0
            if (stockLimit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(stockLimit)
            }
            // The Boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
            parcel.writeInt(if (isStockLimitExceeded) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Progress> {
            override fun createFromParcel(parcel: Parcel): Progress {
                // For example, stockLimit = 3 writes 1 then 3, and the reader sees 1 and reads 3.
                // With null, only 0 is written, so the reader's next readInt is already the
                // exceeded flag.
                return Progress(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    Status.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Progress?> {
                return arrayOfNulls<Progress?>(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Progress> = Creator()

            /** A sample mission for previews. */
            fun mock() = Progress(1, "Mission", 10, Status.NOT_ACCOMPLISHED, null, "", 5, 2, null, false)
        }
    }

    data class Tutorial(
        override val userMissionId: Long,
        override val title: String,
        override val point: Int,
        override val status: Status
    ) : Mission() {

        /**
         * Builds a blank tutorial from only an id. Within this class it is used only to create
         * gone.
         */
        private constructor(userMissionId: Long) : this(
            userMissionId = userMissionId,
            title = "",
            point = 0,
            status = Status.NOT_ACCOMPLISHED)
        /**
         * Writes the four shared fields; Creator reads them back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(userMissionId)
            parcel.writeString(title)
            parcel.writeInt(point)
            parcel.writeString(status.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        class Creator : Parcelable.Creator<Tutorial> {
            override fun createFromParcel(parcel: Parcel): Tutorial {
                return Tutorial(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    Status.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<Tutorial?> {
                return arrayOfNulls<Tutorial?>(size)
            }
        }

        companion object {
            private const val GONE_ID = (-1).toLong()

            @JvmField
            val CREATOR: Parcelable.Creator<Tutorial> = Creator()

            /**
             * A single shared instance created when the companion is initialised: id -1, empty
             * title, 0 point and NOT_ACCOMPLISHED.
             */
            val gone: Tutorial = Tutorial(GONE_ID)
        }
    }

    enum class Status(val value: Int) {
        NOT_ACCOMPLISHED(0),
        ACCOMPLISHED(1),
        POINT_ACQUIRED(2)
    }
}
