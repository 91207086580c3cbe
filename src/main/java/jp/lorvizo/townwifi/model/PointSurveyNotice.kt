/*
 * Holds a survey notice's title and message and passes them between Android components as a
 * Parcelable, writing and reading them in the order title, then message.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class PointSurveyNotice(
    val title: String,
    val message: String
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointSurveyNotice> = object : Parcelable.Creator<PointSurveyNotice> {
            // Both reads use !! to match the non-null constructor parameters.
            override fun createFromParcel(parcel: Parcel): PointSurveyNotice =
                PointSurveyNotice(
                    parcel.readString()!!,
                    parcel.readString()!!
                )

            override fun newArray(size: Int): Array<PointSurveyNotice?> =
                arrayOfNulls(size)
        }
    }
}
