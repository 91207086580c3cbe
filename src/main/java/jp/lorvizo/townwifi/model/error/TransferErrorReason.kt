/*
 * Describes why a transfer failed: either a wrapped point error or one of a fixed set of reserved
 * string codes, all parcelable.
 */
package jp.lorvizo.townwifi.model.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 送金における問題点を表します。
 */
sealed interface TransferErrorReason: Parcelable {

    /**
     * 汎用のAPIエラーを表します。
     *
     * - 原因: [PointErrorReason]
     */
    @Parcelize
    data class General(val cause: PointErrorReason): TransferErrorReason

    /**
     * あらかじめ定められた値によるエラーを表します。
     */
    @Parcelize
    enum class Reserved(val value: String): TransferErrorReason {
        InUse("in-use"),
        Unlinked("unlinked"),
        Limited("limited");

        companion object {
            /**
             * Matches the exact, case-sensitive code string and returns null for unknown codes, so
             * "limited" gives Limited but "Limited" gives null.
             */
            fun find(value: String): Reserved? {
                return Reserved.entries.find { it.value == value }
            }
        }

    }

}
