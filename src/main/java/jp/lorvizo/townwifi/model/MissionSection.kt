/*
 * Holds a named list of missions of one subtype, with an optional description, and parcels it.
 * Each mission is written with writeParcelable, which records its concrete class. That lets one
 * Creator rebuild both Progress and Tutorial items, returning MissionSection<*> for callers to
 * cast.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The out variance lets a MissionSection<Mission.Progress> be passed where a
 * MissionSection<Mission> is expected.
 */
data class MissionSection<out MissionType : Mission>(
    val name: String,
    val description: String?,
    val missions: List<@UnsafeVariance MissionType>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        // The size goes first so the Creator knows how many missions follow.
        parcel.writeInt(missions.size)
        missions.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    class Creator : Parcelable.Creator<MissionSection<*>> {
        override fun createFromParcel(parcel: Parcel): MissionSection<*> {
            val name = parcel.readString()!!
            val description = parcel.readString()
            val missionsSize = parcel.readInt()
            val missions = ArrayList<Mission>(missionsSize)
            for (i in 0 until missionsSize) {
                missions.add(
                    parcel.readParcelable<Mission>(MissionSection::class.java.classLoader) as Mission
                )
            }
            return MissionSection(name, description, missions)
        }

        override fun newArray(size: Int): Array<MissionSection<*>?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MissionSection<*>> = Creator()
    }
}
