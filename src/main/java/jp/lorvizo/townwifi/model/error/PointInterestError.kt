package jp.lorvizo.townwifi.model.error

/**
 * PointInterest APIのエラーを表します。
 */
class PointInterestError(
    val reason: PointInterestErrorReason,
    cause: Throwable? = null
): Exception("PointInterest API error occurred - $reason", cause)
