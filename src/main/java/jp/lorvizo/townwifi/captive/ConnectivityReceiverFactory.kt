/*
 * Factory function that builds a new ConnectivityChangeReceiver on each invocation instead of
 * sharing one.
 */
package jp.lorvizo.townwifi.captive

import jp.lorvizo.townwifi.receiver.ConnectivityChangeReceiver

internal object ConnectivityReceiverFactory : () -> ConnectivityChangeReceiver {
    override fun invoke(): ConnectivityChangeReceiver {
        return ConnectivityChangeReceiver()
    }
}
