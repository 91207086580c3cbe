/*
 * Sets up the Helpshift support SDK and opens its conversation screen with device and app state
 * attached as custom metadata. init installs the SDK with keys from Settings, then registers the
 * stored user's id. Any exception from install or registration is reported to Crashlytics instead
 * of thrown. showConversation builds one map on a worker thread, filling it from the location,
 * Wi-Fi and Realm methods in turn, then passes it to the conversation as metadata.
 */
package jp.lorvizo.townwifi.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.wifi.WifiConfiguration
import com.helpshift.All
import com.helpshift.Core
import com.helpshift.InstallConfig
import com.helpshift.support.ApiConfig
import com.helpshift.support.Metadata
import com.helpshift.support.Support
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.daysAgo
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.manager.LocationTracker
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.model.WifiHistory
import jp.lorvizo.townwifi.model.ng
import jp.lorvizo.townwifi.model.wifiControls
import java.util.Date

object HelpshiftHelper {
    fun init(application: Application) {
        Core.init(All.getInstance())
        try {
            Core.install(application,
                    Settings.helpshift.apiKey,
                    Settings.helpshift.domain,
                    Settings.helpshift.appId,
                    InstallConfig.Builder()
                            .setNotificationIcon(R.drawable.ic_notification)
                            .setLargeNotificationIcon(R.mipmap.ic_launcher).build())
            // Runs only after install returns; if install throws, this is skipped.
            registerUserId()
        } catch (ex: Exception) {
            CrashlyticsHelper.report(ex)
        }
    }


    fun registerUserId() {
        // With no stored user, no identifier is set.
        val user = Prefs.user.get() ?: return
        Support.setUserIdentifier("${user.id}")
    }

    fun showConversation(activity: Activity) {
        // Collects the metadata and opens the conversation on a background thread.

        Thread(Runnable {
            // The three fill methods write distinct keys, so none overwrites another.
            val userData: MutableMap<String, Any> = mutableMapOf()

            fillUserDataForLocation(activity, userData)
            fillUserDataForWifi(activity, userData)
            fillUserDataFromRealm(userData)

            Support.showConversation(activity,
                    ApiConfig.Builder()
                            .setHideNameAndEmail(true)
                            .setCustomMetadata(Metadata(userData))
                            .build())

            // Tracked after showConversation returns, on the same worker thread.
            FirebaseHelper.track(FirebaseHelper.TrackEvent.HelpOpen)
        }).start()

    }

    fun showFAQs(activity: Activity) {
        Support.showFAQs(activity)
    }

    @SuppressLint("MissingPermission")
    internal fun fillUserDataForWifi(context: Context, userData: MutableMap<String, Any>) {
        val wifiManager = context.wifiManager
        val enabled = wifiManager.isWifiEnabled
        // Configured network SSIDs are grouped by status, and a null list gives an empty map. For
        // example, two ENABLED networks and one CURRENT network give {ENABLED=[a, b],
        // CURRENT=[c]}.
        val statusToSSIDs = wifiManager.safeConfiguredNetworks
                .orEmpty()
                .groupBy({ it.status }, { it.normalizedSsid })

        userData["wifi_enabled"] = enabled
        // A status with no networks stores an empty list rather than leaving the key out.
        userData["enabled_networks"] = statusToSSIDs[WifiConfiguration.Status.ENABLED].orEmpty()
        userData["disabled_networks"] = statusToSSIDs[WifiConfiguration.Status.DISABLED].orEmpty()
        userData["current_networks"] = statusToSSIDs[WifiConfiguration.Status.CURRENT].orEmpty()
    }

    internal fun fillUserDataFromRealm(userData: MutableMap<String, Any>) {
        val ngSSIDs: MutableSet<String> = mutableSetOf()
        val successSSIDs: MutableSet<String> = mutableSetOf()

        // use closes the Realm after both queries, even if one throws.
        RealmHelper.instance.use { realm ->
            realm.wifiControls.ng().findAll().forEach {
                ngSSIDs.add(it.ssid)
            }

            // Only history created in the last seven days counts. Null SSIDs are skipped, and the
            // set drops repeated SSIDs.
            realm.where(WifiHistory::class.java)
                    .greaterThan("createdAt", Date().daysAgo(7))
                    .findAll()
                    .forEach {
                        it.ssid?.let { successSSIDs.add(it) }
                    }
        }

        // Both keys are stored even when their sets are empty.
        userData["ng_networks"] = ngSSIDs
        userData["success_networks"] = successSSIDs
    }

    internal fun fillUserDataForLocation(context: Context, userData: MutableMap<String, Any>) {
        // A new tracker is built on each call just to read permission and provider state.
        val locationTracker = LocationTracker(context)

        userData["location_granted"] = locationTracker.isGranted()
        userData["location_enabled"] = locationTracker.isProviderEnabled()
    }
}
