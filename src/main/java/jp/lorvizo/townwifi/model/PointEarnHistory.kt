/*
 * Holds one day's earned points and their breakdown as a `Parcelable`. `LocalDateParceler` is
 * registered so the Joda `LocalDate` field can be parceled.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable

import jp.lorvizo.townwifi.model.parcel.LocalDateParceler

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import org.joda.time.LocalDate

/**
 * ポイントのやることリスト履歴
 */
@Parcelize
@TypeParceler<LocalDate, LocalDateParceler>
data class PointEarnHistory(
    /** 対象日の総獲得ポイント数 */
    val totalPoints: Int,
    /** 対象日 */
    val date: LocalDate,
    /** 対象日の獲得ポイント詳細 */
    val items: List<PointEarnHistoryItem>
) : Parcelable
