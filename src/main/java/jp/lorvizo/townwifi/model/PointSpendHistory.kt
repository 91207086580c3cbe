/*
 * Records one past point exchange: which service it was with, the date and the number of points
 * spent. It can be flagged as povo by name. It is parcelled field by field, and the reader
 * restores the fields in the same order, keeping linkUrl nullable.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import org.joda.time.LocalDate

data class PointSpendHistory(
    val id: String,
    val name: String,
    val displayName: String,
    val imageUrl: String,
    val exchangeDate: LocalDate,
    val exchangePoints: Int,
    val linkUrl: String?
) : Parcelable {

    /**
     * The comparison is exact and case-sensitive against NAME_POVO.
     */
    val isPovo: Boolean
        get() = name == NAME_POVO

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(displayName)
        dest.writeString(imageUrl)
        dest.writeSerializable(exchangeDate)
        dest.writeInt(exchangePoints)
        // Only linkUrl may be written as null. Its matching read therefore has no `!!`, unlike the
        // other strings.
        dest.writeString(linkUrl)
    }

    companion object {
        private const val NAME_POVO = "povo"

        @JvmField
        val CREATOR: Parcelable.Creator<PointSpendHistory> =
            object : Parcelable.Creator<PointSpendHistory> {
                override fun createFromParcel(parcel: Parcel): PointSpendHistory {
                    return PointSpendHistory(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readSerializable() as LocalDate,
                        parcel.readInt(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<PointSpendHistory?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
