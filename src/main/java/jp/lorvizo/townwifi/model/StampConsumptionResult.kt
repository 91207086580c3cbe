/*
 * Holds the outcome of consuming a stamp: the points acquired, an optional consecutive bonus, a
 * headline, the mission flag and the stamp card state. It exposes these to
 * PointPropertiesContainer users by wrapping fields with Optional.of each time a property is read.
 * In parcel form, nested parcelables are written inline, with a presence flag for the nullable
 * ones and a count before the stamp list. createFromParcel reads them back in exactly that order.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import jp.lorvizo.townwifi.util.Optional

data class StampConsumptionResult(
    val acquiredPoints: Int,
    @SerializedName("consecutive_bonus") val consecutiveVideoPoint: ConsecutiveVideoPoint?,
    val pointHeadline: PointHeadline,
    @SerializedName("mission_point_acquirable") val isMissionPointAcquirable: Boolean,
    val stamps: List<Stamp>,
    val stampFrameCount: Int,
    val stampFill: StampFill?
) : Parcelable, PointPropertiesContainer {

    /**
     * Built anew on every access, so callers get a fresh PointProperties each time.
     */
    override val pointProperties: PointProperties get() {
        return PointProperties(
            pointHeadline = Optional.of(pointHeadline),
            isMissionPointAcquirable = Optional.of(isMissionPointAcquirable)
        )
    }

    /**
     * Groups the three stamp card fields, built anew on each access like pointProperties.
     */
    override val stampCardProperties: StampCardProperties get() {
        return StampCardProperties(
            stamps = Optional.of(stamps),
            stampFrameCount = Optional.of(stampFrameCount),
            stampFill = Optional.of(stampFill)
        )
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(acquiredPoints)
        // A flag of 0 stands for a null bonus; otherwise 1 is followed by the bonus's own parcel
        // data.
        if (consecutiveVideoPoint == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            consecutiveVideoPoint.writeToParcel(parcel, flags)
        }
        // The headline is non-nullable, so it is written without a flag and always read back
        // through PointHeadline.CREATOR.
        pointHeadline.writeToParcel(parcel, flags)
        parcel.writeInt(if (isMissionPointAcquirable) 1 else 0)
        // Writing the count first lets the reader rebuild the list. With three stamps this writes
        // 3 and then three Stamp records in list order.
        parcel.writeInt(stamps.size)
        stamps.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(stampFrameCount)
        if (stampFill == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            stampFill.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StampConsumptionResult> {
            override fun createFromParcel(parcel: Parcel): StampConsumptionResult {
                // Arguments are evaluated top to bottom, matching the write order. List(n) calls
                // the Stamp creator n times in index order.
                return StampConsumptionResult(
                    acquiredPoints = parcel.readInt(),
                    consecutiveVideoPoint = if (parcel.readInt() == 0) null else ConsecutiveVideoPoint.CREATOR.createFromParcel(
                        parcel
                    ),
                    pointHeadline = PointHeadline.CREATOR.createFromParcel(parcel),
                    isMissionPointAcquirable = parcel.readInt() != 0,
                    stamps = List(parcel.readInt()) { kotlinx.parcelize.parcelableCreator<Stamp>().createFromParcel(parcel) },
                    stampFrameCount = parcel.readInt(),
                    stampFill = if (parcel.readInt() == 0) null else StampFill.CREATOR.createFromParcel(parcel)
                )
            }

            // Gives the framework an array of nulls of the requested size.
            override fun newArray(size: Int): Array<StampConsumptionResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
