/*
 * Runs the screen where the user confirms notification authorization, driving `suggestionManager`
 * from the Next button, a checkbox and the result of `SuggestionDeniedActivity`. Next checks the
 * current authorization: if it is DENIED the denied screen is launched, otherwise the confirmation
 * is recorded and the activity closes. The denied screen's result either closes this screen as
 * confirmed or asks for authorization again. Authorization is also requested on every resume, and
 * the `skipFirst` extra jumps straight to the denied screen.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.databinding.ActivitySuggestionNotificationConfirmBinding
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.theme.FigmaUriHandler

@AndroidEntryPoint(AppCompatActivity::class)
class SuggestionNotificationConfirmActivity : Hilt_SuggestionNotificationConfirmActivity() {

    /**
     * Registered as a field so it exists before the activity starts. The callback first clears the
     * submitting flag that Next set. SKIPPED and a null result are handled alike: the confirmation
     * is recorded and the screen closes. REQUESTED unchecks the box and asks for authorization
     * again.
     */
    private val startDenied = registerForActivityResult(
        SuggestionDeniedActivity.Start()
    ) {
        binding.isSubmitting = false

        when (it) {
            SuggestionDeniedActivity.Result.SKIPPED, null -> {
                suggestionManager.makeAuthorizationConfirmed()
                finish()
            }
            SuggestionDeniedActivity.Result.REQUESTED -> {
                binding.isChecked = false
                suggestionManager.requestAuthorization()
            }
            else -> Unit
        }
    }

    /**
     * Assigned in onCreate before any listener or result callback can read it.
     */
    private lateinit var binding: ActivitySuggestionNotificationConfirmBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySuggestionNotificationConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val uriHandler = FigmaUriHandler(this)

        binding.setOnHelpClickListener {
            uriHandler.openUri("https://app.example/media/988/")
        }

        binding.setOnCheckedChangeListener { _, isChecked ->
            binding.isChecked = isChecked
        }

        binding.setOnNextClickListener {
            // Stays true while the denied screen is open and is reset only in the `startDenied`
            // callback.
            binding.isSubmitting = true

            suggestionManager.checkAuthorization().let { authorization ->
                when (authorization) {
                    SuggestionManager.Authorization.DENIED ->
                        startDenied.launch(true)
                    else -> {
                        suggestionManager.makeAuthorizationConfirmed()
                        finish()
                    }
                }
            }
        }

        // `orFalse` maps a missing intent to false. When the extra is true, the denied screen
        // opens at once with `false` as its input. Passing 0 and 0 to `overridePendingTransition`
        // turns off the transition animation.
        if (intent?.getBooleanExtra(EXTRA_SKIP_FIRST, false).orFalse()) {
            startDenied.launch(false)
            overridePendingTransition(0, 0)
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every return to the foreground, including when the denied screen closes, so
        // the request is repeated each time.
        suggestionManager.requestAuthorization()
    }

    /**
     * The Boolean input travels as the `skipFirst` extra. `parseResult` ignores the result code
     * and the data and always returns Unit.
     */
    class Start : ActivityResultContract<Boolean, Unit?>() {
        override fun createIntent(context: Context, skipFirst: Boolean): Intent =
            Intent(context, SuggestionNotificationConfirmActivity::class.java)
                .putExtra(EXTRA_SKIP_FIRST, skipFirst)

        override fun parseResult(resultCode: Int, intent: Intent?) = Unit
    }

    companion object {

        private const val EXTRA_SKIP_FIRST = "skipFirst"
    }
}
