/*
 * Parcels a nullable Joda DateTime as its epoch milliseconds, writing -1 in place of null.
 */
package jp.lorvizo.townwifi.model.parcel

import android.os.Parcel

import kotlinx.parcelize.Parceler

import org.joda.time.DateTime

object DateTimeParceler : Parceler<DateTime?> {
    override fun create(parcel: Parcel): DateTime? {
        // Any negative long reads back as null, which is how the -1 written for null is
        // recognised.
        val millis = parcel.readLong().takeIf { 0L <= it }
        return millis?.let { DateTime(it) }
    }

    override fun DateTime?.write(parcel: Parcel, flags: Int) =
            parcel.writeLong(this?.millis ?: -1L)
}
