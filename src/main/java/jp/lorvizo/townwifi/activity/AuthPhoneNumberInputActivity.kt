/*
 * Guides the user through entering a phone number and SMS verification codes for one or more Wi-Fi
 * networks, and hands the collected data back to the caller. initData reads the launch extras and
 * saved preferences to build the country list, the queue of networks still needing SMS work, and
 * the starting viewMode. initView then rebinds every click handler and shows only the panels that
 * match viewMode. changeNextView, sendSms, authenticate, nextWifi and skipThisWifi move viewMode
 * forward and pop networks off the head of wifiList, and most of them redraw through initView.
 * Finished networks build up in completeAuthData until completeFinish returns it as the result.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.squareup.picasso.Picasso

import io.realm.Realm

import java.util.Locale

import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.captive.Credentials
import jp.lorvizo.captive.exceptions.SmsCodeIncorrectException
import jp.lorvizo.captive.exceptions.SmsCodeRequestedException
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.dialogfragment.StringPickerDialogFragment
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.extensions.credentials
import jp.lorvizo.townwifi.extensions.progress
import jp.lorvizo.townwifi.extensions.toggle
import jp.lorvizo.townwifi.manager.EventManager
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.manager.RequestCodes
import jp.lorvizo.townwifi.model.AuthWifi
import jp.lorvizo.townwifi.model.DifferenceAuthData
import jp.lorvizo.townwifi.model.SmsCode
import jp.lorvizo.townwifi.model.User
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.service.CaptiveReceiverService
import jp.lorvizo.townwifi.util.CaptiveUtil
import jp.lorvizo.townwifi.util.Prefs

import org.greenrobot.eventbus.Subscribe

class AuthPhoneNumberInputActivity : AppCompatActivity() {
    /**
     * name is the locale's display country name; code is the first comma-separated field of an
     * R.array.country_code entry, shown after a "+" and put in front of the phone number in
     * getCaptive.
     */
    data class CountryData(val name: String, val code: String)

    /**
     * Launch data from EXTRA_AUTH_DATA, or an empty instance when the extra is absent;
     * changeNextView reads its wifiList only when no SMS code mode was passed.
     */
    private lateinit var data: DifferenceAuthData
    /**
     * Assigned only in sendSms; being lateinit, it must not be touched before sendSms has run.
     */
    private lateinit var progressDialog: MaterialDialog

    /**
     * Holds one of the VIEW_MODE_* constants. showSkipDialog compares it with >=, so the numeric
     * order of those constants matters as well as their identity.
     */
    internal var viewMode: Int = 0

    private var countryDataList = ArrayList<CountryData>()
    private var currentCountryData: CountryData? = null
    /**
     * Country code without the "+"; getCaptive joins it directly to inputPhone, so code "X" and
     * phone "9012345678" become "X9012345678".
     */
    private var inputCountryCode: String = ""
    private var inputPhone: String = ""
    /**
     * -1 means no EXTRA_SMS_CODE_MODE was passed. Any other value switches to the single-network
     * path, which reuses CaptiveReceiverService.tempCaptive and calls authenticate() instead of
     * signUp().
     */
    private var authenticateSmsCodeMode = -1
    /**
     * Set in initData in SMS code mode, or in sendSms once a code has been requested.
     * authenticate() reads it, so in the sign-up path it is only ready after sendSms has succeeded
     * in requesting a code.
     */
    private lateinit var currentCaptive: CaptiveManager
    /**
     * Filled from Prefs.user with !!, so opening this screen with no saved user throws.
     */
    private lateinit var user: User

    // 現在入力中の wifi (何回の SMS認証 が必要かを表す - 現在ユーザーが認証しようとしている最中の Wi-Fi まで残す)
    internal var wifiList = ArrayList<AuthWifi>()
    // すべて入力が完了したら結果として返す
    internal var completeAuthData = DifferenceAuthData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth_phone_number_imput)
        initialize()
    }

    private fun initialize() {
        initData()
        initView()
    }

    private fun initData() {
        authenticateSmsCodeMode = intent.getIntExtra(EXTRA_SMS_CODE_MODE, -1)
        data = intent.getSerializableExtra(EXTRA_AUTH_DATA) as DifferenceAuthData? ?: DifferenceAuthData()

        if (authenticateSmsCodeMode != -1) {
            // If either lookup fails, the screen is closed and this returns early, skipping the
            // country list, the saved input and the choice of viewMode, so viewMode stays 0.
            currentCaptive = CaptiveReceiverService.tempCaptive ?: run { finish(); return }
            // The network for the shared captive is looked up by id and becomes the only entry in
            // wifiList.
            val wifi = Wifi.find(currentCaptive.captiveContext.wifiId) ?: run { finish(); return }
            wifiList.add(CaptiveUtil(this).makeAuthWifi(wifi))
        } else {
            // set [ SMS認証が必要なwifi ] (これにより viewMode 管理もできる)
            data.wifiList.filter { wifi -> wifi.hasToEnterPhone || wifi.hasToEnterSmsCode }
                    .forEach { wifi -> wifiList.add(wifi) }
            // set other
            completeAuthData.hasToEnterName = data.hasToEnterName
            // These flags are copied one by one so the result keeps the caller's progress;
            // completeFinish later forces the phone and SMS flags to true.
            completeAuthData.hasToEnterPassportNumber = data.hasToEnterPassportNumber
            completeAuthData.hasToEnterPhone = data.hasToEnterPhone
            completeAuthData.hasToEnterSmsCode = data.hasToEnterSmsCode
            completeAuthData.isCompleteEnteredSevenMail = data.isCompleteEnteredSevenMail
            completeAuthData.isCompleteEnteredName = data.isCompleteEnteredName
            completeAuthData.isCompleteEnteredPassportNumber = data.isCompleteEnteredPassportNumber
            completeAuthData.isCompleteEnteredPhone = data.isCompleteEnteredPhone
            completeAuthData.isCompleteEnteredSmsCode = data.isCompleteEnteredSmsCode

            //  受け取ったデータのうち、
            //  PhoneかSMSコードが必要ないwifiは補完データに追加する
            data.wifiList.filter { wifi -> !wifi.hasToEnterPhone && !wifi.hasToEnterSmsCode }
                    .forEach { wifi -> completeAuthData.wifiList.add(wifi) }
        }

        // make country data
        val countryCodes = resources.getStringArray(R.array.country_code)
        // Every country-code entry is compared against every available locale, so the cost grows
        // with the product of the two counts.
        val locales = Locale.getAvailableLocales()
        val alreadySetLocale = ArrayList<String>()

        for (str in countryCodes) {
            // Field [1] is compared with Locale.country and field [0] is kept as the code; an
            // entry without a comma throws an IndexOutOfBoundsException.
            val strArray = str.split(",")
            for (lc in locales) {
                // get country code
                if (strArray[1] == lc.country
                        && !alreadySetLocale.contains(lc.displayCountry)) {
                    // Many locales share one region, so de-duplicating by display name keeps only
                    // the first match for each country.
                    alreadySetLocale.add(lc.displayCountry)
                    countryDataList.add(CountryData(lc.displayCountry, strArray[0]))
                }
            }
        }

        // sort in name
        if(countryDataList.size > 1) {
            // The list is sorted by localized name. The picker strings and the position in
            // SelectCountryEvent both index this sorted order.
            countryDataList.sortBy { it.name }
        }

        // 入力作業を中断して再度この画面に来た場合は前回の入力状態を復帰する
        val prevCountryCode = Prefs.phoneCountryCode.get("")
        // The saved code restores the selection only if a CountryData with that code exists.
        // inputCountryCode below takes the saved value either way.
        if (prevCountryCode != "") {
            countryDataList.firstOrNull { it.code == prevCountryCode }?.let {
                currentCountryData = it
            }
        }
        inputCountryCode = prevCountryCode
        inputPhone = Prefs.phone.get("")
        user = Prefs.user.get()!!

        // No saved phone starts at input. A saved phone skips both input and confirm, going to the
        // tutorial if it was never accepted, otherwise straight to the SMS panel.
        viewMode = when {
            inputPhone == "" -> VIEW_MODE_INPUT
            !Prefs.smsTutorial.get(false) -> VIEW_MODE_TUTORIAL
            else -> if (authenticateSmsCodeMode == MODE_SMS_CODE_ALREADY_SENT) VIEW_MODE_SMS_INPUT else VIEW_MODE_SMS_DEFAULT
        }
    }

    /**
     * Called after every view change. It replaces all listeners, writes inputPhone back into
     * et_auth_phone and recomputes every panel from viewMode, so state must be updated before it
     * is called.
     */
    internal fun initView() {
        // toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.auth_info_input_title)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // view mode: input
        findViewById<LinearLayout>(R.id.ll_phone_country_code).setOnClickListener { showSelectCountryDialogFragment() }
        findViewById<TextView>(R.id.tv_auth_phone_cancel).setOnClickListener { onBackPressed() }
        // The number is saved to prefs before moving on, so initData can resume from it if the
        // screen is left and opened again.
        findViewById<TextView>(R.id.tv_auth_phone_ok).setOnClickListener {
            Prefs.phoneCountryCode.put(inputCountryCode)
            Prefs.phone.put(inputPhone)
            changeNextView()
        }
        findViewById<TextView>(R.id.tv_auth_phone_skip).setOnClickListener { showSkipDialog() }

        // view mode: confirm
        findViewById<TextView>(R.id.tv_auth_phone_done).setOnClickListener { showConfirmView() }

        // view mode: tutorial
        findViewById<TextView>(R.id.tv_auth_phone_tutorial_ok).setOnClickListener {
            Prefs.smsTutorial.put(true)
            changeNextView()
        }

        // view mode: sms input default
        findViewById<TextView>(R.id.tv_skip_this_wifi).setOnClickListener { showSkipDialog() }
        findViewById<LinearLayout>(R.id.ll_no_received_sms).setOnClickListener {
            // Confirming sends the user back to the input panel so the number can be corrected.
            dialog().title(R.string.auth_phone_wifi_no_receive_sms_title)
                    .positiveText(R.string.confirm_phone_number)
                    .onPositive { _, _ -> viewMode = VIEW_MODE_INPUT; initView() }
                    .show()
        }
        findViewById<TextView>(R.id.tv_auth_phone_send_sms).setOnClickListener { sendSms()  }

        // view mode: sms input
        findViewById<FrameLayout>(R.id.ll_auth_phone_show_sms_app).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("sms:")).putExtra("sms_body", ""))
        }

        findViewById<TextView>(R.id.tv_auth_phone_authenticate).setOnClickListener { authenticate() }

        // view mode: connecting sms error
        findViewById<TextView>(R.id.tv_auth_phone_next_wifi).setOnClickListener { nextWifi() }

        // view mode: phone input
        findViewById<EditText>(R.id.et_auth_phone).setText(inputPhone)

        // view mode: phone confirm
        val tvCountryCode = findViewById<TextView>(R.id.tv_auth_phone_country_code)
        // makeCountryCodeText may set currentCountryData and inputCountryCode as a side effect the
        // first time no country is chosen.
        tvCountryCode.text = makeCountryCodeText()

        // Each top-level panel is toggled by whether viewMode falls into its own set. These sets
        // do not overlap, so only one panel group matches at a time.
        findViewById<View>(R.id.view_phone_inout).toggle(viewMode == VIEW_MODE_INPUT)
        findViewById<View>(R.id.view_confirm_phone).toggle(viewMode == VIEW_MODE_CONFIRM)
        // tutorial view
        findViewById<View>(R.id.view_sms_tutorial).toggle(viewMode == VIEW_MODE_TUTORIAL)
        // sms input view
        findViewById<View>(R.id.view_sms_input).toggle(viewMode == VIEW_MODE_SMS_DEFAULT
                || viewMode == VIEW_MODE_SMS_INPUT
                || viewMode == VIEW_MODE_SMS_CONNECTING
                || viewMode == VIEW_MODE_SMS_SUCCESS
                || viewMode == VIEW_MODE_SMS_ERROR)


        // INVISIBLE, not GONE, keeps the space of the SMS-app button in the layout in the modes
        // where it is hidden.
        findViewById<FrameLayout>(R.id.ll_auth_phone_show_sms_app).visibility =
                if (viewMode == VIEW_MODE_SMS_INPUT
                        || viewMode == VIEW_MODE_SMS_CONNECTING
                        || viewMode == VIEW_MODE_SMS_ERROR) View.VISIBLE else View.INVISIBLE

        findViewById<View>(R.id.tv_auth_phone_send_sms).toggle(viewMode == VIEW_MODE_SMS_DEFAULT)
        findViewById<View>(R.id.ll_sms_input).toggle(viewMode == VIEW_MODE_SMS_INPUT || viewMode == VIEW_MODE_SMS_ERROR)
        findViewById<View>(R.id.ll_sms_connecting).toggle(viewMode == VIEW_MODE_SMS_CONNECTING)
        findViewById<View>(R.id.ll_sms_success).toggle(viewMode == VIEW_MODE_SMS_SUCCESS)
        findViewById<View>(R.id.ll_sms_error).toggle(viewMode == VIEW_MODE_SMS_ERROR)
        // SMS入力必須の wifi
        if (viewMode == VIEW_MODE_SMS_DEFAULT) {
            // wifiList must not be empty here. nextWifi and skipThisWifi call completeFinish
            // instead of drawing this mode once the list runs out.
            val wifi = wifiList[0]
            findViewById<TextView>(R.id.tv_ssid).text = wifi.name
            Picasso.get().load(wifi.imageUrl).into(findViewById<ImageView>(R.id.iv_wifi_icon))
        }
        if (viewMode == VIEW_MODE_SMS_INPUT || viewMode == VIEW_MODE_SMS_ERROR) {
            (findViewById<EditText>(R.id.et_auth_phone_sms)).setText("")
        }
        // The keyboard is dismissed from both fields on every redraw so it does not stay open over
        // the new panel.
        val manager = (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_auth_phone).windowToken, 0)
        manager.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_auth_phone_sms).windowToken, 0)
    }

    /**
     * Forward transitions only. CONNECTING, SUCCESS and ERROR are not matched here, so in those
     * modes a call only redraws.
     */
    private fun changeNextView() {
        // これを次呼び出すとviewの状態を変えて呼び出す
        when (viewMode) {
            VIEW_MODE_INPUT -> viewMode = VIEW_MODE_CONFIRM
            VIEW_MODE_CONFIRM -> {
                // 転用の場合
                if (authenticateSmsCodeMode != -1) {
                    // If the shared captive's credentials do not include SMS_CODE, no code is
                    // needed and authentication runs right away.
                    if (!getCaptive().credentials.contains(Credentials.Name.SMS_CODE)) {
                        // 転用&スムーズに認証が通ったときはここを通る
                        val task = getCaptive().authenticate()
                        // consume() runs on a background thread and onPostExecute handles the
                        // result on the main thread.
                        object : AsyncTask<Void, Void, AuthenticationResult>() {
                            override fun doInBackground(vararg params: Void?): AuthenticationResult {
                                return task.consume()
                            }

                            override fun onPostExecute(result: AuthenticationResult?) {
                                // Success closes the screen without setResult; any failure, or a
                                // null result, goes through the error dialog to nextWifi.
                                if (result != null && result.isSuccess) finish() else showErrorNextWifi()
                            }
                        }.execute()
                        // Returning skips initView, so the confirm panel stays up while the
                        // request runs.
                        return
                    }
                } else {
                    // SMSのみ行う場合
                    // 電話番号のみ必要でSMSコード不要のwifiを"認証に必要な情報を入力済みのwifi"とする
                    wifiList.filter { wifi -> wifi.hasToEnterPhone && !wifi.hasToEnterSmsCode }
                            .forEach { wifi -> completeAuthData.wifiList.add(wifi) }
                    // Example: wifiList [A phone-only, B phone+SMS] gives completeAuthData A and
                    // leaves wifiList as [B].
                    wifiList.removeAll { wifi -> wifi.hasToEnterPhone && !wifi.hasToEnterSmsCode }
                    // This checks the original data.wifiList, not the trimmed queue. If no network
                    // there needs an SMS code, the result is returned at once.
                    if (data.wifiList.filter { wifi -> wifi.hasToEnterSmsCode }.isEmpty()) {
                        completeFinish()
                        return
                    }
                }
                viewMode = if (!Prefs.smsTutorial.get(false)) VIEW_MODE_TUTORIAL else VIEW_MODE_SMS_DEFAULT
            }
            // MODE_SMS_CODE_ALREADY_SENT skips the send button, because the code has already been
            // sent.
            VIEW_MODE_TUTORIAL -> viewMode = if (authenticateSmsCodeMode == MODE_SMS_CODE_ALREADY_SENT) VIEW_MODE_SMS_INPUT else VIEW_MODE_SMS_DEFAULT
            VIEW_MODE_SMS_DEFAULT -> viewMode = VIEW_MODE_SMS_INPUT
            VIEW_MODE_SMS_INPUT -> viewMode = VIEW_MODE_SMS_CONNECTING
        }
        initView()
    }

    /**
     * signUp() is used without a mode and authenticate() with one. A request for a code moves on
     * to code entry, other failures go to the error dialog, and a plain success completes the head
     * network.
     */
    private fun sendSms() {
        val captive = getCaptive()

        progressDialog = dialog().progress(R.string.sms_sending).apply { show() }

        val task = if (authenticateSmsCodeMode == -1) captive.signUp() else captive.authenticate()
        object : AsyncTask<Void, Void, AuthenticationResult>() {
            override fun doInBackground(vararg params: Void?): AuthenticationResult {
                return task.consume()
            }

            override fun onPostExecute(result: AuthenticationResult?) {
                progressDialog.dismiss()
                // A null result only dismisses the progress dialog and leaves the view as it is.
                if (result != null && !result.isSuccess) {
                    try {
                        // The stored exception is rethrown so the catch clauses can branch on its
                        // type. A failure with no exception returns and changes nothing.
                        throw result.exception ?: return
                    } catch(e: SmsCodeRequestedException) {
                        // The captive that asked for the code is kept, because authenticate()
                        // submits the code through currentCaptive.
                        currentCaptive = captive
                        changeNextView()
                    } catch(e: Exception) {
                        showErrorNextWifi()
                    }
                } else if (result != null) {
                    // Success without a code request counts the head network as complete before
                    // moving on.
                    completeAuthData.wifiList.add(wifiList[0])
                    nextWifi()
                }
            }
        }.execute()
    }

    /**
     * Builds the phone as country code plus number. In SMS code mode it changes the shared
     * captive's credentials in place; otherwise it makes a new CaptiveManager for wifiList[0] and
     * the saved user. In both cases smsCode is cleared so no old code is sent.
     */
    private fun getCaptive(): CaptiveManager {
        // phone 形式
        val phone = inputCountryCode + inputPhone

        return if (authenticateSmsCodeMode != -1) {
            // captiveContext の credentials にデータをセットする
            currentCaptive.captiveContext.credentials.apply {
                this.phone = phone
                smsCode = null
            }
            currentCaptive
        } else {
            // captive を作成
            val util = CaptiveUtil(this)
            val wifi = wifiList[0]

            val captiveContext = util.makeCaptiveContext(wifi, user).apply {
                credentials.apply {
                    this.phone = phone
                    this.smsCode = null
                }
            }

            CaptiveManager(captiveContext)
        }
    }

    /**
     * Refuses an empty code field, writes the code into currentCaptive's credentials and runs
     * signUp() or authenticate(), matching sendSms.
     */
    private fun authenticate() {
        // SMSコード未入力のときは足切り
        if ((findViewById<EditText>(R.id.et_auth_phone_sms)).text.length <= 0) {
            dialog().title(R.string.auth_phone_wifi_sms_empty_error_title)
                    .positiveText("OK").show()
            return
        }

        // captive に必要な情報をセット
        currentCaptive.captiveContext.credentials.smsCode = (findViewById<EditText>(R.id.et_auth_phone_sms)).text.toString()

        // 転用とそれ以外を切り分け
        val task = if (authenticateSmsCodeMode == -1) currentCaptive.signUp() else currentCaptive.authenticate()

        object : AsyncTask<Void, Void, AuthenticationResult>() {
            // Runs on the main thread before the request, so the connecting panel is shown while
            // consume() blocks.
            override fun onPreExecute() {
                viewMode = VIEW_MODE_SMS_CONNECTING
                initView()
            }
            override fun doInBackground(vararg params: Void?): AuthenticationResult {
                return task.consume()
            }
            override fun onPostExecute(result: AuthenticationResult?) {
                if (result != null) {
                    if (!result.isSuccess) {
                        try {
                            // A failure with no exception returns here without redrawing, leaving
                            // the connecting panel on screen.
                            throw result.exception ?: return
                        } catch(e: SmsCodeIncorrectException) {
                            // A wrong code shows the error panel. initView clears the code field
                            // in that mode so the user can try again.
                            viewMode = VIEW_MODE_SMS_ERROR
                        } catch(e: Exception) {
                            // それ以外のエラーは次の wifi へ進む
                            showErrorNextWifi()
                            // Returning skips initView, so the dialog decides what comes next.
                            return
                        }
                    } else {
                        viewMode = VIEW_MODE_SMS_SUCCESS
                        val wifi = wifiList[0]
                        // The entered code is saved in Realm under the network's id, and the
                        // network is added to completeAuthData inside the same transaction block.
                        RealmHelper.getInstance().executeTransactionAndClose { realm: Realm ->
                            realm.insertOrUpdate(SmsCode().apply {
                                id = wifi.id
                                // The field still holds the code here, because the CONNECTING
                                // redraw in onPreExecute does not clear it.
                                code = (findViewById<EditText>(R.id.et_auth_phone_sms)).text.toString()
                            })
                            completeAuthData.wifiList.add(wifi)
                        }
                    }
                    // A null result skips this, leaving the connecting panel up.
                    initView()
                }
            }
        }.execute()
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK, which always moves on to the next
     * network.
     */
    private fun showErrorNextWifi() {
        dialog().title(R.string.auth_phone_wifi_error_title).positiveText("OK")
            .onPositive { _, _ -> nextWifi() }
            .cancelable(false).show()
    }

    /**
     * Drops the head network whether or not it succeeded. Callers must have a non-empty list, or
     * removeAt(0) throws.
     */
    private fun nextWifi() {
        wifiList.removeAt(0)
        if (wifiList.isEmpty()) {
            completeFinish()
            return
        }
        viewMode = VIEW_MODE_SMS_DEFAULT
        initView()
    }

    /**
     * In the SMS modes (3 and above), "yes" skips only the current network; in input, confirm and
     * tutorial it closes the screen without setting a result.
     */
    private fun showSkipDialog() {
        dialog().title(getString(R.string.auth_phone_skip_this_wifi_title))
                .positiveText(R.string.yes).negativeText(R.string.no)
                .onPositive { _,_ ->
                    if(viewMode >= VIEW_MODE_SMS_DEFAULT) {
                        skipThisWifi()
                    } else {
                        finish()
                    }
                }.show()
    }

    /**
     * Works like nextWifi: the head is removed without being added to completeAuthData, and an
     * empty list ends with completeFinish.
     */
    private fun skipThisWifi() {
        wifiList.removeAt(0)
        if (wifiList.size == 0) {
            completeFinish()
        } else {
            viewMode = VIEW_MODE_SMS_DEFAULT
            initView()
        }
    }

    /**
     * Both flags are set to true even when some networks were skipped or failed and never reached
     * completeAuthData.
     */
    private fun completeFinish() {
        // 全て入力完了したデータを結果として返す
        completeAuthData.isCompleteEnteredPhone = true
        completeAuthData.isCompleteEnteredSmsCode = true

        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_AUTH_DATA, completeAuthData))
        finish()
    }

    /**
     * Example: "09012345678" loses its leading zero to "9012345678"; "90" is taken first, then the
     * loop appends "1234" and stops at "5678", which is appended last, giving
     * "+<code>-90-1234-5678". Input that is empty or two characters or fewer after stripping
     * returns "" and leaves inputPhone unchanged.
     */
    private fun makeViewPhoneNumber(phoneInput: String): String {
        var phone = phoneInput
        if(phone.length <= 0) return ""

        // 先頭の0を消す
        if(phone.indexOf("0") == 0) phone = phone.substring(1)
        if(phone.length <= 2) return ""

        inputPhone = phone
        return with(StringBuilder()) {
            append("+")
            append(currentCountryData?.code)
            append("-")
            append(phone.substring(0,2))
            phone = phone.substring(2)
            while (phone.length > 4) {
                append("-")
                append(phone.substring(0,4))
                phone = phone.substring(4)
            }
            if (phone.isNotEmpty()) {
                append("-")
                append(phone)
            }
            toString()
        }
    }

    private fun showConfirmView() {
        // Three or more characters are needed; shorter input does nothing, and the confirm panel
        // is not shown.
        if ((findViewById<EditText>(R.id.et_auth_phone)).text.length <= 2) return
        findViewById<TextView>(R.id.tv_auth_phone_number).text =
                makeViewPhoneNumber((findViewById<EditText>(R.id.et_auth_phone)).text.toString())
        changeNextView()
    }

    /**
     * Prefers the chosen country. Otherwise it picks the entry whose name matches the default
     * locale's display country, which also sets inputCountryCode. If nothing matches it returns ""
     * and changes nothing.
     */
    private fun makeCountryCodeText(): String {
        // 過去に判定済み
        currentCountryData?.let {
            return "${it.name}(+${it.code})"
        }

        val defaultLocale = Locale.getDefault()
        countryDataList.forEach { countryData ->
            if (countryData.name == defaultLocale.displayCountry) {
                currentCountryData = countryData
                inputCountryCode = countryData.code
                return "${countryData.name}(+${countryData.code})"
            }
        }
        return ""
    }

    private fun showSelectCountryDialogFragment() {
        // With no country chosen, the picker opens at index 0.
        val currentIndex = currentCountryData?.let { countryDataList.indexOf(it) } ?: 0
        val strings = countryDataList.map { countryData ->
            "${countryData.name} (+${countryData.code})"
        }
        StringPickerDialogFragment.newInstance(currentIndex, strings).show(supportFragmentManager, "string_picker_dialog_fragment")
    }

    @Subscribe
    fun onEvent(e: EventManager.SelectCountryEvent) {
        currentCountryData = countryDataList[e.position]
        inputCountryCode = countryDataList[e.position].code
        initView()
    }

    override fun onResume() {
        super.onResume()
        // EventManager.onResume and onPause bracket the time when onEvent can be delivered.
        EventManager.onResume(this)
    }

    override fun onPause() {
        EventManager.onPause(this)
        super.onPause()
    }

    /**
     * Input closes the screen and confirm goes back to input. Every other mode, the tutorial
     * included, asks through showSkipDialog instead.
     */
    override fun onBackPressed() {
        viewMode = when (viewMode) {
            VIEW_MODE_INPUT -> VIEW_MODE_FINISH
            VIEW_MODE_CONFIRM -> VIEW_MODE_INPUT
            else -> {
                showSkipDialog()
                return
            }
        }
        if (viewMode == VIEW_MODE_FINISH) finish() else initView()
    }

    companion object {
        private const val ACTION_START = "jp.lorvizo.townwifi.activity.AuthPhoneNumberInput"
        private const val EXTRA_SMS_CODE_MODE = "smsCodeMode"
        private const val EXTRA_AUTH_DATA = "authData"

        /**
         * Only MODE_SMS_CODE_ALREADY_SENT is checked by name; the other values matter here only
         * because they differ from -1.
         */
        const val MODE_SMS_CODE = 0
        const val MODE_SMS_CODE_ALREADY_SENT = 1
        const val MODE_PHONE = 2

        /**
         * Used only briefly inside onBackPressed to decide to call finish().
         */
        private const val VIEW_MODE_FINISH = -1

        private const val VIEW_MODE_INPUT = 0
        private const val VIEW_MODE_CONFIRM = 1
        private const val VIEW_MODE_TUTORIAL = 2
        /**
         * VIEW_MODE_SMS_DEFAULT is the lower bound in showSkipDialog, so every SMS mode must stay
         * numbered above the non-SMS modes.
         */
        private const val VIEW_MODE_SMS_DEFAULT = 3
        private const val VIEW_MODE_SMS_INPUT = 4
        private const val VIEW_MODE_SMS_CONNECTING = 5
        private const val VIEW_MODE_SMS_SUCCESS = 6
        private const val VIEW_MODE_SMS_ERROR = 7

        fun canHandle(intent: Intent): Boolean = intent.action == ACTION_START

        /**
         * Copies the incoming intent's action and extras onto an explicit intent for this
         * activity.
         */
        fun forward(context: Context, intent: Intent) {
            val newIntent = Intent(context, AuthPhoneNumberInputActivity::class.java)
                    .setAction(intent.action)
                    .putExtras(intent)
            context.startActivity(newIntent)
        }

        fun forwardForResult(activity: Activity, intent: Intent) {
            val newIntent = Intent(activity, AuthPhoneNumberInputActivity::class.java)
                    .setAction(intent.action)
                    .putExtras(intent)
            activity.startActivityForResult(newIntent, RequestCodes.AUTH_PHONE_NUMBER_INPUT)
        }

        /**
         * @param smsCodeMode MODE_SMS_CODE(=0), MODE_SMS_CODE_ALREADY_SENT(=1), MODE_PHONE(=2)
         */
        fun createIntent(context: Context,
                         smsCodeMode: Int? = null,
                         authData: DifferenceAuthData? = null): Intent = Intent(context, AuthPhoneNumberInputActivity::class.java).also {
            it.action = ACTION_START

            // Leaving out smsCodeMode leaves the extra absent, so initData reads -1 and runs the
            // multi-network sign-up path.
            if(smsCodeMode != null) {
                it.putExtra(EXTRA_SMS_CODE_MODE, smsCodeMode)
            }

            if(authData != null) {
                it.putExtra(EXTRA_AUTH_DATA, authData)
            }
        }

        fun start(context: Context, smsCodeMode: Int? = null, authData: DifferenceAuthData? = null) {
            context.startActivity(createIntent(context, smsCodeMode, authData))
        }

        /**
         * On completion the caller receives RESULT_OK with completeAuthData under EXTRA_AUTH_DATA;
         * the other ways out call finish() without setting a result.
         */
        fun startForResult(activity: Activity, smsCodeMode: Int? = null, authData: DifferenceAuthData? = null) {
            activity.startActivityForResult(createIntent(activity, smsCodeMode, authData), RequestCodes.AUTH_PHONE_NUMBER_INPUT)
        }
    }
}
