package jp.lorvizo.townwifi.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * 利用可能ポイントの内訳
 */
@Parcelize
data class PointDetail(
    val totalPoints: Int,
    val limitedTotalPoints: Int,
    val limitedPointDetails: List<LimitedPointDetail>,
    val estimatedInterest: PointInterestEstimate?,
) : Parcelable
