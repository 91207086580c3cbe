/*
 * Hosts the mission Compose screen inside FigmaTheme, with Hilt injection enabled through the
 * generated base class.
 */
package jp.lorvizo.townwifi.activity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.mission.MissionScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class MissionActivity : Hilt_MissionActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FigmaTheme {
                MissionScreen()
            }
        }
    }
}
