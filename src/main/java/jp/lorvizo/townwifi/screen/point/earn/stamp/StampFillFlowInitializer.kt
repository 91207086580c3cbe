/*
 * Creates a new mutable state flow for an optional StampFill, starting null on each call.
 */
package jp.lorvizo.townwifi.screen.point.earn.stamp

import jp.lorvizo.townwifi.model.StampFill
import kotlinx.coroutines.flow.MutableStateFlow

internal object StampFillFlowInitializer : () -> MutableStateFlow<StampFill?> {

    override fun invoke(): MutableStateFlow<StampFill?> =
        MutableStateFlow(null)
}
