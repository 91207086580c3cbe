/*
 * Collects a last and first name, strips half-width and full-width spaces, and accepts them only
 * if both are made solely of ASCII letters. Accepted names are stored in Prefs, then a
 * reauthenticate action is broadcast locally and the screen closes. The skip button asks for
 * confirmation and closes without saving anything.
 */
package jp.lorvizo.townwifi.activity

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.databinding.ActivityAuthNameInputBinding
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.service.captive.CaptiveService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.regex.Pattern

@AndroidEntryPoint(AppCompatActivity::class)
class AuthNameInputActivity : Hilt_AuthNameInputActivity() {
    private lateinit var binding: ActivityAuthNameInputBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthNameInputBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ActionBar
        binding.top.toolbar.apply {
            title = getString(R.string.auth_input_title)
            setNavigationOnClickListener { onBackPressed() }
        }

        binding.bSkip.setOnClickListener {
            dialog(this).run {
                title(R.string.auth_input_skip_content)
                positiveButton(R.string.yes) {
                    finish()
                }
                negativeButton(R.string.no)
                show()
            }
        }
        binding.bNext.setOnClickListener {
            // Spaces are removed before validation, so "Ya mada" becomes "Yamada"; input made only
            // of spaces becomes empty and then fails validation.
            val lastName =
                binding.etLastName.text.toString().replace(" ", "").replace("　", "")
            val firstName =
                binding.etFirstName.text.toString().replace(" ", "").replace("　", "")
            if (isValidationOk(lastName) && isValidationOk(firstName)) {
                // The names are saved before the broadcast is sent, so they are already in Prefs
                // when the reauthenticate action goes out.
                saveNames(lastName, firstName)
                reauthenticateAndFinish()
            } else {
                dialog(this).run {
                    title(R.string.auth_input_validation_error_title)
                    message(R.string.auth_input_validation_error_content)
                    positiveButton(R.string.ok)
                    show()
                }
            }
        }
    }

    private fun saveNames(lastName: String, firstName: String) {
        Prefs.lastName.put(lastName)
        Prefs.firstName.put(firstName)
    }

    /**
     * The pattern is anchored and needs at least one letter, so "Yamada" passes while an empty
     * string, digits, accented letters and kana or kanji fail; it is recompiled on every call.
     */
    private fun isValidationOk(target: String): Boolean =
        Pattern.compile("^[a-zA-Z]+$").matcher(target).find()

    private fun reauthenticateAndFinish() {
        val intent = Intent(CaptiveService.ACTION_REAUTHENTICATE)
        // LocalBroadcastManager delivers only to receivers registered in this app's process;
        // finish does not wait for them to handle it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        finish()
    }

    /**
     * Back and the toolbar arrow close the screen directly, without the confirmation dialog the
     * skip button shows.
     */
    override fun onBackPressed() {
        finish()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AuthNameInputActivity::class.java)
    }
}
