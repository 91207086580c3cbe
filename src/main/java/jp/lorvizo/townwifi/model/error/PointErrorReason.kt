package jp.lorvizo.townwifi.model.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * ポイントにおけるAPIエラーを表します。
 */
sealed class PointErrorReason: Parcelable {

    /**
     * ポイントに対する個別のAPIエラーを表します。
     */
    @Parcelize
    sealed class Specific: PointErrorReason()

    /**
     * 汎用のAPIエラーを表します。
     *
     * - 原因: [ApiErrorReason]
     */
    @Parcelize
    data class General(val cause: ApiErrorReason = ApiErrorReason.General): PointErrorReason()

    /**
     * 各月ごとのポイントごとの上限オーバーのエラーを表します。
     */
    @Parcelize
    data class MonthlyLimitExceeded(val group: PointMonthlyLimitationGroup): Specific()

    /**
     * ブラックリスト状態によるエラーを表します。
     */
    @Parcelize
    data object Blacklisted: Specific()

}
