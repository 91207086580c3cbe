/*
 * Describes one interest-rate tier: its rate, a points figure, and whether the video-count and
 * total-points requirements are met. Gson maps the two flags from snake_case JSON keys, and the
 * Parcel stores each boolean as an int.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PointInterestCondition(
    val interestRate: Double,
    val totalPoints: Int,
    @SerializedName("video_count_achieved")
    val isVideoCountAchieved: Boolean,
    @SerializedName("total_points_achieved")
    val isTotalPointsAchieved: Boolean
) : Parcelable {

    /**
     * True only when both requirements hold. For example, video met but points not met gives
     * false. It is computed on each access and never parceled.
     */
    val isAchieved: Boolean
        get() = isVideoCountAchieved && isTotalPointsAchieved

    /**
     * Any nonzero int reads back as true, although writeToParcel only ever writes 1 or 0.
     */
    private constructor(parcel: Parcel) : this(
        interestRate = parcel.readDouble(),
        totalPoints = parcel.readInt(),
        isVideoCountAchieved = parcel.readInt() != 0,
        isTotalPointsAchieved = parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(interestRate)
        parcel.writeInt(totalPoints)
        parcel.writeInt(if (isVideoCountAchieved) 1 else 0)
        parcel.writeInt(if (isTotalPointsAchieved) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PointInterestCondition> {
        override fun createFromParcel(parcel: Parcel): PointInterestCondition {
            return PointInterestCondition(parcel)
        }

        override fun newArray(size: Int): Array<PointInterestCondition?> {
            return arrayOfNulls(size)
        }
    }

}
