/*
 * Parcels a nullable IntRange as a presence flag followed by its first and last bounds.
 */
package jp.lorvizo.townwifi.model.parcel

import android.os.Parcel

import kotlinx.parcelize.Parceler

object IntRangeParceler : Parceler<IntRange?> {
    override fun create(parcel: Parcel): IntRange? =
            if (parcel.readInt() == 1) IntRange(parcel.readInt(), parcel.readInt()) else null

    override fun IntRange?.write(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (this == null) 0 else 1)
        this?.let {
            parcel.writeInt(it.first)
            parcel.writeInt(it.last)
        }
    }
}
