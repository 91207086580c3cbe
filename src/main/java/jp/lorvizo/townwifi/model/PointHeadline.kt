/*
 * Holds the point total, the expiry date and an optional estimated interest rate, parceled field
 * by field in an order that the private constructor and writeToParcel share.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.LocalDateParceler

import org.joda.time.LocalDate

data class PointHeadline(
    val totalPoints: Int,
    val pointExpiredDate: LocalDate,
    val estimatedInterestRate: Double?
) : Parcelable {

    /**
     * The !! throws if the parceler yields null for the expiry date. The rate is read only after
     * its marker int, and any nonzero marker means a double follows.
     */
    private constructor(parcel: Parcel) : this(
        totalPoints = parcel.readInt(),
        pointExpiredDate = LocalDateParceler.create(parcel)!!,
        estimatedInterestRate = if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalPoints)
        with(LocalDateParceler) { pointExpiredDate.write(parcel, flags) }
        // a leading 0 marks a missing rate, 1 a rate that follows
        if (estimatedInterestRate == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(estimatedInterestRate)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PointHeadline> {
        override fun createFromParcel(parcel: Parcel): PointHeadline {
            return PointHeadline(parcel)
        }

        override fun newArray(size: Int): Array<PointHeadline?> {
            return arrayOfNulls(size)
        }
    }

}
