package jp.lorvizo.townwifi.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 獲得ポイントの内訳
 */
@Parcelize
data class PointEarnHistoryItem(
    val title: String,
    /** 獲得ポイント */
    @SerializedName("point") val points: Int
) : Parcelable {
}
