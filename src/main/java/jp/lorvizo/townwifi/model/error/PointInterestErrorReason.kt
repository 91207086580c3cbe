package jp.lorvizo.townwifi.model.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * PointInterest APIにおけるエラーの種類を表します。
 */
sealed class PointInterestErrorReason: Parcelable {

    /**
     * 対象外であることを表します。
     */
    @Parcelize
    data object NotTarget: PointInterestErrorReason()

    /**
     * 汎用的なポイントAPIに起因するエラーを表します。
     *
     * - 原因: [PointErrorReason]
     */
    @Parcelize
    data class General(val cause: PointErrorReason): PointInterestErrorReason()

}
