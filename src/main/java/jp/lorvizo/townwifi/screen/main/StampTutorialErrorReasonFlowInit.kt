/*
 * Each invocation creates a new mutable state flow for the point error reason, starting at null.
 */
package jp.lorvizo.townwifi.screen.main

import jp.lorvizo.townwifi.model.error.PointErrorReason
import kotlinx.coroutines.flow.MutableStateFlow

internal object StampTutorialErrorReasonFlowInit : () -> MutableStateFlow<PointErrorReason?> {
    override fun invoke(): MutableStateFlow<PointErrorReason?> =
        MutableStateFlow(null)
}
