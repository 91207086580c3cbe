/*
 * Hosts PointEarnTransactionScreen inside the app theme. onCreate only sets the Compose content,
 * and the screen takes no arguments, so nothing from the intent reaches it.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.point.earn.transaction.PointEarnTransactionScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class PointEarnTransactionActivity : Hilt_PointEarnTransactionActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PointEarnTransactionActivityView()
        }
    }
}

/**
 * Private wrapper that applies the theme around the screen.
 */
@Composable
private fun PointEarnTransactionActivityView() {
    FigmaTheme {
        PointEarnTransactionScreen()
    }
}
