/*
 * Carries the day, points and optional next stamp id for a consecutive-video point dialog and
 * parcels them by hand. writeToParcel writes day, points, a presence flag, then the long only if
 * present; Creator reads them back in that same order.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import android.os.Parcel
import android.os.Parcelable

data class ConsecutiveVideoPointDialogUiState(
    val day: Int,
    val points: Int,
    val nextStampId: Long?
) : Parcelable {
    class Creator : Parcelable.Creator<ConsecutiveVideoPointDialogUiState> {
        override fun createFromParcel(source: Parcel): ConsecutiveVideoPointDialogUiState =
            ConsecutiveVideoPointDialogUiState(
                source.readInt(),
                source.readInt(),
                when (source.readInt()) {
                    0 -> {
                        null
                    }
                    else -> {
                        source.readLong()
                    }
                },
            )

        override fun newArray(size: Int): Array<ConsecutiveVideoPointDialogUiState?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsecutiveVideoPointDialogUiState> = Creator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(day)
        dest.writeInt(points)
        when (nextStampId) {
            null -> {
                dest.writeInt(0)
            }
            else -> {
                dest.writeInt(1)
                dest.writeLong(nextStampId)
            }
        }
    }
}
