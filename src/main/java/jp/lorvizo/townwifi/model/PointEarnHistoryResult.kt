/*
 * Carries one month of point-earning history along with today's date and the optional months
 * before and after it, and moves it across Android Parcel boundaries with hand-written Parcelable
 * code. The private constructor reads the fields in exactly the order writeToParcel writes them,
 * so any change to one must be made to the other as well.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.LocalDateParceler
import jp.lorvizo.townwifi.model.parcel.YearMonthParceler

import org.joda.time.LocalDate
import org.joda.time.YearMonth

data class PointEarnHistoryResult(
    val today: LocalDate,
    val month: YearMonth,
    val previousMonth: YearMonth? = null,
    val nextMonth: YearMonth? = null,
    val pointHistories: List<PointEarnHistory> = listOf()
) : Parcelable {

    /**
     * The !! makes the read throw NullPointerException if either parceler returns null for today
     * or month. The list is rebuilt from a count followed by that many entries, so a count of 0
     * gives an empty list.
     */
    private constructor(parcel: Parcel) : this(
        today = LocalDateParceler.create(parcel)!!,
        month = YearMonthParceler.create(parcel)!!,
        previousMonth = YearMonthParceler.create(parcel),
        nextMonth = YearMonthParceler.create(parcel),
        pointHistories = ArrayList<PointEarnHistory>().apply {
            (0 until parcel.readInt()).forEach {
                // This generated creator must consume exactly the bytes that each entry's
                // writeToParcel writes below, or every later read shifts.
                add(kotlinx.parcelize.parcelableCreator<PointEarnHistory>().createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(LocalDateParceler) { today.write(parcel, flags) }
        with(YearMonthParceler) { month.write(parcel, flags) }
        with(YearMonthParceler) { previousMonth.write(parcel, flags) }
        with(YearMonthParceler) { nextMonth.write(parcel, flags) }
        // The constructor's loop reads this size back to learn how many entries follow. For
        // example, 3 histories are written as 3 and then three entry bodies.
        parcel.writeInt(pointHistories.size)
        pointHistories.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PointEarnHistoryResult> {
        override fun createFromParcel(parcel: Parcel): PointEarnHistoryResult {
            return PointEarnHistoryResult(parcel)
        }

        override fun newArray(size: Int): Array<PointEarnHistoryResult?> {
            return arrayOfNulls(size)
        }
    }

}
