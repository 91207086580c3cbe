/*
 * Shows a list of Wi-Fi networks built from two sources: SSIDs stored as NG controls in Realm, and
 * networks saved on the device. Each one is placed in an unavailable, supported or unsupported
 * section. onCreate opens Realm and starts an async query whose change listener rebuilds the list.
 * While the activity is resumed, a Wi-Fi state receiver reloads the saved configurations and
 * rebuilds the list; onPause unregisters that receiver. configurationsMap is the state they share:
 * updateConfigurations fills it and buildItems reads it, so it must be refreshed before each
 * rebuild that should see new system data. Tapping a network flips its control type between NG and
 * DEFAULT.
 */
package jp.lorvizo.townwifi.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.viewbinding.BindableItem
import dagger.hilt.android.AndroidEntryPoint
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.databinding.ActivityControlledWifiListBinding
import jp.lorvizo.townwifi.databinding.ItemControlledWifiBinding
import jp.lorvizo.townwifi.databinding.ItemControlledWifiHeadingBinding
import jp.lorvizo.townwifi.databinding.ItemControlledWifiOpenSettingsBinding
import jp.lorvizo.townwifi.databinding.ItemSimpleMessageBinding
import jp.lorvizo.townwifi.domain.manager.RealmHelper
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.registerSystemReceiver
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.realm.WifiControl
import jp.lorvizo.townwifi.model.realm.accessPoints
import jp.lorvizo.townwifi.model.realm.ssid
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.view.WifiControlDialog
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class ControlledWifiListActivity : Hilt_ControlledWifiListActivity(), OnItemClickListener {

    companion object {
        /**
         * The field is looked up reflectively on first use. If the lookup or the access override
         * throws, the exception surfaces inside isUnavailable's try block, and the SSID set is
         * used instead.
         */
        private val NUM_NO_INTERNET_ACCESS_REPORTS_FIELDS by lazy {
            WifiConfiguration::class.java.getDeclaredField("numNoInternetAccessReports")
                .apply { isAccessible = true }
        }

        /**
         * Matched exactly and case-sensitively against the normalized SSID, and only when the
         * reflective check throws.
         */
        private val UNAVAILABLE_SSIDS = setOf(
            ".FREE_Wi-Fi_PASSPORT",
            "Wi2", "Wi2_club", "Wi2premium", "Wi2premium_club",
            "wifi_square",
            "SWS1day",
            "BBUser",
            "mobilepoint",
            "Fon WiFi", "FON_FREE_EAP", "FON_FREE_INTERNET",
            "logitecuser", "logitecgameuser"
        )

        fun start(act: Activity) {
            act.startActivity(Intent(act, ControlledWifiListActivity::class.java))
        }
    }

    private lateinit var binding: ActivityControlledWifiListBinding
    private lateinit var realm: Realm
    /**
     * Live results of the async NG query. They start empty, and the change listener fires once the
     * first load completes. Holding the results in a field keeps the listener registration alive
     * until onDestroy.
     */
    private lateinit var controls: RealmResults<WifiControl>

    @Inject
    lateinit var syncWifiControlWithSystemUseCase: SyncWifiControlWithSystemUseCase

    private val wifiStateReceiver = WifiStateReceiver()
    private val controlsChangeListener = RealmOnChangeListener<RealmResults<WifiControl>>()
    private val adapter = GroupieAdapter()
    /**
     * Maps each normalized SSID to every saved configuration carrying that SSID. It stays empty
     * while Wi-Fi is disabled.
     */
    private val configurationsMap = mutableMapOf<String, List<WifiConfiguration>>()
    private val wifiSettingsClickHandler = OnWifiSettingsClickHandler()
    /**
     * Assigned in onCreate after the help menu listener is set. This is fine because the listener
     * reads it only when tapped, by which point onCreate has finished.
     */
    private lateinit var controlDialog: WifiControlDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityControlledWifiListBinding.inflate(layoutInflater)
            .also {
                setContentView(it.root)
                it.toolbar.inflateMenu(R.menu.menu_controlled_wifi)
                it.toolbar.menu.findItem(R.id.action_help).setOnMenuItemClickListener {
                    controlDialog.showHelp(); true
                }
            }

        realm = RealmHelper.getInstance()
        // findAllAsync returns at once. The list is first drawn from initView without controls,
        // then redrawn when the listener reports the loaded results.
        controls = with(WifiControl) { realm.wifiControls.ng() }.findAllAsync()
            .also { it.addChangeListener(controlsChangeListener) }
        controlDialog = WifiControlDialog(this)

        initView()
    }

    override fun onDestroy() {
        // The listener is removed before the Realm it belongs to is closed.
        controls.removeChangeListener(controlsChangeListener)
        realm.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            syncWifiControlWithSystemUseCase()
        }
        // Registered here and unregistered in onPause, so Wi-Fi state changes are only observed
        // while the activity is in the foreground.
        registerSystemReceiver(wifiStateReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }

    override fun onPause() {
        unregisterReceiver(wifiStateReceiver)
        super.onPause()
    }

    private fun initView() {
        adapter.setOnItemClickListener(this)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // This must run before invalidateView, otherwise buildItems sees an empty
        // configurationsMap and lists only NG controls.
        updateConfigurations()
        invalidateView()
        FirebaseEventHelper.track(FirebaseEvent.BlockWiFiOpen)
    }

    /**
     * Rebuilds every row from scratch, with sections in a fixed order: unavailable, supported,
     * unsupported. A section with no items gets no heading. The unsupported section shows only its
     * heading and a settings button, never its individual networks. When Wi-Fi is off, the list is
     * a single message row.
     */
    private fun invalidateView() {
        val items = mutableListOf<Item<*>>()
        if (wifiManager.isWifiEnabled) {
            buildItems().let { groupedItems ->
                groupedItems[ControlledWifiItem.Group.UNAVAILABLE].orEmpty().also { list ->
                    if (list.isNotEmpty()) {
                        items.add(
                            HeadingItem(
                                R.string.controlled_wifi_list_unavailable_title,
                                R.string.controlled_wifi_list_unavailable_message
                            )
                        )
                        items.addAll(list)
                    }
                }
                groupedItems[ControlledWifiItem.Group.SUPPORTED].orEmpty().also { list ->
                    if (list.isNotEmpty()) {
                        items.add(
                            HeadingItem(
                                R.string.controlled_wifi_list_supported_title,
                                R.string.controlled_wifi_list_supported_message
                            )
                        )
                        items.addAll(list)
                    }
                }
                groupedItems[ControlledWifiItem.Group.UNSUPPORTED].orEmpty().also { list ->
                    if (list.isNotEmpty()) {
                        items.add(
                            HeadingItem(
                                R.string.controlled_wifi_list_unsupported_title,
                                R.string.controlled_wifi_list_unsupported_message
                            )
                        )
                        items.add(OpenWifiSettingsItem(wifiSettingsClickHandler))
                    }
                }
            }
        } else {
            items.add(WifiDisabledItem(R.string.controlled_wifi_list_wifi_disabled))
        }
        adapter.clear()
        adapter.addAll(items)
    }

    /**
     * Inside apply, containsKey refers to the map being built. So an SSID that is both NG and
     * saved keeps true. Example: controls {"A"} and saved {"A","B"} give {A=true, B=false}. The
     * items are sorted case-insensitively before grouping, so each group keeps that order.
     */
    private fun buildItems() = mutableMapOf<String, Boolean>().apply {
        // NG の WifiControls
        putAll(controls.map { it.ssid to true })
        // Control されていない WifiConfigurations
        putAll(configurationsMap.keys.filterNot { containsKey(it) }.map { it to false })
    }.map { (ssid, isNg) ->
        configurationsMap[ssid]
            ?.let { configurations ->
                buildItem(ssid, isNg, configurations)
            }
            ?: buildItem(ssid, isNg, emptyList())
    }.sorted().groupBy { it.group }

    private fun buildItem(ssid: String, isNg: Boolean, configurations: List<WifiConfiguration>): ControlledWifiItem {
        // The Realm lookup runs once per SSID on every rebuild.
        val accessPoint = realm.accessPoints.ssid(ssid).findFirst()
        // Order matters: a matching access point record makes the SSID SUPPORTED even if it would
        // also count as unavailable.
        val group = when {
            accessPoint != null -> ControlledWifiItem.Group.SUPPORTED
            isUnavailable(ssid, configurations) -> ControlledWifiItem.Group.UNAVAILABLE
            else -> ControlledWifiItem.Group.UNSUPPORTED
        }
        return ControlledWifiItem(group, ssid, accessPoint?.wifi?.imageUrl, isNg)
    }

    private fun isUnavailable(ssid: String, configurations: List<WifiConfiguration>): Boolean {
        // reflection が使えない場合は既知の SSID で判定する
        return try {
            // all() on an empty list is true. So an NG control with no saved configuration and no
            // access point record lands in UNAVAILABLE when reflection works. With one
            // configuration reporting 0 and another reporting 2, the result is false.
            configurations.all { NUM_NO_INTERNET_ACCESS_REPORTS_FIELDS.getInt(it) != 0 }
        } catch (e: Exception) {
            isUnavailable(ssid)
        }
    }

    private fun isUnavailable(ssid: String): Boolean {
        return UNAVAILABLE_SSIDS.contains(ssid)
    }

    private fun updateConfigurations() {
        // Cleared first, so networks removed from the system or hidden by disabling Wi-Fi drop out
        // of the map.
        configurationsMap.clear()
        // When Wi-Fi is disabled the chain stops at takeIf, leaving the map empty.
        wifiManager.takeIf { it.isWifiEnabled }
            ?.let { wifiManager.safeConfiguredNetworks }
            ?.groupBy { it.normalizedSsid }
            ?.also { configurationsMap.putAll(it) }
    }

    /**
     * Headings and the settings row are ignored here. The settings row handles its own button
     * click.
     */
    override fun onItemClick(item: Item<*>, view: View) {
        when (item) {
            is ControlledWifiItem -> {
                // The new type is the inverse of the current flag: an NG item becomes DEFAULT, and
                // any other becomes NG.
                controlDialog.updateControlType(
                    listOf(item.ssid),
                    if (item.isNg) WifiControlType.DEFAULT else WifiControlType.NG
                )
                // Rereads configurations and rebuilds right away, rather than waiting for a
                // broadcast or a Realm change.
                updateConfigurations()
                invalidateView()
            }

            is WifiDisabledItem -> {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    /**
     * The change set is ignored, and the whole list is rebuilt on every notification, including
     * the first async load.
     */
    private inner class RealmOnChangeListener<T> : OrderedRealmCollectionChangeListener<T> {
        override fun onChange(t: T, changeSet: OrderedCollectionChangeSet?) {
            invalidateView()
        }
    }

    private inner class OnWifiSettingsClickHandler : OnWifiSettingsClickListener {
        override fun onWifiSettingsClicked() {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    private inner class WifiStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each Wi-Fi state broadcast rereads the saved networks before rebuilding, since
            // enabling or disabling Wi-Fi changes what the system returns.
            updateConfigurations()
            invalidateView()
        }
    }

    interface OnWifiSettingsClickListener {
        fun onWifiSettingsClicked()
    }

    /**
     * isNg decides which way onItemClick toggles the control. group decides which section the item
     * is placed under.
     */
    class ControlledWifiItem(
        val group: Group,
        val ssid: String,
        val imageUrl: String?,
        val isNg: Boolean
    ) : BindableItem<ItemControlledWifiBinding>(), Comparable<ControlledWifiItem> {

        enum class Group { UNAVAILABLE, SUPPORTED, UNSUPPORTED }

        override fun initializeViewBinding(view: View): ItemControlledWifiBinding {
            return ItemControlledWifiBinding.bind(view)
        }

        override fun getLayout(): Int = R.layout.item_controlled_wifi

        override fun bind(viewBinding: ItemControlledWifiBinding, position: Int) {
            // Exposes the whole item to the layout's data binding. executePendingBindings applies
            // it at once so recycled rows show no stale values.
            viewBinding.item = this
            viewBinding.executePendingBindings()
        }

        override fun compareTo(other: ControlledWifiItem): Int {
            // Case-insensitive ordering, so "apple" sorts before "Banana". SSIDs differing only in
            // case compare as equal and keep their relative order in sorted().
            return ssid.compareTo(other.ssid, ignoreCase = true)
        }
    }

    private class HeadingItem(
        @StringRes private val titleResId: Int,
        @StringRes private val messageResId: Int
    ) : BindableItem<ItemControlledWifiHeadingBinding>() {

        override fun initializeViewBinding(view: View): ItemControlledWifiHeadingBinding {
            return ItemControlledWifiHeadingBinding.bind(view)
        }

        override fun getLayout(): Int = R.layout.item_controlled_wifi_heading

        override fun bind(binding: ItemControlledWifiHeadingBinding, position: Int) {
            binding.titleResId = titleResId
            binding.messageResId = messageResId
            binding.executePendingBindings()
        }
    }

    private class OpenWifiSettingsItem(
        private val listener: OnWifiSettingsClickListener
    ) : BindableItem<ItemControlledWifiOpenSettingsBinding>() {

        override fun initializeViewBinding(view: View): ItemControlledWifiOpenSettingsBinding {
            return ItemControlledWifiOpenSettingsBinding.bind(view)
        }

        override fun getLayout(): Int = R.layout.item_controlled_wifi_open_settings

        override fun bind(binding: ItemControlledWifiOpenSettingsBinding, position: Int) {
            // The click listener is set on every bind, so a recycled row always calls the current
            // item's listener.
            binding.bOpenWifiSettings.setOnClickListener { listener.onWifiSettingsClicked() }
            binding.executePendingBindings()
        }
    }

    /**
     * Tapping this row is handled in onItemClick, which opens the system Wi-Fi settings.
     */
    private class WifiDisabledItem(
        @StringRes val resId: Int
    ) : BindableItem<ItemSimpleMessageBinding>() {

        override fun initializeViewBinding(view: View): ItemSimpleMessageBinding {
            return ItemSimpleMessageBinding.bind(view)
        }

        override fun getLayout(): Int = R.layout.item_simple_message

        override fun bind(binding: ItemSimpleMessageBinding, position: Int) {
            binding.tvMessage.setText(resId)
            binding.executePendingBindings()
        }
    }
}
