/*
 * Gives callers one Wi-Fi API that works at every SDK level: on Android Q and above, calls go to
 * SuggestionManager, and below Q they go to WifiConfigurationManager. The constructor creates
 * exactly one of the two backing managers, and each member that touches a field checks SDK_INT
 * against the same Q threshold, so it only reads the field that was set. Below Q, authorization is
 * always reported as GRANTED and configuredNetworks gives access to saved networks. Connecting by
 * SSID either opens ConnectDialogFragment or connects directly.
 */
package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentManager
import jp.lorvizo.townwifi.dialogfragment.ConnectDialogFragment
import jp.lorvizo.townwifi.model.SuggestionCompat
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.util.CrashlyticsHelper

class SuggestionManagerCompat(context: Context) {
    // Only one of these is initialized, depending on the SDK level
    private lateinit var suggestionManager: SuggestionManager
    private lateinit var wifiConfigurationManager: WifiConfigurationManager

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            suggestionManager = SuggestionManager(context)
        } else {
            wifiConfigurationManager = WifiConfigurationManager(context)
        }
    }

    /**
     * Below Q there is nothing to ask the user for, so GRANTED is returned as a constant without
     * consulting any manager.
     */
    val authorization: SuggestionManager.Authorization
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.authorization
            else SuggestionManager.Authorization.GRANTED

    /**
     * This is null on Q and above, so callers must handle null before using find or configure.
     */
    val configuredNetworks: ConfiguredNetworks?
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiConfigurationManager.getConfiguredNetworks()
        } else {
            null
        }

    /**
     * Below Q this shows no prompt and returns GRANTED through authorization; checkAuthorization
     * below does the same.
     */
    fun requestAuthorization(): SuggestionManager.Authorization {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.requestAuthorization()
            else authorization
    }

    fun checkAuthorization(): SuggestionManager.Authorization {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.checkAuthorization()
            else authorization
    }

    /**
     * The empty else block makes this, and makeAuthorizationGranted, a no-op below Q, and `return
     * if` returns Unit.
     */
    fun makeAuthorizationConfirmed() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.makeAuthorizationConfirmed()
        else {
        }
    }

    fun makeAuthorizationGranted() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.makeAuthorizationGranted()
        else {
        }
    }

    fun add(suggestions: List<SuggestionCompat>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.add(suggestions)
        else wifiConfigurationManager.add(suggestions)
    }

    /**
     * On Q and above the security argument is not used: only ssid and passphrase reach the dialog,
     * which is shown with its class name as the tag.
     */
    fun connect(fragmentManager: FragmentManager, ssid: String, security: WifiSecurity, passphrase: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val dialogFragment = ConnectDialogFragment.newInstance(ssid, passphrase)
            dialogFragment.show(fragmentManager, ConnectDialogFragment::class.java.name)
        } else {
            wifiConfigurationManager.connect(ssid, security, passphrase)
        }
    }

    /**
     * Network IDs only exist on the legacy path. On Q and above this call does not throw; it
     * reports an UnsupportedOperationException to crash reporting and connects nothing.
     */
    fun connect(networkId: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) CrashlyticsHelper.report(UnsupportedOperationException("connect with networkId - networkId=$networkId"))
        else wifiConfigurationManager.connect(networkId)
    }

    fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) suggestionManager.disconnect()
        else wifiConfigurationManager.disconnect()
    }

    interface ConfiguredNetworks {
        fun find(ssid: String, security: WifiSecurity): Int?

        fun configure(ssid: String, security: WifiSecurity, passphrase: String?): Int?

        fun findOrConfigure(ssid: String, security: WifiSecurity, passphrase: String?): Int? {
            return find(ssid, security) ?: configure(ssid, security, passphrase)
        }
    }

    companion object {
        /**
         * Below Q this gives true, on Q it gives false, and from R on it gives isSuggested. For
         * example, on API 29 with isSuggested = true the result is still false.
         */
        fun canDisconnect(isSuggested: Boolean): Boolean {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Build.VERSION.SDK_INT != Build.VERSION_CODES.Q
            } else isSuggested
        }
    }
}
