/*
 * Collects a passport number, strips spaces from it, checks its length, stores it in preferences
 * and then closes the screen. The screen runs in one of two modes, chosen by whether the launching
 * intent carries the auth data extra. Result mode fills data and hands the edited
 * DifferenceAuthData back to the caller. Notification mode fills currentCaptive from
 * CaptiveReceiverService.tempCaptive and starts authentication instead. Because only one of the
 * two lateinit fields is set, skipFinish and completeFinish check isFromNotification before
 * touching either of them.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.manager.RequestCodes
import jp.lorvizo.townwifi.model.AuthWifi
import jp.lorvizo.townwifi.model.DifferenceAuthData
import jp.lorvizo.townwifi.service.CaptiveReceiverService
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.LinkableTextView

/**
 * <br>
 * 旅券番号入力画面
 *
 */
class AuthPassportNumberInputActivity : AppCompatActivity() {

    /**
     * Set only in notification mode, so reading it in result mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentCaptive: CaptiveManager
    /**
     * Set only when the intent carries EXTRA_AUTH_DATA, and used only on the result-mode exit
     * paths.
     */
    private lateinit var data: DifferenceAuthData

    /**
     * Becomes true when the auth data extra is absent, and picks the exit path on skip and on
     * completion.
     */
    var isFromNotification = false

    companion object {

        private const val ACTION_START = "jp.lorvizo.townwifi.activity.AuthPassportNumberInput"

        private const val EXTRA_AUTH_DATA = "authData"

        /**
         * Compares only the action, so intents with or without auth data both match.
         */
        fun canHandle(intent: Intent): Boolean {
            return intent.action == ACTION_START
        }

        /**
         * Copies the incoming action and all of its extras, so an intent that passes canHandle
         * reaches this screen with the same mode and data.
         */
        fun forward(context: Context, intent: Intent) {
            context.startActivity(Intent(context, AuthPassportNumberInputActivity::class.java)
                .setAction(intent.action).putExtras(intent))
        }

        /**
         * Same as forward, but the result comes back under
         * RequestCodes.AUTH_PASSPORT_NUMBER_INPUT.
         */
        fun forwardForResult(activity: Activity, intent: Intent) {
            activity.startActivityForResult(Intent(activity, AuthPassportNumberInputActivity::class.java).setAction(intent.action).putExtras(intent), RequestCodes.AUTH_PASSPORT_NUMBER_INPUT)
        }

        /**
         * A null authData leaves the extra out, which makes the screen run in notification mode.
         */
        fun createIntent(context: Context, authData: DifferenceAuthData? = null): Intent {
            return Intent(context, AuthPassportNumberInputActivity::class.java).apply {
                action = ACTION_START
                authData?.let {
                    putExtra(EXTRA_AUTH_DATA, it)
                }
            }
        }

        fun start(context: Context, authData: DifferenceAuthData? = null) {
            context.startActivity(createIntent(context, authData))
        }

        fun startForResult(activity: Activity, authData: DifferenceAuthData? = null) {
            activity.startActivityForResult(
                AuthPassportNumberInputActivity.createIntent(
                    activity,
                    authData
                ), RequestCodes.AUTH_PASSPORT_NUMBER_INPUT
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_passport_number_input)
        initialize()
    }

    private fun initialize() {
        initData()
        initView()
    }

    private fun initData() {
            if (intent.hasExtra(EXTRA_AUTH_DATA)) {
                data = intent.getSerializableExtra(EXTRA_AUTH_DATA) as DifferenceAuthData
        } else{
                isFromNotification = true
                // With no pending captive there is nothing to authenticate, so the activity
                // finishes and initData returns early.
                currentCaptive = CaptiveReceiverService.tempCaptive ?: run {
                    finish()
                    return
                }
            }
    }

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.auth_info_input_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Link
        findViewById<LinkableTextView>(R.id.tv_auth_input_agree).setTextWithLink(getString(R.string.auth_info_input_agree)) {
            addLink(getString(R.string.auth_info_input_term)) {
                Util.openUrlAsWeb(this@AuthPassportNumberInputActivity, "https://web.example/company/term_use_android.html")
            }
            addLink(getString(R.string.auth_info_input_privacy_policy)) {
                Util.openUrlAsWeb(this@AuthPassportNumberInputActivity, "https://web.example/company/policy/app.html")
            }
        }

        // Skip
        findViewById<TextView>(R.id.tv_auth_passport_input_skip).setOnClickListener {
            dialog(this)
                .title(getString(R.string.auth_info_input_skip_content))
                .positiveText(R.string.yes)
                .onPositive{_, _ -> skipFinish()}
                .negativeText(R.string.no)
                .show()
        }

        // Register
        findViewById<TextView>(R.id.tv_auth_passport_input_done).setOnClickListener {
            // Validation check
            val editText = findViewById<EditText>(R.id.et_auth_passport_number)
            val passportNumber = editText.text.toString().replace(" ", "").replace("　", "")

            // The number is saved before finishing, so both exit modes can rely on the stored
            // value.
            if (isValidationOk(passportNumber)) {
                savePassportNumber(passportNumber)
                completeFinish()
            } else {
                dialog(this)
                    .title(getString(R.string.auth_info_input_varidation_error_title))
                    .content(R.string.auth_info_input_varidation_error_content)
                    .positiveText("OK")
                    .show()
            }
        }
    }


    private fun savePassportNumber(passportNumber: String) {
        Prefs.passportNumber.put(passportNumber)
    }


    /**
     * バリデーションチェックOKか
     *
     * @param target 対象文字列
     */
    private fun isValidationOk(target: String): Boolean {
        // Checks only the length after spaces are removed: "AB" fails and "AB1" passes, with no
        // check on which characters are used.
        return target.length >= 3
    }


    internal fun skipFinish() {
        // In notification mode, skipping closes the screen without setting any result or changing
        // any state.
        if (isFromNotification) {
            finish()
            return
        }
        // Clears the requirement flag on the whole data object before its list is reduced.
        data.hasToEnterPassportNumber = false
        // 最新のAuthWifi一覧に更新(旅券無しの場合のみ)
        val newAuthWifiList = ArrayList<AuthWifi>()
        // Keeps only the entries that do not need a passport number. For example, three networks
        // with one that requires it leave two.
        val oldAuthWifiList = data.wifiList.filter { authWifi -> !authWifi.hasToEnterPassportNumber }

        for (authWifi in oldAuthWifiList) {
            newAuthWifiList.add(authWifi)
        }
        data.wifiList = newAuthWifiList

        val intent = Intent().putExtra(EXTRA_AUTH_DATA, data)
        // Reports RESULT_CANCELED, yet still carries the reduced data so the caller can use it.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * 完了処理
     */
    private fun completeFinish() {
        if (isFromNotification) {
            // 旅券番号登録済みの更新
            val credentials = currentCaptive.captiveContext.credentials
            credentials.lastName = credentials.lastName
            credentials.firstName = credentials.firstName
            currentCaptive.authenticate().consume()
            finish()
            return
        }

        // Marks the data as complete and returns it with RESULT_OK, which the caller can tell
        // apart from the canceled skip result.
        data.isCompleteEnteredPassportNumber = true
        val intent = Intent().putExtra(EXTRA_AUTH_DATA, data)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED with no data,
     * unlike the skip path.
     */
    override fun onBackPressed() {
        finish()
    }

}
