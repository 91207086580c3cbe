/*
 * Explains how to grant the suggestion permission and returns a Result code to the caller. The
 * screen offers a settings shortcut, a detailed procedure screen and a "later" button. isDenied is
 * set once in onCreate from the stored authorization. Each onResume rechecks it, so a user who
 * comes back from settings after granting the permission closes the screen with REQUESTED. Start
 * maps the result code back to a Result and gives null for codes outside the enum, such as
 * RESULT_CANCELED from a back press.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContract
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivitySuggestionDeniedBinding
import jp.lorvizo.townwifi.domain.manager.SuggestionManager
import jp.lorvizo.townwifi.extensions.suggestionManager

@AndroidEntryPoint(AppCompatActivity::class)
class SuggestionDeniedActivity : Hilt_SuggestionDeniedActivity() {
    // MARK: 画面遷移などの判断結果
    enum class Result(val code: Int) {
        /**
         * Codes start at RESULT_FIRST_USER so they never match RESULT_OK (-1) or RESULT_CANCELED
         * (0). For example, REQUESTED is RESULT_FIRST_USER + 1.
         */
        SKIPPED(RESULT_FIRST_USER), REQUESTED(RESULT_FIRST_USER + 1),
    }

    private lateinit var binding: ActivitySuggestionDeniedBinding

    /**
     * The procedure screen's result is ignored, because that screen only shows steps.
     */
    private val startProcedure = registerForActivityResult(SuggestionProcedureActivity.Start) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySuggestionDeniedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Kept in the binding so that the layout and onResume both use the state as it was when
        // the screen opened.
        binding.isDenied = this.suggestionManager.authorization == SuggestionManager.Authorization.DENIED

        binding.tvProcedure.text = getProcedureString(this)
        binding.bOpenSettings.setOnClickListener {
            // With NO_HISTORY, the settings screen is not kept in the history stack once the user
            // leaves it, so the user comes back here.
            startActivity(
                Intent(Settings.ACTION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            )
        }
        binding.bDetail.setOnClickListener {
            startProcedure.launch(Unit)
        }
        binding.bLater.setOnClickListener {
            setResult(Result.SKIPPED.code)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        val authorization = this.suggestionManager.checkAuthorization()
        // Finishes only when the screen opened in the DENIED state. If it opened in any other
        // state, it stays open even after checkAuthorization reports REQUESTED.
        if (binding.isDenied == true && authorization == SuggestionManager.Authorization.REQUESTED) {
            setResult(Result.REQUESTED.code)
            finish()
        }
    }

    private fun getProcedureString(context: Context): String {
        val resources: List<Int> = listOf(
            R.string.suggestion_procedure_1, R.string.suggestion_procedure_2, R.string.suggestion_procedure_3,
            R.string.suggestion_procedure_4, R.string.suggestion_procedure_5, R.string.suggestion_procedure_6)
        // The six procedure strings are joined one per line.
        return resources.joinToString("\n") { context.getString(it) }
    }

    // この画面を起動し、結果を Result として受け取る ActivityResultContract
    class Start : ActivityResultContract<Boolean, Result?>() {
        override fun createIntent(context: Context, input: Boolean): Intent {
            val intent = Intent(context, SuggestionDeniedActivity::class.java)
            // An input of false suppresses the opening animation, and true keeps the default
            // transition.
            if (!input) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result? {
            return Result.entries.find { it.code == resultCode }
        }
    }
}
