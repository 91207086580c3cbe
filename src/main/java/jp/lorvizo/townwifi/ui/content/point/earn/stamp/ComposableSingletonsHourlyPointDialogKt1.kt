/*
 * Supplies a composable that draws an empty 300 by 250 dp Box filled with UiTheme.colors.frame.
 * ComposableSingletonsHourlyPointDialogKt2.lambda2 passes it to HourlyPointDialog as the third
 * argument.
 */
package jp.lorvizo.townwifi.ui.content.point.earn.stamp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import jp.lorvizo.townwifi.ui.theme.UiTheme

object ComposableSingletonsHourlyPointDialogKt1 {
    // Placeholder box standing in for the ad area
    @JvmField
    val lambda1 =
        @Composable
        {
            // The size is given in dp, so the box keeps the same density-independent size on every
            // screen.
            Box(
                Modifier
                    .size(300.dp, 250.dp)
                    .background(UiTheme.colors.frame)
            )
        }
}
