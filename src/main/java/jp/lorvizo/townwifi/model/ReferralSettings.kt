/*
 * Holds a referral code and three point and limit counts, written and read through Android's
 * Parcel by hand.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcel
import android.os.Parcelable

data class ReferralSettings(
    val referralCode: String,
    val referralSrcPoints: Int,
    val referralDestPoints: Int,
    val referralLimitCount: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Write order must match the read order in createFromParcel, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(referralCode)
        out.writeInt(referralSrcPoints)
        out.writeInt(referralDestPoints)
        out.writeInt(referralLimitCount)
    }

    class Creator : Parcelable.Creator<ReferralSettings> {
        override fun createFromParcel(parcel: Parcel) = ReferralSettings(
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )
        override fun newArray(size: Int) =  arrayOfNulls<ReferralSettings>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReferralSettings> = Creator()
    }
}
