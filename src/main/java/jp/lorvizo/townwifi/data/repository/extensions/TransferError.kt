/*
 * Turns any Throwable into a TransferError or its reason. An existing TransferError keeps its
 * reason, and API result codes "2-103" and "2-104" map to the two Reserved cases.
 */
package jp.lorvizo.townwifi.data.repository.extensions

import jp.lorvizo.townwifi.model.error.TransferError
import jp.lorvizo.townwifi.model.error.TransferErrorReason
import retrofit2.HttpException

internal fun Throwable.toTransferError(): TransferError {
    return this as? TransferError
        ?: TransferError(toTransferErrorReason(), this)
}

internal fun Throwable.toTransferErrorReason(): TransferErrorReason {
    return (this as? TransferError)?.reason
        ?: ((this as? HttpException)
            ?.response()
            ?.takeIf { it.isApiResponse() }
            ?.headers()
            ?.getApiResultCode()
            ?.let {
                // Unknown codes give null, so the elvis falls through to General, which wraps a
                // point-error reason with no limitation group.
                when (it) {
                    "2-103" -> TransferErrorReason.Reserved.Unlinked
                    "2-104" -> TransferErrorReason.Reserved.Limited
                    else -> null
                }
            })
        ?: TransferErrorReason.General(cause = toPointErrorReason(null))
}
