/*
 * Parcels a nullable Joda YearMonth as its string form, read back with YearMonth.parse; null
 * round-trips as a null string.
 */
package jp.lorvizo.townwifi.model.parcel

import android.os.Parcel

import kotlinx.parcelize.Parceler

import org.joda.time.YearMonth

object YearMonthParceler : Parceler<YearMonth?> {
    override fun create(parcel: Parcel): YearMonth? = parcel.readString()?.let(YearMonth::parse)
    override fun YearMonth?.write(parcel: Parcel, flags: Int) = parcel.writeString(this?.toString())
}
