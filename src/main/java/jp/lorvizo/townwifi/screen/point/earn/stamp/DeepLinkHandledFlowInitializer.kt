/*
 * Creates a new mutable Boolean state flow, starting false, on each call.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import kotlinx.coroutines.flow.MutableStateFlow

internal object DeepLinkHandledFlowInitializer : () -> MutableStateFlow<Boolean> {

    override fun invoke(): MutableStateFlow<Boolean> =
        MutableStateFlow(false)
}
