/*
 * Parcels a nullable Joda LocalDate as its string form, rebuilt with the LocalDate string
 * constructor; null round-trips as a null string.
 */
package jp.lorvizo.townwifi.model.parcel

import android.os.Parcel

import kotlinx.parcelize.Parceler

import org.joda.time.LocalDate

object LocalDateParceler : Parceler<LocalDate?> {
    override fun create(parcel: Parcel): LocalDate? = parcel.readString()?.let(::LocalDate)
    override fun LocalDate?.write(parcel: Parcel, flags: Int) = parcel.writeString(this?.toString())
}
