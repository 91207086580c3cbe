/*
 * Holds two shared composables for the stamp tutorial procedure: the main navigation bar fixed on
 * the PointEarn tab, and the stamp background.
 */
package jp.lorvizo.townwifi.ui.content.main.stamp.tutorial

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import jp.lorvizo.townwifi.ui.content.main.MainNavigationBar
import jp.lorvizo.townwifi.ui.content.main.MainTab
import jp.lorvizo.townwifi.ui.content.point.earn.stamp.StampBackground

object ComposableSingletonsStampTutorialProcedureKt {
    /**
     * With enabled = false the bar does not respond to taps, and navigationBarsPadding keeps it
     * clear of the system navigation bar.
     */
    internal var lambda_1: @Composable () -> Unit = {
        MainNavigationBar(
            MainTab.PointEarn,
            Modifier.navigationBarsPadding(),
            enabled = false,
        )
    }

    internal var lambda_2: @Composable () -> Unit = {
        StampBackground()
    }
}
