/*
 * Helpers for storing nullable dates in a Parcel as boxed epoch millis, and for building
 * Parcelable.Creator objects from a factory or from one shared instance.
 */
package jp.lorvizo.townwifi.extensions

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

@Suppress("nothing_to_inline")
inline fun Parcel.readDateFromEpochMillis(): Date? {
    // Reads back what writeDateAsEpochMillis wrote: a written null reads as null, and a value that
    // is not a Long also yields null instead of throwing.
    return readValue(Long::class.java.classLoader)?.let { it as? Long }?.let { Date(it) }
}

@Suppress("nothing_to_inline")
inline fun Parcel.writeDateAsEpochMillis(date: Date?) {
    writeValue(date?.time)
}

inline fun <reified T> parcelableCreator(
    crossinline factory: (Parcel) -> T?
): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    @Suppress("NullableProblems")
    override fun createFromParcel(source: Parcel): T? = factory(source)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
}

@Suppress("unused")
inline fun <reified T> objectParcelableCreator(
    instance: T
): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)

    // Each unmarshal returns the same instance and reads nothing from the source.
    override fun createFromParcel(source: Parcel): T = instance
}
