/*
 * Exception carrying a MissionErrorReason, whose text appears in the message.
 */
package jp.lorvizo.townwifi.model.error

class MissionError(
    val reason: MissionErrorReason,
    cause: Throwable? = null
) : Exception("Mission API error occurred - $reason", cause)
