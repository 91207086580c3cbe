/*
 * Carries a point transfer reservation that Gson maps from JSON, reading the key "blacklisted"
 * into isBlacklisted, and that can pass through a Parcel. writeToParcel and Creator handle the
 * four fields as ints in the same order, so changing one without the other corrupts the data.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TransferReservation(val transferPointId: Int,
                               val losePoints: Int,
                               val transferPoints: Int,
                               @SerializedName(value = "blacklisted") val isBlacklisted: Boolean): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(transferPointId)
        parcel.writeInt(losePoints)
        parcel.writeInt(transferPoints)
        // The flag is stored as 1 or 0 and read back as true for any non-zero value.
        parcel.writeInt(if (isBlacklisted) 1 else 0)
    }

    class Creator : Parcelable.Creator<TransferReservation> {
        override fun createFromParcel(parcel: Parcel): TransferReservation {
            return TransferReservation(
                    transferPointId = parcel.readInt(),
                    losePoints = parcel.readInt(),
                    transferPoints = parcel.readInt(),
                    isBlacklisted = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TransferReservation?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferReservation> = Creator()
    }
}
