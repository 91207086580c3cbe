/*
 * Carries a banner's image and link URLs plus an optional event pattern, parcelled by hand in one
 * fixed order.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class StampBanner (val imageUrl: String, val linkUrl: String, val eventPattern: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StampBanner> {
            override fun createFromParcel(parcel: Parcel) =
                    StampBanner(parcel.readString()!!, parcel.readString()!!, parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<StampBanner>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeString(linkUrl)
        parcel.writeString(eventPattern)
    }
}
