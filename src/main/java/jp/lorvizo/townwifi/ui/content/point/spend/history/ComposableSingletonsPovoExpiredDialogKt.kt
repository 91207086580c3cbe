/*
 * Holds one shared composable lambda that shows PovoExpiredDialog with an empty callback that does
 * nothing.
 */
package jp.lorvizo.townwifi.ui.content.point.spend.history

import androidx.compose.runtime.Composable

@Suppress("ObjectPropertyName")
object ComposableSingletonsPovoExpiredDialogKt {
    /** Lambda-1 */
    internal val `lambda-1`: @Composable () -> Unit = {
        PovoExpiredDialog({})
    }
}
