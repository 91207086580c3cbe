/*
 * Exception that carries a MineoErrorReason, shows it in the message and keeps an optional cause.
 */
package jp.lorvizo.townwifi.model.error

class MineoError(
    val reason: MineoErrorReason,
    cause: Throwable? = null
) : Exception("Mineo API error occurred - $reason", cause)
