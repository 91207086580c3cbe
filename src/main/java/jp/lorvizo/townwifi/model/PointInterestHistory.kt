/*
 * Holds one dated point-interest entry and whether it was granted; parcelize uses
 * LocalDateParceler for the LocalDate field.
 */
package jp.lorvizo.townwifi.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import jp.lorvizo.townwifi.model.parcel.LocalDateParceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.joda.time.LocalDate

/**
 * ポイント利子履歴
 *
 * @property date 利子が発行された日付
 * @property interestPoints 利子ポイント
 * @property isGranted 利子が付与済みかどうか
 */
@Parcelize
@TypeParceler<LocalDate, LocalDateParceler>()
/**
 * Gson fills isGranted from the JSON key "granted".
 */
data class PointInterestHistory(
    val date: LocalDate,
    val interestPoints: Int,
    @SerializedName("granted") val isGranted: Boolean
) : Parcelable
