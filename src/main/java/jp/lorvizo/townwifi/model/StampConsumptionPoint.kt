/*
 * Carries one set of point values decoded from JSON through Gson's field names and flattens it
 * into an Android Parcel so it can pass between components. writeToParcel and
 * CREATOR.createFromParcel must handle the same sequence of ints. The three booleans go first as 1
 * or 0. Each nullable Int is a presence flag followed by its value only when present, and
 * tapPoints is written bare. Adding, removing or reordering a field means changing both sides in
 * step, or every later value is read from the wrong slot.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * mineoPointTimes, watchedVideoCount and ladderStep carry no SerializedName, so Gson matches them
 * by their Kotlin property names.
 */
data class StampConsumptionPoint(
    @SerializedName("mineo") val isMineo: Boolean,
    @SerializedName("present") val isPresent: Boolean,
    @SerializedName("am") val isAm: Boolean,
    @SerializedName("mineo_video_point") val mineoVideoPoints: Int? = null,
    @SerializedName("mineo_tap_point") val mineoTapPoints: Int? = null,
    val mineoPointTimes: Int? = null,
    @SerializedName("video_point") val videoPoints: Int? = null,
    @SerializedName("tap_point") val tapPoints: Int = 0,
    val watchedVideoCount: Int? = null,
    val ladderStep: Int? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (this.isMineo) 1 else 0)
        parcel.writeInt(if (this.isPresent) 1 else 0)
        parcel.writeInt(if (this.isAm) 1 else 0)
        // With mineoVideoPoints = 5 this writes two ints, 1 then 5. A null writes a single 0, so
        // the reader must test the flag before it reads a value.
        if (mineoVideoPoints == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(mineoVideoPoints)
        }
        if (this.mineoTapPoints == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.mineoTapPoints)
        }
        if (this.mineoPointTimes == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.mineoPointTimes)
        }
        if (this.videoPoints == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.videoPoints)
        }
        // tapPoints is non-nullable, so it gets no presence flag and the reader takes the next int
        // directly.
        parcel.writeInt(this.tapPoints)
        if (this.watchedVideoCount == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.watchedVideoCount)
        }
        if (this.ladderStep == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(this.ladderStep)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StampConsumptionPoint> {
            override fun createFromParcel(parcel: Parcel): StampConsumptionPoint {
                // Kotlin evaluates named arguments in source order, so the reads follow the write
                // order. Each nullable read uses one int for null and two otherwise.
                return StampConsumptionPoint(
                    isMineo = parcel.readInt() != 0,
                    isPresent = parcel.readInt() != 0,
                    isAm = parcel.readInt() != 0,
                    mineoVideoPoints = if (parcel.readInt() == 0) null else parcel.readInt(),
                    mineoTapPoints = if (parcel.readInt() == 0) null else parcel.readInt(),
                    mineoPointTimes = if (parcel.readInt() == 0) null else parcel.readInt(),
                    videoPoints = if (parcel.readInt() == 0) null else parcel.readInt(),
                    tapPoints = parcel.readInt(),
                    watchedVideoCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                    ladderStep = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // Gives the framework an array of nulls of the requested size to fill.
            override fun newArray(size: Int): Array<StampConsumptionPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
