/*
 * Exception that carries an AeonMobileErrorReason, shows it in the message and keeps an optional
 * cause.
 */
package jp.lorvizo.townwifi.model.error

class AeonMobileError(val reason: AeonMobileErrorReason, cause: Throwable? = null):
    Exception("AeonMobile API error occurred - $reason", cause)
