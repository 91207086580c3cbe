/*
 * Exception carrying a PointErrorReason; its message embeds that reason's text.
 */
package jp.lorvizo.townwifi.model.error

class PointError(val reason: PointErrorReason, cause: Throwable? = null) : Exception("Point API error occurred - $reason", cause)
