package jp.lorvizo.townwifi.model.error

/**
 * 送金APIにおいて発生した問題を表します。
 */
class  TransferError(
    val reason: TransferErrorReason,
    cause: Throwable? = null
): Exception("Transfer API error occurred - $reason", cause)
