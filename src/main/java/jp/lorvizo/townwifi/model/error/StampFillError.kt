package jp.lorvizo.townwifi.model.error

/**
 * スタンプカードにおけるAPIエラーを表します。
 */
class StampFillError(
    val reason: StampFillErrorReason,
    cause: Throwable? = null
): Exception("Stamp fill API error occurred - $reason", cause)
