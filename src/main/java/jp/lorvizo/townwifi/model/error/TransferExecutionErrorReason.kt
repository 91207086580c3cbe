/*
 * Parcelable reasons a transfer execution failed: a fixed inconsistency case or a wrapped general
 * transfer error.
 */
package jp.lorvizo.townwifi.model.error

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class TransferExecutionErrorReason : Parcelable {
    data object Inconsistent : TransferExecutionErrorReason()

    @Parcelize
    data class General(val cause: TransferErrorReason) : TransferExecutionErrorReason()
}
