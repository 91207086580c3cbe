package jp.lorvizo.townwifi.model.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * スタンプカードにおけるAPIエラーの種類を表します。
 */
sealed class StampFillErrorReason: Parcelable {

    /**
     * スタンプカードが埋まっている状態であることを表します。
     */
    @Parcelize
    data object Full: StampFillErrorReason()

    /**
     * 汎用的なポイントAPIに起因するエラーを表します。
     *
     * - 原因: [PointErrorReason]
     */
    @Parcelize
    data class General(val cause: PointErrorReason): StampFillErrorReason()

}
