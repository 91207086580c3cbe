package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.screen.launcher.LauncherScreen
import jp.lorvizo.townwifi.theme.FigmaTheme
import jp.lorvizo.townwifi.util.Prefs

/**
 * The app's launcher: shows the onboarding pages still needed (LauncherScreen), then starts
 * MainActivity with the intent it was asked to open next.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LauncherActivity : Hilt_LauncherActivity() {

    /**
     * Where a start through the launcher leads at this moment: onboarding while the user is not
     * registered, else the main screen.
     */
    enum class LauncherPath {
        ONBOARDING,
        MAIN;

        companion object {
            fun compute(context: Context): LauncherPath =
                if (Prefs.user.get()?.isRegistered == true) MAIN else ONBOARDING
        }
    }

    companion object {
        private const val KEY_NEXT_INTENT = "nextIntent"

        fun createIntent(context: Context, nextIntent: Intent): Intent =
            Intent(context, LauncherActivity::class.java)
                .putExtra(KEY_NEXT_INTENT, nextIntent)

        /**
         * Starts MainActivity with the launcher's next intent and closes the starting activity.
         */
        fun startMainActivity(activity: Activity, animated: Boolean) {
            activity.startActivity(MainActivity.createIntent(activity, activity.intent.nextIntent()))
            activity.finish()
            if (!animated) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
        }

        private fun Intent.nextIntent(): Intent? =
            if (Build.VERSION.SDK_INT >= 33) {
                getParcelableExtra(KEY_NEXT_INTENT, Intent::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra(KEY_NEXT_INTENT)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            FigmaTheme {
                LauncherScreen(
                    onFinish = { startMainActivity(this, true) },
                )
            }
        }
    }
}
