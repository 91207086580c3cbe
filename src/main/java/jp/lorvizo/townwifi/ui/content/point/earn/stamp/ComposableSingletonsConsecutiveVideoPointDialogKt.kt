/*
 * Keeps one composable lambda that shows ConsecutiveVideoPointDialog with fixed counts and an
 * empty onDecide, so deciding leaves the shown state unchanged.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable

object ComposableSingletonsConsecutiveVideoPointDialogKt {
    @JvmField
    val lambda1 =
        @Composable
        {
            // Values are fixed: total 1, today 3, addition 1.
            ConsecutiveVideoPointDialog(
                onDecide = {},
                uiState = ConsecutiveVideoPointDialogUiState(
                    total = 1,
                    today = 3,
                    addition = 1,
                ),
            )
        }
}
