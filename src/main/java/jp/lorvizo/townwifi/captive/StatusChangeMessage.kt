/*
 * Builds a status transition log line from the previous and current CaptiveStatus simple class
 * names joined by an arrow.
 */
package jp.lorvizo.townwifi.captive

internal class StatusChangeMessage(
    private val previous: CaptiveService.CaptiveStatus,
    private val current: CaptiveService.CaptiveStatus
) : () -> Any? {
    override fun invoke(): String {
        return previous::class.java.simpleName + " -> " + current::class.java.simpleName
    }
}
