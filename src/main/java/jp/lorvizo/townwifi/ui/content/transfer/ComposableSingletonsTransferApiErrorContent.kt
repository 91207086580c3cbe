/*
 * Holds one composable lambda that shows TransferApiErrorContent for a general point error reason,
 * with browser viewing enabled and an empty fallback callback.
 */
package jp.lorvizo.townwifi.ui.content.transfer

import androidx.compose.runtime.Composable
import jp.lorvizo.townwifi.model.error.PointErrorReason

object `ComposableSingletons$TransferApiErrorContentKt` {
    @Suppress("ktlint:standard:function-naming")
    internal val `lambda-1`: @Composable () -> Unit = {
        val reason = PointErrorReason.General()
        TransferApiErrorContent(
            reason = reason,
            viewInBrowser = true,
            onConfirmFallback = {},
        )
    }
}
