/*
 * Draws HourlyPointDialog once with second = 15, the flag true, the Kt1 box as content and two
 * empty callbacks.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object ComposableSingletonsHourlyPointDialogKt2 {
    @JvmField
    val lambda2 =
        @Composable
        {
            HourlyPointDialog(
                remember {
                    // Built inside remember, so the same state object survives recomposition
                    // rather than being rebuilt each time this lambda runs.
                    HourlyPointDialogUiState(
                        second = 15,
                    )
                },
                true,
                ComposableSingletonsHourlyPointDialogKt1.lambda1,
                {},
                {},
            )
        }
}
