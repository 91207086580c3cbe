/*
 * Draws HourlyPointDialog with a remembered state built from two positional 15s, the flag true,
 * the Kt3 box and two empty callbacks.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

object ComposableSingletonsHourlyPointDialogKt4 {
    @JvmField
    val lambda4 =
        @Composable
        {
            HourlyPointDialog(
                remember {
                    // Both arguments are positional, so which fields they fill follows
                    // HourlyPointDialogUiState's parameter order.
                    HourlyPointDialogUiState(
                        15,
                        15,
                    )
                },
                true,
                ComposableSingletonsHourlyPointDialogKt3.lambda3,
                {},
                {},
            )
        }
}
