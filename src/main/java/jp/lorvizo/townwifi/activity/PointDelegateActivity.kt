/*
 * Shows PointDelegateScreen for an id taken from the launching intent, in a window centred on
 * screen that lets touches outside it pass to windows behind and reports them. Callers build the
 * intent with the companion functions, onCreate reads the id back, and the screen closes the
 * activity through finish, which also drops the exit animation.
 */
package jp.lorvizo.townwifi.activity

import androidx.activity.ComponentActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.delegate.PointDelegateScreen
import jp.lorvizo.townwifi.theme.FigmaTheme

@AndroidEntryPoint(ComponentActivity::class)
class PointDelegateActivity : Hilt_PointDelegateActivity() {

    companion object {
        /**
         * Key that createIntent writes the id under and onCreate reads it from.
         */
        private const val EXTRA_ID = "id"

        /**
         * Fixed id "2", built through createIntent so it uses the same extra key.
         */
        fun createPovoIntent(context: Context): Intent = createIntent(
            context = context,
            id = "2",
        )

        fun createIntent(context: Context, id: String): Intent = Intent(context, PointDelegateActivity::class.java)
            .putExtra(EXTRA_ID, id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.apply {
            setGravity(Gravity.CENTER)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)
        }

        // With no id nothing is shown: the activity finishes before setContent runs.
        val id = intent.getStringExtra(EXTRA_ID)
            ?: return finish()

        setContent {
            FigmaTheme {
                PointDelegateScreen(
                    id = id,
                    onFinish = ::finish,
                )
            }
        }
    }

    override fun finish() {
        super.finish()
        // Zero for both animations turns off the closing transition on every finish path, the
        // missing-id one included.
        overridePendingTransition(0, 0)
    }
}
