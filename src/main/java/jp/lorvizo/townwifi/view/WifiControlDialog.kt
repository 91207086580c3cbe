/*
 * Shows dialogs that let the user pick how a Wi-Fi entry's SSIDs are controlled, then applies the
 * choice to both the device's saved network configurations and the WifiControl records in Realm. A
 * type with autoConnection adds missing configurations with the decrypted PSK password. Any other
 * type removes the configurations and, if the system refuses a removal, shows a dialog pointing to
 * the Wi-Fi settings screen. adjustControlTypes runs last on each path, but after a refused
 * removal it runs only when the user taps the settings button.
 */
package jp.lorvizo.townwifi.view

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.provider.Settings
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import io.realm.Realm
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.DialogContentWifiControlBinding
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.extensions.dialog
import jp.lorvizo.townwifi.extensions.layoutInflater
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.setSecurity
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.model.realm.WifiControl
import jp.lorvizo.townwifi.model.realm.accessPoints
import jp.lorvizo.townwifi.model.realm.ssid
import jp.lorvizo.townwifi.theme.FigmaUriHandler
import jp.lorvizo.townwifi.util.TokenEncryptor
import timber.log.Timber

class WifiControlDialog(val context: Context) {
    /**
     * The order of the entries sets the list positions used in show, and a chosen position maps
     * straight back through wifiControls[position].
     */
    private val wifiControls = WifiControlType.entries.toTypedArray()
    private val wifiManager = context.wifiManager
    private val uriHandler = FigmaUriHandler(context)

    fun showHelp() {
        context.dialog().show {
            title(R.string.wifi_control_dialog_help_title)
            message(R.string.wifi_control_dialog_help_message)

            positiveButton(R.string.wifi_control_dialog_see_blog) {
                uriHandler.openUri(HELP_URL)
            }
            negativeButton(R.string.cancel)
        }
    }

    /**
     * ネットワークをタップした時に行うコントロール種別の設定
     */
    fun show(wifi: Wifi) {
        val items = wifiControls.map { context.resources.getString(it.actionResId) }
        val initialSelection = wifiControls.indexOf(wifi.getControlType())

        context.dialog().show {
            title(text = wifi.name.orEmpty())
            // Choosing an item applies the type at once to every SSID of the wifi, without a
            // separate confirm button.
            listItemsSingleChoice(items = items, initialSelection = initialSelection) { _, position, _ ->
                updateControlType(wifi.ssids, wifiControls[position])
            }
        }
    }

    /**
     * 選択したSSIDのコントロール設定を変更する
     */
    fun updateControlType(ssids: Collection<String>, controlType: WifiControlType) {
        if (controlType.autoConnection) {
            // 自動接続の場合、接続情報を作成する
            createConfigurations(ssids, controlType)
        } else {
            // 手動での接続の場合、接続情報を削除する
            removeConfigurations(ssids, controlType)
        }
    }

    /**
     * 端末に接続情報が登録されていないSSIDの接続情報を作成する
     */
    private fun createConfigurations(ssids: Collection<String>, controlType: WifiControlType) {
        // Groups the saved networks that match the given SSIDs by normalized SSID, so the lookup
        // below can tell which SSIDs already have a configuration. This is empty when
        // safeConfiguredNetworks yields null.
        val existing = wifiManager.safeConfiguredNetworks
            .orEmpty()
            .filter { it.normalizedSsid in ssids }
            .groupBy { it.normalizedSsid }

        RealmHelper.getInstance().use { realm ->
            ssids.mapNotNull { realm.accessPoints.ssid(it).findFirst() }
                .filter { existing[it.ssid] == null }
                .forEach { accessPoint ->
                    Timber.i("creating configuration - ssid=${accessPoint.ssid}")

                    val configuration = WifiConfiguration().apply {
                        // The access point's ssid must be non-null here. The password is decrypted
                        // only when one is stored, and otherwise null goes to setSecurity.
                        normalizedSsid = accessPoint.ssid!!
                        setSecurity(
                            security = WifiSecurity.PSK,
                            password = accessPoint.password?.let { TokenEncryptor.decrypt(it) },
                        )
                    }
                    wifiManager.addNetwork(configuration)
                }
        }
        // This runs after the Realm instance above is closed and opens its own instance.
        adjustControlTypes(ssids, controlType)
    }

    /**
     * 指定したSSIDの接続情報を削除する
     *
     * 削除できなかった接続情報がある場合は、Wi-Fi設定画面への案内を表示する
     */
    private fun removeConfigurations(ssids: Collection<String>, controlType: WifiControlType) {
        // removeNetwork is called for each matching saved network inside the filter. Only the
        // networks whose removal returned false stay in the list.
        val uncontrollableItems = wifiManager.safeConfiguredNetworks
            .orEmpty()
            .filter { it.normalizedSsid in ssids }
            .filter { !wifiManager.removeNetwork(it.networkId) }
        // Successful removals have already happened at this point. The records change only if the
        // user chooses the settings button, so cancelling leaves Realm untouched.
        if (uncontrollableItems.isNotEmpty()) {
            val bind = DialogContentWifiControlBinding.inflate(context.layoutInflater, null, false)
            bind.tvNavi.setTextWithLink(context.getString(R.string.wifi_control_dialog_uncontrollable_help)) {
                addLink(context.getString(R.string.wifi_control_dialog_uncontrollable_help_link)) {
                    uriHandler.openUri(HELP_URL)
                }
            }
            context.dialog().show {
                customView(view = bind.root)
                // Records are updated before the system Wi-Fi settings screen opens, where the
                // remaining networks can be removed by hand.
                positiveButton(R.string.wifi_control_dialog_open_wifi_settings) {
                    adjustControlTypes(ssids, controlType)
                    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
                negativeButton(R.string.cancel)
            }
        } else {
            adjustControlTypes(ssids, controlType)
        }
    }

    private fun adjustControlTypes(ssids: Collection<String>, controlType: WifiControlType) {
        // The upsert and the delete or update share one transaction, so they commit together.
        RealmHelper.getInstance().use { realm ->
            realm.executeTransaction {
                // This makes sure a WifiControl row exists for each SSID, so the query that
                // follows finds one row per SSID.
                realm.insertOrUpdate(ssids.map { WifiControl(ssid = it) })
                realm.deleteOrUpdateControlTypes(ssids, controlType)
            }
        }
    }

    /**
     * コントロール種別に応じて登録を削除もしくは更新する
     */
    private fun Realm.deleteOrUpdateControlTypes(ssids: Collection<String>, controlType: WifiControlType) {
        val items = with(WifiControl) { wifiControls.ssids(ssids).findAll() }
        // DEFAULT is kept by having no stored row. Any other type writes its id onto each row.
        if (controlType == WifiControlType.DEFAULT) {
            // デフォルトの場合は登録から削除
            Timber.v("deleting control - ssids=${items.map { it.ssid }}")
            items.deleteAllFromRealm()
        } else {
            Timber.v("updating control - type=$controlType, ssids=${items.map { it.ssid }}")
            items.forEach { it.controlTypeId = controlType.id }
        }
    }

    companion object {
        private const val HELP_URL = "https://townwifi.jp/media/475/"
    }
}
