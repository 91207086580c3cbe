/*
 * Carries a stamp id, a point count and an optional next stamp id, and writes them to and reads
 * them from an Android Parcel. Both directions must keep one order: long id, int points, then an
 * int flag and, only if the flag is set, a long.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcel
import android.os.Parcelable

data class StampTapDialogUiState(
    val id: Long,
    val points: Int,
    val nextStampId: Long?
) : Parcelable {
    /**
     * Reads in the exact order writeToParcel writes, so reordering either side shifts every later
     * value.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readLong(),
        points = parcel.readInt(),
        nextStampId = readNextStampId(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(points)
        // A presence flag precedes the optional next stamp id
        if (nextStampId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(nextStampId)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StampTapDialogUiState> {
            override fun createFromParcel(parcel: Parcel): StampTapDialogUiState {
                return StampTapDialogUiState(parcel)
            }

            override fun newArray(size: Int): Array<StampTapDialogUiState?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A zero flag gives null with no long following; otherwise the next long is read, so flag
         * 1 then 42 gives 42.
         */
        private fun readNextStampId(parcel: Parcel): Long? =
            if (parcel.readInt() == 0) null else parcel.readLong()
    }
}
