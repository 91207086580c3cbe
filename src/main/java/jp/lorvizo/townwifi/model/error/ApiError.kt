/*
 * Exception that carries an ApiErrorReason, shows it in the message and keeps an optional cause.
 */
package jp.lorvizo.townwifi.model.error

class ApiError(
    val reason: ApiErrorReason,
    cause: Throwable? = null
) : Exception("API error occurred - $reason", cause)
