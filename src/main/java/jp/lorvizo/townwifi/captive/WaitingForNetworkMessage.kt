/*
 * Fixed log text supplier for waiting until the network changes.
 */
package jp.lorvizo.townwifi.captive

internal object WaitingForNetworkMessage : () -> String {
    override fun invoke(): String {
        return "Waiting for NetworkChanged"
    }
}
