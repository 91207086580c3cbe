/*
 * Bundles an interest pattern, its estimate, the tier conditions and past histories into one
 * Parcelable. Writing delegates to each part's writeToParcel in turn, and reading calls the
 * matching creators in the same sequence. Each list travels as a count followed by its elements. A
 * part that reads more or fewer bytes than it wrote therefore corrupts every part read after it.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class PointInterest(
    val pattern: PointInterestPattern,
    val estimatedInterest: PointInterestEstimate,
    val conditions: List<PointInterestCondition>,
    val histories: List<PointInterestHistory>
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        pattern = PointInterestPattern.CREATOR.createFromParcel(parcel),
        estimatedInterest = PointInterestEstimate.CREATOR.createFromParcel(parcel),
        conditions = ArrayList<PointInterestCondition>().apply {
            (0 until parcel.readInt()).forEach {
                add(PointInterestCondition.CREATOR.createFromParcel(parcel))
            }
        },
        histories = ArrayList<PointInterestHistory>().apply {
            (0 until parcel.readInt()).forEach {
                // Histories use the parcelize-generated creator rather than an explicit CREATOR,
                // as the entries in PointEarnHistoryResult do.
                add(kotlinx.parcelize.parcelableCreator<PointInterestHistory>().createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pattern.writeToParcel(parcel, flags)
        estimatedInterest.writeToParcel(parcel, flags)
        // For example, two conditions are written as 2 followed by the two condition bodies, and
        // the constructor's first loop then runs exactly twice.
        parcel.writeInt(conditions.size)
        conditions.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(histories.size)
        histories.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PointInterest> {
        override fun createFromParcel(parcel: Parcel): PointInterest {
            return PointInterest(parcel)
        }

        override fun newArray(size: Int): Array<PointInterest?> {
            return arrayOfNulls(size)
        }
    }

}
