/*
 * Distinguishes a slot-based ad with a rewarded flag from a normal ad.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

sealed class StampAdType : Parcelable {
    @Parcelize
    data class GamAd(
        @SerializedName("rewarded")
        val isRewarded: Boolean,
        val slotId: String
    ) : StampAdType()

    @Parcelize
    data object NormalAd : StampAdType()
}
