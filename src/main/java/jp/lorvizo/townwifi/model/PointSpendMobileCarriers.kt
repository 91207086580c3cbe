/*
 * Holds optional point-spending details for three mobile carriers and passes them between Android
 * components as a Parcelable. writeToParcel and CREATOR must handle the carriers in the same
 * order: povo, aeonMobile, then mineo. Each carrier may be absent, and each one's body is written
 * and read by PointSpendMobileCarrier.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PointSpendMobileCarriers(
    val povo: PointSpendMobileCarrier?,
    @SerializedName("aeonmobile")
    val aeonMobile: PointSpendMobileCarrier?,
    val mineo: PointSpendMobileCarrier?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each carrier is preceded by a presence flag: 1 when written, 0 when null
        if (povo != null) {
            parcel.writeInt(1)
            povo.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (aeonMobile != null) {
            parcel.writeInt(1)
            aeonMobile.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (mineo != null) {
            parcel.writeInt(1)
            mineo.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointSpendMobileCarriers> = object : Parcelable.Creator<PointSpendMobileCarriers> {
            override fun createFromParcel(parcel: Parcel): PointSpendMobileCarriers {
                // Reads one presence flag per carrier, in write order. A non-zero flag means a
                // carrier body follows, and zero yields null. If either side changes order, every
                // later read shifts onto the wrong bytes.
                return PointSpendMobileCarriers(
                    if (parcel.readInt() != 0) PointSpendMobileCarrier.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) PointSpendMobileCarrier.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) PointSpendMobileCarrier.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<PointSpendMobileCarriers?> =
                arrayOfNulls(size)
        }
    }
}
