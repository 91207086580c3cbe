/*
 * Hosts PointReminderActivityView, which is defined in PointReminderActivityKt. Launcher is a
 * result contract that opens this activity with no input and returns no result.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class PointReminderActivity : Hilt_PointReminderActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            PointReminderActivityView()
        }
    }

    /**
     * Unit in both directions: launching needs no data, and parseResult drops the code and intent,
     * so callers only learn that the activity returned.
     */
    class Launcher : ActivityResultContract<Unit, Unit>() {

        override fun createIntent(context: Context, input: Unit): Intent {
            return Intent(context, PointReminderActivity::class.java)
        }

        override fun parseResult(resultCode: Int, intent: Intent?) {
            // nop
        }
    }
}
