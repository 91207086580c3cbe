/*
 * Turns any Throwable into a TransferExecutionError or its reason, layered over the transfer-error
 * mapping. Only API result code "2-105" becomes Inconsistent.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.TransferExecutionError
import jp.lorvizo.townwifi.model.error.TransferExecutionErrorReason
import retrofit2.HttpException

internal fun Throwable.toTransferExecutionError(): TransferExecutionError {
    return this as? TransferExecutionError
        ?: TransferExecutionError(toTransferExecutionErrorReason(), this)
}

internal fun Throwable.toTransferExecutionErrorReason(): TransferExecutionErrorReason {
    return (this as? TransferExecutionError)?.reason
        ?: ((this as? HttpException)
            ?.response()
            ?.takeIf { it.isApiResponse() }
            ?.headers()
            ?.getApiResultCode()
            ?.let {
                // Any other code reaches General(toTransferErrorReason()), so a "2-104" response
                // yields General(Reserved.Limited) and an unrecognised failure yields a nested
                // General.
                when (it) {
                    "2-105" -> TransferExecutionErrorReason.Inconsistent
                    else -> null
                }
            })
        ?: TransferExecutionErrorReason.General(toTransferErrorReason())
}
