/*
 * Screen where the user enters a Wi-Fi code for the captive network held in
 * CaptiveReceiverService.tempCaptive. onCreate loads that captive, then wires up the toolbar, the
 * agreement text with its links, a skip button and a done button. Done strips spaces and rejects
 * empty input. It then writes the code into the captive's credentials and runs the authentication
 * task on an AsyncTask, showing a progress dialog meanwhile and a success or error dialog
 * afterwards. The companion builds and recognises the intent that opens this screen.
 */
package jp.lorvizo.townwifi.activity

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog

import java.io.Serializable

import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.progress
import jp.lorvizo.townwifi.model.DifferenceAuthData
import jp.lorvizo.townwifi.service.CaptiveReceiverService
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.LinkableTextView

class AuthWifiCodeInputActivity : AppCompatActivity() {
    /**
     * Captive network being authenticated; it is set only by initData, from the service's
     * temporary captive.
     */
    private lateinit var currentCaptive: CaptiveManager
    /**
     * Shown in onPreExecute and dismissed in onPostExecute; AsyncTask runs these in that order on
     * the UI thread, so it is assigned before use.
     */
    lateinit var progressDialog: MaterialDialog

    //region initialize
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_wifi_code_input)
        initialize()
    }

    private fun initialize() {
        initData()
        initView()
    }

    private fun initData() {
        // Without a pending captive there is nothing to authenticate, so the screen closes.
        val currentAccessPoint = CaptiveReceiverService.tempCaptive ?: run {
            finish()
            return
        }
        currentCaptive = currentAccessPoint

    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.auth_info_input_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val tvAuthInfoInputAgree = findViewById<LinkableTextView>(R.id.tv_auth_input_agree)
        val text = getString(R.string.auth_info_input_agree)
        // Each addLink pairs a phrase inside the agreement sentence with the page opened for it in
        // a browser.
        tvAuthInfoInputAgree.setTextWithLink(text) {
            addLink(getString(R.string.auth_info_input_term)) {
                Util.openUrlAsWeb(this@AuthWifiCodeInputActivity, "https://app-site.example/company/term_use_android.html")
            }
            addLink(getString(R.string.auth_info_input_privacy_policy)) {
                Util.openUrlAsWeb(this@AuthWifiCodeInputActivity, "https://app-site.example/company/policy/app.html")
            }
        }

        // Skipping asks for confirmation; only a yes closes the screen, and the code is never
        // sent.
        findViewById<TextView>(R.id.tv_auth_wifi_code_input_skip).setOnClickListener {
            dialog()
                    .title(getString(R.string.auth_info_input_skip_content))
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onPositive { _, _ -> finish() }
                    .show()
        }

        findViewById<TextView>(R.id.tv_auth_wifi_code_input_done).setOnClickListener onNext@{
            val input = findViewById<EditText>(R.id.et_auth_wifi_code)

            // Both ASCII and full-width spaces are removed, so " 12 34 " becomes "1234".
            val inputText = input.text.toString()
                    .replace(" ", "").replace("　", "")
            if (!isValidationOk(inputText)) {
                dialog()
                        .title(getString(R.string.auth_info_input_varidation_error_title))
                        .content(R.string.auth_info_input_varidation_error_content)
                        .positiveText("OK").show()
                return@onNext
            }

            authenticate(inputText)


        }
    }

    /**
     * Only checks that the input is non-empty after spaces are stripped: "1234" passes, while
     * input of only spaces becomes "" and fails.
     */
    private fun isValidationOk(target: String): Boolean {
        return target.length > 0
    }


    private fun authenticate(wifiCode: String) {
        // The context and its credentials are both asserted non-null; the entered code is stored
        // on the shared credentials before the authentication task is obtained.
        val captiveContext = currentCaptive.captiveContext
        val credentials = captiveContext!!.credentials
        credentials!!.wifiCode = wifiCode

        val task = currentCaptive.authenticate()
        object : AsyncTask<Void, Void, AuthenticationResult>() {
            override fun onPreExecute() {
                progressDialog = dialog()
                        .progress(R.string.auth_phone_authenticating)
                        .apply { show() }
            }

            override fun doInBackground(vararg params: Void): AuthenticationResult {
                // Runs the task's consume() off the UI thread; its result is passed to
                // onPostExecute.
                return task.consume()
            }

            override fun onPostExecute(result: AuthenticationResult?) {
                progressDialog.dismiss()
                if (result == null) {
                    return
                }


                // A failure that carries an exception shows the error dialog; a failure with no
                // exception returns without any dialog.
                if (!result.isSuccess) {
                    val exception = result.exception ?: return

                    try {
                        throw exception
                    } catch (e: Exception) {

                        dialog()
                                .title(R.string.auth_wifi_code_error)
                                .positiveText("OK")
                                .show()

                        return
                    }
                }

                // The success dialog cannot be cancelled, so the screen closes only through its OK
                // button.
                dialog()
                        .title(R.string.auth_wifi_code_success)
                        .positiveText("OK")
                        .cancelable(false)
                        .onPositive { _, _ ->
                            finish()
                        }
                        .show()
                initView()
            }
        }.execute()
    }
    //endregion

    companion object {
        private const val ACTION_START = "jp.lorvizo.townwifi.activity.AuthWifiCodeInput"
        private const val EXTRA_AUTH_DATA = "authData"

        /**
         * True only when the intent carries this screen's start action, as set by createIntent.
         */
        fun canHandle(intent: Intent): Boolean {
            return intent.action == ACTION_START
        }

        /**
         * Copies the incoming intent's action and extras onto an explicit intent for this
         * activity.
         */
        fun forward(context: Context, intent: Intent) {
            val data = Intent(context, AuthWifiCodeInputActivity::class.java)
                    .setAction(intent.action)
                    .putExtras(intent)
            context.startActivity(data)
        }

        /**
         * Always sets the start action, and adds authData as a Serializable extra under
         * EXTRA_AUTH_DATA only when it is non-null.
         */
        fun createIntent(context: Context, authData: DifferenceAuthData? = null): Intent {
            return Intent(context, AuthWifiCodeInputActivity::class.java)
                    .apply {
                        action = ACTION_START
                        if (authData != null)
                            putExtra(EXTRA_AUTH_DATA, authData as Serializable)
                    }
        }

        fun start(context: Context, authData: DifferenceAuthData? = null) {
            context.startActivity(createIntent(context, authData))
        }
    }
}
