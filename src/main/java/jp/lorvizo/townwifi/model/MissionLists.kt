/*
 * Bundles one tutorial section, one daily section and a list of cumulative sections. It parcels
 * them by handing each section to MissionSection's own writer and Creator. Reading depends on the
 * fixed order: tutorial, daily, a count, then each cumulative section.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * ミッションリスト
 */
data class MissionLists(
    val tutorialSection: MissionSection<Mission.Tutorial>,
    val dailySection: MissionSection<Mission.Progress>,
    val cumulativeSections: List<MissionSection<Mission.Progress>>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        tutorialSection.writeToParcel(parcel, flags)
        dailySection.writeToParcel(parcel, flags)
        // The count goes before the cumulative sections so the reader knows how many to read. An
        // empty list writes just 0.
        parcel.writeInt(cumulativeSections.size)
        cumulativeSections.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MissionLists> {
        override fun createFromParcel(parcel: Parcel): MissionLists {
            // The shared Creator returns MissionSection<*>. Because generics are erased, this cast
            // only sets the static type and does not check the element types at runtime.
            val tutorialSection =
                MissionSection.CREATOR.createFromParcel(parcel) as MissionSection<Mission.Tutorial>
            val dailySection =
                MissionSection.CREATOR.createFromParcel(parcel) as MissionSection<Mission.Progress>
            val sectionListSize = parcel.readInt()
            // The list is sized from the count read just above. A count of 2, for example, runs
            // the loop twice.
            val cumulativeSections = ArrayList<MissionSection<Mission.Progress>>(sectionListSize)
            for (i in 0 until sectionListSize) {
                cumulativeSections.add(
                    MissionSection.CREATOR.createFromParcel(parcel) as MissionSection<Mission.Progress>
                )
            }

            return MissionLists(tutorialSection, dailySection, cumulativeSections)
        }

        override fun newArray(size: Int): Array<MissionLists?> {
            return arrayOfNulls<MissionLists?>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MissionLists> = Creator()
    }
}
