/*
 * Carries a group's id, name, type, extra text and two lists of Long ids, and parcels them all as
 * one Bundle. The lists are written as LongArray and read back as Lists, and CREATOR rebuilds the
 * object through the private Bundle constructor.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class GroupInfo(
    var id: Long,
    var name: String = "",
    var type: String = "",
    var extraInfo: String = "",
    var contentIds: List<Long>,
    var userGroupIds: List<Long>
) : Parcelable {
    private constructor(inParcel: Parcel) : this(inParcel.readBundle())

    /**
     * Missing data yields id 0L, empty strings and empty lists; the lists need explicit fallbacks
     * here because the primary constructor gives them no defaults.
     */
    private constructor(bundle: Bundle?) : this(
        bundle?.getLong("id") ?: 0L,
        bundle?.getString("name") ?: "",
        bundle?.getString("type") ?: "",
        bundle?.getString("extraInfo") ?: "",
        bundle?.getLongArray("contentIds")?.toList() ?: listOf(),
        bundle?.getLongArray("userGroupIds")?.toList() ?: listOf(),
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(outParcel: Parcel?, flags: Int) {
        val bundle = Bundle().apply {
            putLong("id", id)
            putString("name", name)
            putString("type", type)
            putString("extraInfo", extraInfo)

            // Lists travel as primitive arrays, so [3, 7] comes back as listOf(3, 7), and an empty
            // list comes back empty.
            putLongArray("contentIds", contentIds.toLongArray())
            putLongArray("userGroupIds", userGroupIds.toLongArray())
        }

        // Nothing is written when the parcel is null.
        outParcel?.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupInfo> = object : Parcelable.Creator<GroupInfo> {
            override fun createFromParcel(source: Parcel): GroupInfo = GroupInfo(source)
            override fun newArray(size: Int): Array<GroupInfo?> = arrayOfNulls(size)
        }
    }
}
