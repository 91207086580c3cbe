/*
 * Holds popup scheduling values (a day, start and end times, a national-holiday flag and a date
 * string) and makes them Parcelable by packing every field into one Bundle keyed by property name.
 * The CREATOR later rebuilds the object from that Bundle.
 */
package jp.valnerio.entities.coordination

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ContentSendSettingInfo(
    var popupDay: String = "",
    var popupStartTime: String = "",
    var popupEndTime: String = "",
    var isNopopNatlholiday: Int = 0,
    var nopopDate: String = ""
) : Parcelable {
    /**
     * Reads back the single Bundle that writeToParcel wrote.
     */
    private constructor(inParcel: Parcel) : this(inParcel.readBundle())

    /**
     * A null Bundle or a missing key falls back to the primary constructor's defaults: strings
     * become "" and the flag becomes 0.
     */
    private constructor(bundle: Bundle?) : this(
        bundle?.getString("popupDay") ?: "",
        bundle?.getString("popupStartTime") ?: "",
        bundle?.getString("popupEndTime") ?: "",
        bundle?.getInt("isNopopNatlholiday") ?: 0,
        bundle?.getString("nopopDate") ?: "",
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(outParcel: Parcel?, flags: Int) {
        // These keys must match the ones read in the Bundle constructor exactly, or that field
        // silently comes back as its default.
        val bundle = Bundle().apply {
            putString("popupDay", popupDay)
            putString("popupStartTime", popupStartTime)
            putString("popupEndTime", popupEndTime)
            putInt("isNopopNatlholiday", isNopopNatlholiday)
            putString("nopopDate", nopopDate)
        }

        // A null parcel receives nothing.
        outParcel?.writeBundle(bundle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentSendSettingInfo> = object : Parcelable.Creator<ContentSendSettingInfo> {
            override fun createFromParcel(source: Parcel): ContentSendSettingInfo = ContentSendSettingInfo(source)
            override fun newArray(size: Int): Array<ContentSendSettingInfo?> = arrayOfNulls(size)
        }
    }
}
