/*
 * Holds a repeating cycle of daily point values and a position in it, derives the current and
 * following day's values, and writes itself to a Parcel as length, values, then index.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class ConsecutiveVideoPoint(
    val dailyPoints: List<Int>,
    val index: Int
) : Parcelable {
    val points: Int
        get() = dailyPoints[index]
    val nextPoints: Int
        get() = dailyPoints[nextIndex]
    val nextDay: Int
        get() = nextIndex + 1
    /**
     * Wraps to the start: with 7 entries and index 6 this is 0, so nextDay is 1.
     */
    private val nextIndex: Int
        get() = (index + 1) % dailyPoints.size
    val day: Int
        get() = index + 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dailyPoints.size)
        dailyPoints.forEach { parcel.writeInt(it) }
        parcel.writeInt(index)
    }

    companion object CREATOR : Parcelable.Creator<ConsecutiveVideoPoint> {
        /**
         * Reads in the same order that writeToParcel writes.
         */
        override fun createFromParcel(parcel: Parcel): ConsecutiveVideoPoint = ConsecutiveVideoPoint(
            dailyPoints = List(parcel.readInt()) { parcel.readInt() },
            index = parcel.readInt()
        )

        override fun newArray(size: Int): Array<ConsecutiveVideoPoint?> = arrayOfNulls(size)
    }
}
