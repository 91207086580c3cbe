package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StampConsumptionStatus(
        @SerializedName("mineo") val isMineo: Boolean,
        @SerializedName("video") val isVideo: Boolean,
        @SerializedName("wifi") val isWifi: Boolean,
        @SerializedName("mrec") val isMrec: Boolean,
        @SerializedName("am") val isAm: Boolean,
        @SerializedName("present") val isPresent: Boolean
) : Parcelable {
    /**
     * MINEO wins over PRESENT when both flags are set; the video, wifi, mrec and am flags never
     * change the type.
     */
    val stampType: StampType get() {
        return when {
            isMineo -> StampType.MINEO
            isPresent -> StampType.PRESENT
            else -> StampType.NORMAL
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each flag is written as 1 or 0 in declaration order. createFromParcel reads them back in
     * that same order, so reordering only one side shifts every flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isMineo) 1 else 0)
        out.writeInt(if (isVideo) 1 else 0)
        out.writeInt(if (isWifi) 1 else 0)
        out.writeInt(if (isMrec) 1 else 0)
        out.writeInt(if (isAm) 1 else 0)
        out.writeInt(if (isPresent) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<StampConsumptionStatus> {
        override fun createFromParcel(parcel: Parcel): StampConsumptionStatus {
            // Any nonzero int reads back as true.
            return StampConsumptionStatus(
                    isMineo = 0 != parcel.readInt(),
                    isVideo = 0 != parcel.readInt(),
                    isWifi = 0 != parcel.readInt(),
                    isMrec = 0 != parcel.readInt(),
                    isAm = 0 != parcel.readInt(),
                    isPresent = 0 != parcel.readInt())
        }

        override fun newArray(size: Int): Array<StampConsumptionStatus?> {
            return arrayOfNulls(size)
        }
    }
}
