/*
 * Builds a support contact URL from the user's uuid, a fixed app version string, the OS release
 * and the device product name. It opens that URL in a Custom Tab and then finishes at once. The
 * user lookup is a suspend call, so the work runs in lifecycleScope, and the tab launch and finish
 * wait until the lookup returns.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.data.repository.UserRepository
import jp.lorvizo.townwifi.ui.extensions.figmaTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class HelpActivity : Hilt_HelpActivity() {

    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Main.immediate starts the coroutine without a dispatch delay when already on the main
        // thread, up to the point where createUrl suspends.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val customTabsIntent =
                CustomTabsIntent.Builder().apply {
                    figmaTheme(this@HelpActivity)
                    // Passing 0 for both animation resources removes the enter transition when the
                    // caller asked to skip animation.
                    if (intent?.getBooleanExtra(EXTRA_SKIP_ANIMATION, false) == true) {
                        setStartAnimations(this@HelpActivity, 0, 0)
                    }
                }.setShareState(CustomTabsIntent.SHARE_STATE_OFF).build()

            customTabsIntent.launchUrl(this@HelpActivity, createUrl())
            // Finishing right after the launch leaves only the Custom Tab on screen; this activity
            // never sets a layout.
            finish()
        }
    }

    private suspend fun createUrl(): Uri {
        // With no stored user this is null, and the tw_id parameter is left out rather than sent
        // empty.
        val userId: String? = userRepository.get()?.uuid
        val apiVersion = Build.VERSION.RELEASE
        val device = Build.PRODUCT
        return Uri.parse("https://app-support.example/contact/chatplus/")
            .buildUpon()
            .appendQueryIfNotNull("tw_id", userId)
            .appendQueryParameter("app_version", "9.5.0")
            .appendQueryIfNotNull("os_version", apiVersion)
            .appendQueryIfNotNull("device_model", device)
            .build()
    }

    companion object {

        /**
         * アニメーションスキップ.
         */
        private const val EXTRA_SKIP_ANIMATION = "skipAnimation"

        fun createIntent(context: Context, skipsAnimation: Boolean = false) = Intent(context, HelpActivity::class.java)
            .putExtra(EXTRA_SKIP_ANIMATION, skipsAnimation)

        /**
         * Returns the builder unchanged when value is null, so the calls in createUrl keep
         * chaining.
         */
        private fun Uri.Builder.appendQueryIfNotNull(key: String, value: String?): Uri.Builder = if (value != null) appendQueryParameter(
            key,
            value
        ) else this
    }
}
