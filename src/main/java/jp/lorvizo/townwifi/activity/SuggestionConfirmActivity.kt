/*
 * Picks a suggestion-permission screen by Android version, waits for it to return, then marks
 * authorization confirmed through suggestionManager and finishes. On Android 10 it opens
 * SuggestionNotificationConfirmActivity, and on 11 or later it opens SuggestionDeniedActivity.
 * Below 10 it finishes at once without confirming.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.extensions.suggestionManager

@AndroidEntryPoint(AppCompatActivity::class)
class SuggestionConfirmActivity : Hilt_SuggestionConfirmActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, SuggestionConfirmActivity::class.java)
        }
    }

    /**
     * Registered as a property so registration happens before the activity starts, which
     * registerForActivityResult requires.
     */
    private val startNotificationConfirm = registerForActivityResult(
        SuggestionNotificationConfirmActivity.Start()
    ) {
        confirmAndFinish()
    }
    private val startDenied = registerForActivityResult(
        SuggestionDeniedActivity.Start()
    ) {
        confirmAndFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the child launched earlier is still open and its result comes back to
        // these callbacks, so launching again would stack a second screen.
        if (savedInstanceState != null) return

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            startNotificationConfirm.launch(true)
            // Suppresses the transition animation when this activity hands off to the child
            // screen.
            overridePendingTransition(0, 0)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Passing false makes SuggestionDeniedActivity.Start add FLAG_ACTIVITY_NO_ANIMATION to
            // the Intent.
            startDenied.launch(false)
            overridePendingTransition(0, 0)
        } else {
            finish()
        }
    }

    /**
     * Both callbacks call this whatever the child returned, so SKIPPED, REQUESTED and null all
     * mark authorization confirmed.
     */
    private fun confirmAndFinish() {
        this.suggestionManager.makeAuthorizationConfirmed()
        finish()
    }

    // この画面を起動するための ActivityResultContract
    object Start : ActivityResultContract<Unit, Unit>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            return createIntent(context)
        }

        override fun parseResult(resultCode: Int, intent: Intent?) {
        }
    }
}
