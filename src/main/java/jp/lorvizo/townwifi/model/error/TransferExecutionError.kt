package jp.lorvizo.townwifi.model.error

/**
 * 送金処理の実行時のエラーを表します。
 */
class TransferExecutionError(
    val reason: TransferExecutionErrorReason,
    cause: Throwable? = null
): Exception("Transfer Execution API error occurred - $reason", cause)
