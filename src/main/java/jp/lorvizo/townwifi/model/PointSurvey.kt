/*
 * Models survey entries as a sealed hierarchy with two variants. Active adds a Type, an optional
 * url and a minutes count, and Completed carries only the shared fields. Each variant has its own
 * writeToParcel and CREATOR, which handle fields in one fixed order. No variant tag is written, so
 * the reader must already know which variant's CREATOR to call.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

sealed class PointSurvey: Parcelable {
    abstract val surveyId: String
    abstract val surveyNumber: String?
    abstract val title: String
    abstract val displayPoint: String

    data class Active(
        override val surveyId: String,
        override val surveyNumber: String?,
        override val title: String,
        override val displayPoint: String,
        val type: Type,
        val url: String?,
        val minutes: Int
    ): PointSurvey() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(surveyId)
            parcel.writeString(surveyNumber)
            parcel.writeString(title)
            parcel.writeString(displayPoint)
            // Writes the enum constant's name, such as "Later", not its JSON code "1".
            // Type.valueOf on the read side needs that exact name and throws
            // IllegalArgumentException for any other string.
            parcel.writeString(type.name)
            parcel.writeString(url)
            parcel.writeInt(minutes)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Active> = object : Parcelable.Creator<Active> {
                override fun createFromParcel(parcel: Parcel): Active {
                    // Reads in the exact order writeToParcel wrote. The non-null fields surveyId,
                    // title and displayPoint use !!, while the nullable surveyNumber and url are
                    // taken as read.
                    return Active(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        Type.valueOf(parcel.readString()!!),
                        parcel.readString(),
                        parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Active?> =
                    arrayOfNulls(size)
            }
        }
    }

    data class Completed(
        override val surveyId: String,
        override val surveyNumber: String?,
        override val title: String,
        override val displayPoint: String
    ): PointSurvey() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(surveyId)
            parcel.writeString(surveyNumber)
            parcel.writeString(title)
            parcel.writeString(displayPoint)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Completed> = object : Parcelable.Creator<Completed> {
                // Reads the four shared fields in the same order Completed.writeToParcel writes
                // them.
                override fun createFromParcel(parcel: Parcel): Completed {
                    return Completed(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!,
                        parcel.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<Completed?> =
                    arrayOfNulls(size)
            }
        }
    }

    /**
     * Gson maps the JSON string codes to these constants, so "0" becomes Realtime, "1" becomes
     * Later and "2" becomes Lottery.
     */
    enum class Type {
        @SerializedName("0")
        Realtime,
        @SerializedName("1")
        Later,
        @SerializedName("2")
        Lottery
    }
}
