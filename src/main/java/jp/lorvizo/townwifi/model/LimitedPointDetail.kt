/*
 * Parcelable pair of an expiry date and a point count; writeToParcel and createFromParcel must use
 * the same field order, the date first through LocalDateParceler and then the int.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.LocalDateParceler

import org.joda.time.LocalDate

data class LimitedPointDetail(val expiredDate: LocalDate, val points: Int) : Parcelable {
    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            with(LocalDateParceler) { expiredDate.write(out, flags) }
            writeInt(points)
        }
    }

    companion object CREATOR : Parcelable.Creator<LimitedPointDetail> {
        override fun createFromParcel(source: Parcel): LimitedPointDetail {
            return with(source) {
                LimitedPointDetail(
                    expiredDate = LocalDateParceler.create(source)!!,
                    points = readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<LimitedPointDetail?> {
            return arrayOfNulls(size)
        }
    }
}
