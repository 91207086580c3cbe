/*
 * Shows the location-restricted Compose screen in its own activity, with Hilt injection wired
 * through the generated base class; createIntent builds the explicit intent that starts it.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.location.restricted.LocationRestrictedScreen

@AndroidEntryPoint(ComponentActivity::class)
class LocationRestrictedActivity : Hilt_LocationRestrictedActivity() {

    companion object {
        /**
         * The intent carries no extras, so the screen is always shown without arguments.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LocationRestrictedActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            LocationRestrictedScreen()
        }
    }
}
