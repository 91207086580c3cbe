package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.di.SingletonEntryPoint
import jp.lorvizo.townwifi.manager.DeepLinkManager
import jp.lorvizo.townwifi.screen.launcher.LauncherScreen
import jp.lorvizo.townwifi.theme.FigmaTheme
import kotlinx.coroutines.runBlocking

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
                if (runBlocking { SingletonEntryPoint.from(context).userRepository.get() }?.isRegistered == true) MAIN else ONBOARDING
        }
    }

    companion object {
        private const val KEY_NEXT_INTENT = "nextIntent"
        private const val KEY_SENDER = "sender"

        fun createIntent(context: Context, nextIntent: Intent): Intent =
            Intent(context, LauncherActivity::class.java)
                .putExtra(KEY_NEXT_INTENT, nextIntent)
                .putSender(context)

        /** Marks an intent as the app's own: only the app can make a PendingIntent of its package. */
        internal fun Intent.putSender(context: Context): Intent =
            putExtra(
                KEY_SENDER,
                PendingIntent.getActivity(
                    context, 0, Intent(context, LauncherActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
                ),
            )

        /**
         * Starts MainActivity with the launcher's next intent (or the next steps of an old link,
         * manager/DeepLinkManager) and closes the starting activity. A next intent for
         * MainActivity itself (a link it handles) is started as it is, another screen of the app
         * opens above MainActivity, anything else goes to MainActivity as its next intent.
         */
        fun startMainActivity(activity: Activity, animated: Boolean) {
            val next = activity.intent.takeIf { it.isFromApp(activity) }?.nextIntent() ?: activity.deepLinkIntent()
            when {
                next?.component?.className == MainActivity::class.java.name -> activity.startActivity(next)
                next?.component?.packageName == activity.packageName ->
                    activity.startActivities(arrayOf(MainActivity.createIntent(activity), next))
                else -> activity.startActivity(MainActivity.createIntent(activity, next))
            }
            activity.finish()
            if (!animated) {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
        }

        /**
         * An old link's steps after the launcher: its MainActivity step, or the screen after it,
         * since MainActivity doesn't follow the link itself.
         */
        private fun Activity.deepLinkIntent(): Intent? {
            val main = (DeepLinkManager.parse<Unit>(this) as? DeepLinkManager.ParseResult.Forward)?.nextIntent?.intent
                ?: return null
            val launcherIntent = intent
            intent = main
            val after = (DeepLinkManager.parse<Unit>(this) as? DeepLinkManager.ParseResult.Forward)?.nextIntent?.intent
            intent = launcherIntent
            return after ?: main
        }

        internal fun Intent.isFromApp(context: Context): Boolean {
            val sender = if (Build.VERSION.SDK_INT >= 33) {
                getParcelableExtra(KEY_SENDER, PendingIntent::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelableExtra<PendingIntent>(KEY_SENDER)
            }
            return sender?.creatorPackage == context.packageName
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
        // An old onboarding link (manager/DeepLinkManager) opens the old onboarding at its page
        // while the launcher's path is still ONBOARDING, as the link's route names.
        (DeepLinkManager.parse<Unit>(this) as? DeepLinkManager.ParseResult.Forward)?.nextIntent
            ?.takeIf { it.cls == OnboardingActivity::class.java }
            ?.let { startActivity(it.intent); finish(); return }

        setContent {
            FigmaTheme {
                LauncherScreen(
                    onFinish = { startMainActivity(this, true) },
                )
            }
        }
    }
}
