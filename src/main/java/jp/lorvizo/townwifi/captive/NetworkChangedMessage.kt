/*
 * Fixed log text supplier for a network change event.
 */
package jp.lorvizo.townwifi.captive

internal object NetworkChangedMessage : () -> String {
    override fun invoke(): String {
        return "NetworkChanged"
    }
}
