/*
 * Exception carrying a PointEarnHistoryErrorReason, whose text appears in the message.
 */
package jp.lorvizo.townwifi.model.error

class PointEarnHistoryError(
    val reason: PointEarnHistoryErrorReason,
    cause: Throwable? = null
) : Exception("PointEarnHistory API error occurred - $reason", cause)
