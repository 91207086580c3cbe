/*
 * Hosts `TransferScreen` as Compose content inside `FigmaTheme`. The Hilt entry point lets
 * dependencies be injected into this activity.
 */
package jp.lorvizo.townwifi.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.transfer.TransferScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class TransferActivity : Hilt_TransferActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            FigmaTheme {
                TransferScreen()
            }
        }
    }
}
