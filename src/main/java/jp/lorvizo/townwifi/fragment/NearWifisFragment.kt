/*
 * Builds the nearby Wi-Fi list in a pull-to-refresh RecyclerView: the network the device is on or
 * joining, scanned networks, and registered spots near the device's location. NearWifiManager
 * holds those three lists and a SystemAvailability snapshot of the Wi-Fi, location and permission
 * flags. It updates them from three sources: CaptiveReceiver, which turns broadcast intents into
 * state, scan and availability callbacks; a LocationTracker subscription; and explicit refreshes.
 * Every update ends in notifyNearWifiChanged, which filters and joins the lists and hands them to
 * the fragment, and the fragment then rebuilds the adapter. The fragment binds a CaptiveService
 * for the life of its view and runs location updates between resume and pause. It sends taps and
 * long-press context menus to NearWifiManager actions.
 */
package jp.lorvizo.townwifi.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.location.LocationRequest
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.OnItemLongClickListener
import com.xwray.groupie.ViewHolder
import com.xwray.groupie.databinding.BindableItem
import io.reactivex.disposables.Disposable
import io.realm.Realm
import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.townwifi.R
import jp.lorvizo.townwifi.activity.MapActivity
import jp.lorvizo.townwifi.activity.WifiDetailActivity
import jp.lorvizo.townwifi.databinding.FragmentNearWifisBinding
import jp.lorvizo.townwifi.databinding.ItemNearWifiBinding
import jp.lorvizo.townwifi.databinding.ItemNearWifiFooterBinding
import jp.lorvizo.townwifi.databinding.ItemNearWifiLoadingBinding
import jp.lorvizo.townwifi.databinding.ItemNearWifiLocationDisabledBinding
import jp.lorvizo.townwifi.extensions.doOnClick
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.isGranted
import jp.lorvizo.townwifi.extensions.loadImage
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.extensions.calculateSignalLevel
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.scanResultMap
import jp.lorvizo.townwifi.extensions.security
import jp.lorvizo.townwifi.extensions.signalLevel
import jp.lorvizo.townwifi.extensions.isSecure
import jp.lorvizo.townwifi.extensions.setSecurity
import jp.lorvizo.townwifi.extensions.tryToScan
import jp.lorvizo.townwifi.manager.LocationTracker
import jp.lorvizo.townwifi.manager.PermissionState
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.map.DatabaseManager
import jp.lorvizo.townwifi.model.AccessPoint
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.model.WifiConnectionState
import jp.lorvizo.townwifi.model.WifiControlType
import jp.lorvizo.townwifi.model.WifiViewModel
import jp.lorvizo.townwifi.model.wifiControls
import jp.lorvizo.townwifi.model.ng
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister
import jp.lorvizo.townwifi.service.WifiScanService
import jp.lorvizo.townwifi.service.captive.CaptiveService
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.TokenEncryptor
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.WifiControlDialog
import jp.lorvizo.townwifi.wifi.Request
import jp.lorvizo.townwifi.model.WifiSecurity
import jp.lorvizo.townwifi.wifi.State
import jp.lorvizo.townwifi.wifi.WifiConnection
import jp.lorvizo.townwifi.wifi.WifiService
import kotlin.math.floor
import timber.log.Timber

class NearWifisFragment : BaseFragment(), OnItemClickListener, OnItemLongClickListener {
    /**
     * Set on each long press and read by onCreateContextMenu to choose the menu for that row; it
     * keeps the last pressed item until the next long press replaces it.
     */
    private var longClickedItem: Item<*>? = null
    private lateinit var binding: FragmentNearWifisBinding
    private lateinit var realm: Realm

    /**
     * Emptied and refilled by invalidateView on every list change.
     */
    private val adapter = GroupAdapter<ViewHolder>()
    /**
     * Created once and appended as the last row of every rebuilt list.
     */
    private val footerItem: FooterItem by lazy { FooterItem() }

    /**
     * Holds the bound CaptiveService in captive while connected. request() does nothing while
     * captive is null, and each new binding seeds the current network through onServiceBound.
     */
    private val connector = object : CaptiveService.Connector() {
        override fun onConnected(service: CaptiveService) {
            captive = service
            onServiceBound(service)
        }

        override fun onDisconnected() {
            captive = null
        }
    }
    /**
     * NearWifiManager calls this synchronously from notifyNearWifiChanged, so the adapter is
     * rebuilt on the same thread that produced the update.
     */
    private val nearWifiChangeListener = object : NearWifiManager.NearWifiListener {
        override fun onNearWifisChanged(
                isWifiEnabled: Boolean,
                isLocationEnabled: Boolean,
                isLocationGranted: Boolean,
                wifis: List<NearWifi>
        ) {
            this@NearWifisFragment.onNearWifisChanged(isWifiEnabled, isLocationEnabled, isLocationGranted, wifis)
        }
    }
    /**
     * Built on first use with context!!, so it must not be touched before the fragment is
     * attached; it then lives as long as the fragment object.
     */
    internal val nearWifisManager by lazy { NearWifiManager(context!!, nearWifiChangeListener) }
    private var captive: CaptiveService? = null
    /**
     * Each MenuAction ties one menu item id to one action, and its type parameter limits which
     * NearWifi subtype it accepts; for example, navigate only takes Place entries and connect only
     * Scanned ones.
     */
    private val menuActionOpenDetail: MenuAction<NearWifi> by lazy { MenuAction(R.id.show_detail, nearWifisManager::openDetail) }
    private val menuActionConnect: MenuAction<NearWifi.Scanned> by lazy { MenuAction(R.id.connect, this::request) }
    private val menuActionDisconnect: MenuAction<NearWifi.Current> by lazy {
        MenuAction<NearWifi.Current>(R.id.disconnect) { nearWifisManager.disconnect() }
    }
    private val menuActionAddToNgList: MenuAction<NearWifi> by lazy { MenuAction(R.id.add_to_ng_list, nearWifisManager::addToNgList) }
    private val menuActionNavigate: MenuAction<NearWifi.Place> by lazy { MenuAction(R.id.navigate, nearWifisManager::navigate) }
    /**
     * Initialised on first use by LocationPermissionRequestFactory; permission dialog results and
     * settings-screen results are both forwarded to it below.
     */
    internal val locationPermission: PermissionState.Request by lazy(LocationPermissionRequestFactory(this))

    companion object {
        // Passed as the count limit to getNearbyWifiDistances when the place list is built.
        private const val MAX_WIFI_COUNT = 20
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_near_wifis, container, false)
        realm = RealmHelper.getInstance()
        // Binding starts here so that captive is normally set before the user taps a row; the
        // matching unbind happens in onDestroyView with the same context.
        context?.let { connector.bindTo(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver stays registered for the whole view lifetime, including while paused, so
        // connection and scan events keep the lists current.
        nearWifisManager.startCaptiveListener()
        // Can trigger refresh() and a list notification by itself when the stored flags change. On
        // the first call with Wi-Fi, location and permission all off, each flag goes from false to
        // false, nothing counts as changed, and no list is sent yet.
        nearWifisManager.refreshAvailability()
        // startLocationListener disposes any running subscription first, so the second start from
        // onResume does not create a duplicate.
        if (nearWifisManager.isLocationGranted()) {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.LocationSetting)
            nearWifisManager.startLocationListener()
        }
        initializeView()
    }

    override fun onDestroyView() {
        // Undoes what onCreateView and onViewCreated started: receiver, location subscription,
        // service binding, and the Realm opened in onCreateView.
        nearWifisManager.stopCaptiveListener()
        nearWifisManager.stopLocationListener()
        context?.let { connector.unbindFrom(it) }
        realm.close()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        onFragmentVisible()
    }

    override fun onPause() {
        onFragmentHidden()
        super.onPause()
    }

    /**
     * Runs on every resume, so flags changed in system settings while the screen was away are read
     * again, and location updates restart if permission is now granted.
     */
    private fun onFragmentVisible() {
        FirebaseHelper.track(FirebaseHelper.TrackEvent.NearbyWifiOpen)
        nearWifisManager.refreshAvailability()
        if (nearWifisManager.isLocationGranted()) {
            nearWifisManager.startLocationListener()
        }
    }

    private fun onFragmentHidden() {
        // Only location updates stop while in the background; broadcasts keep arriving until
        // onDestroyView.
        nearWifisManager.stopLocationListener()
    }

    /**
     * A scanned network starts a connection, a place opens navigation, and the current network
     * ignores the tap.
     */
    override fun onItemClick(item: Item<*>, view: View) {
        if (item is NearWifiItem<*>) {
            when (item.nearWifi) {
                is NearWifi.Scanned -> request(item.nearWifi)
                is NearWifi.Current -> Unit
                is NearWifi.Place -> nearWifisManager.navigate(item.nearWifi)
            }
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the context menu registered on the list
     * still opens and reads the item stored here.
     */
    override fun onItemLongClick(item: Item<*>, view: View): Boolean {
        this.longClickedItem = item
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationPermission.onRequestPermissionResult(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        locationPermission.onActivityResult(requestCode)
    }

    private fun initializeView() {
        // Called only from onViewCreated, when the fragment is attached and context is non-null.
        val context = context!!
        binding.isAmazonDevice = Util.isAmazonDevice()
        binding.srl.setColorSchemeResources(R.color.blue)
        // The spinner is cleared right away because new scan results arrive later by broadcast,
        // not through this call.
        binding.srl.setOnRefreshListener {
            nearWifisManager.refresh()
            binding.srl.isRefreshing = false
        }
        binding.bWifiToggle.doOnClick(FirebaseHelper.TrackEvent.NearbyWifiSetting) {
            context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        binding.fab.doOnClick(FirebaseHelper.TrackEvent.MapOpen) {
            context.startActivity(Intent(context, MapActivity::class.java))
        }
        adapter.setOnItemClickListener(this)
        adapter.setOnItemLongClickListener(this)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(context)
        // Long presses on rows open the menu built by onCreateContextMenu below.
        registerForContextMenu(binding.rv)
    }

    private fun onNearWifisChanged(
            isWifiEnabled: Boolean,
            isLocationEnabled: Boolean,
            isLocationGranted: Boolean,
            wifis: List<NearWifi>
    ) {
        invalidateView(isWifiEnabled, isLocationEnabled, isLocationGranted, wifis)
    }

    private fun invalidateView(
            isWifiEnabled: Boolean,
            isLocationEnabled: Boolean,
            isLocationGranted: Boolean,
            wifis: List<NearWifi>
    ) {
        binding.isWifiEnabled = isWifiEnabled

        // The list is rebuilt in full with no diffing. With location off and two networks, rows
        // are [network, network, LocationDisabledItem, footer]; with location on and granted, they
        // are [network, network, footer].
        adapter.clear()
        val items = wifis.map { NearWifiItem(it) }
        if (isLocationEnabled && isLocationGranted) {
            adapter.addAll(items + footerItem)
        } else {
            adapter.addAll(items + LocationDisabledItem(isLocationEnabled, isLocationGranted) + footerItem)
        }
    }

    /**
     * Ignored until the CaptiveService is bound, because the manager hands the connection to that
     * service.
     */
    internal fun request(nearWifi: NearWifi.Scanned) {
        captive?.let {
            nearWifisManager.request(nearWifi, it, childFragmentManager)
        }
    }

    fun refresh() {
        nearWifisManager.refresh()
    }

    /**
     * Seeds the current entry from a connection that already exists at bind time. No notification
     * is sent here, so the row shows with the next list update.
     */
    private fun onServiceBound(captive: CaptiveService) {
        captive.connection?.let {
            nearWifisManager.initializeCurrentNearWifi(it)
        }
    }

    private class NearWifiItem<T : NearWifi> constructor(val nearWifi: T) : BindableItem<ItemNearWifiBinding>() {

        override fun bind(viewBinding: ItemNearWifiBinding, position: Int) {
            viewBinding.model = nearWifi
            // Rows are recycled, so the old image is cleared before the new one loads; entries
            // with no image URL, such as NonTownWifi, get the placeholder.
            viewBinding.ivWifi.setImageDrawable(null)
            if (nearWifi.imageUrl.isNotEmpty()) {
                viewBinding.ivWifi.loadImage(nearWifi.imageUrl)
            } else {
                viewBinding.ivWifi.setImageResource(R.drawable.ic_nowificard)
            }
        }

        override fun getLayout(): Int {
            return R.layout.item_near_wifi
        }
    }

    /**
     * Reused across rebuilds; its button opens the map screen using the row view's own context.
     */
    internal class FooterItem : BindableItem<ItemNearWifiFooterBinding>() {
        override fun bind(viewBinding: ItemNearWifiFooterBinding, position: Int) {
            viewBinding.bAllWifi.setOnClickListener {
                val context = viewBinding.root.context
                context.startActivity(Intent(context, MapActivity::class.java))
            }
        }

        override fun getLayout(): Int {
            return R.layout.item_near_wifi_footer
        }
    }

    private class LoadingItem : BindableItem<ItemNearWifiLoadingBinding>() {
        override fun bind(viewBinding: ItemNearWifiLoadingBinding, position: Int) {}
        override fun getLayout(): Int = R.layout.item_near_wifi_loading
    }

    /**
     * An inner class, so its buttons can reach the fragment's locationPermission and
     * startActivity. The binding receives both flags, the grant button asks for permission, and
     * the other button opens the system location settings.
     */
    internal inner class LocationDisabledItem(val isLocationEnabled: Boolean, val isLocationGranted: Boolean) : BindableItem<ItemNearWifiLocationDisabledBinding>() {
        val fragment: NearWifisFragment get() = this@NearWifisFragment

        override fun bind(viewBinding: ItemNearWifiLocationDisabledBinding, position: Int) {
            viewBinding.isLocationEnabled = isLocationEnabled
            viewBinding.isLocationGranted = isLocationGranted
            viewBinding.bGrantLocation.doOnClick(FirebaseHelper.TrackEvent.V1NearbyWifiLocationGrant) { locationPermission.requestPermission() }
            viewBinding.bEnableLocation.setOnClickListener {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }

        override fun getLayout(): Int {
            return R.layout.item_near_wifi_location_disabled
        }
    }

    /**
     * Keeps the state behind the screen: the current entry, the scanned list and the place list,
     * each rebuilt by its own update method. It receives broadcast callbacks as a
     * CaptiveChangeListener, and location fixes through its own subscription. After each change,
     * notifyNearWifiChanged filters and joins the three lists and passes them to listener.
     * updateSystemAvailability refreshes only when a flag's latest set actually changed its value.
     */
    internal class NearWifiManager constructor(val context: Context, val listener: NearWifiListener) : CaptiveReceiver.CaptiveChangeListener {
        /**
         * Null when disconnected or not yet known; replaced by a new object whenever its status or
         * level changes.
         */
        private var currentNearWifi: NearWifi.Current? = null
        /**
         * Refilled by updateScannedNearWifis and kept sorted strongest signal first.
         */
        private val scannedNearWifis: ArrayList<NearWifi.Scanned> = ArrayList()
        /**
         * Refilled by updatePlaceNearWifis; it stays empty while location is off, permission is
         * missing or no fix has arrived.
         */
        private val placeNearWifis: ArrayList<NearWifi.Place> = ArrayList()
        private val wifiManager: WifiManager by lazy { context.wifiManager }
        private val wifiStatusChangedReceiver: CaptiveReceiver by lazy {
            CaptiveReceiver(
                    wifiManager,
                    this
            )
        }
        private val locationTracker: LocationTracker by lazy { LocationTracker(context) }
        val locationRequest: LocationRequest by lazy { createLocationRequest() }
        private val databaseManager by lazy { DatabaseManager(context) }
        /**
         * Non-null only while location updates are running.
         */
        private var locationDisposable: Disposable? = null
        /**
         * Last fix received; updatePlaceNearWifis returns early while it is null.
         */
        private var location: Location? = null
        private val systemAvailability = SystemAvailability()

        val isWifiEnabled: Boolean
            get() = systemAvailability.isWifiEnabled.get()

        val isLocationEnabled: Boolean
            get() = systemAvailability.isLocationEnabled.get()

        fun isLocationGranted(): Boolean = systemAvailability.isLocationGranted.get()

        /**
         * Each fix rebuilds the place list and notifies. An error is only logged, and since it
         * ends the Rx stream, updates stop until the next start.
         */
        fun startLocationListener() {
            stopLocationListener()
            locationDisposable = locationTracker.monitorLocation(locationRequest)
                    .subscribe({
                        Timber.d("location updated - location=$it")
                        location = it
                        updatePlaceNearWifis()
                        notifyNearWifiChanged()
                    }, { Timber.e(it) })
        }

        fun stopLocationListener() {
            locationDisposable?.dispose()
            locationDisposable = null
        }

        /**
         * These two must be called in pairs; the fragment calls them from onViewCreated and
         * onDestroyView.
         */
        fun startCaptiveListener() {
            context.register(wifiStatusChangedReceiver)
        }

        fun stopCaptiveListener() {
            context.unregister(wifiStatusChangedReceiver)
        }

        /**
         * Every connection broadcast replaces the current entry and republishes all lists.
         */
        override fun onWifiStatusChanged(state: WifiState) {
            updateCurrentNearWifi(state)
            notifyNearWifiChanged()
        }

        /**
         * Fires when WifiScanService reports results, whether or not refresh() asked for the scan.
         */
        override fun onScanResultUpdated() {
            updateScannedNearWifis()
            notifyNearWifiChanged()
        }

        /**
         * The broadcast carries no permission flag, so isLocationGranted changes only in
         * refreshAvailability.
         */
        override fun onAvailabilityChanged(isWifiEnabled: Boolean, isLocationEnabled: Boolean) {
            updateSystemAvailability {
                it.isWifiEnabled.set(isWifiEnabled)
                it.isLocationEnabled.set(isLocationEnabled)
            }
        }

        /**
         * Clearing the entry on Disconnected lets that SSID enter the scanned list again on the
         * next scan, since the skip for the current SSID no longer matches.
         */
        fun updateCurrentNearWifi(state: WifiState) {
            when (state) {
                is WifiState.ViewableWifiState -> {
                    currentNearWifi = NearWifi.Current.create(context, state)
                }
                is WifiState.Disconnected -> {
                    currentNearWifi = null
                }
            }
        }

        /**
         * Uses the registered spot for the SSID if there is one, else a NonTownWifi. Any
         * connection state other than CONNECTED is shown as CONNECTING.
         */
        fun initializeCurrentNearWifi(connection: jp.lorvizo.townwifi.model.WifiConnection) {
            val ssid = connection.network.ssid
            val wifi = Wifi.findBySsid(ssid) ?: NonTownWifi(ssid)
            val status = if (connection.state == WifiConnectionState.CONNECTED) CurrentWifiStatus.CONNECTED else CurrentWifiStatus.CONNECTING
            currentNearWifi = NearWifi.Current.create(
                    ssid,
                    wifi,
                    connection.network.isSecure,
                    connection.network.signalLevel,
                    status
            )
        }

        /**
         * Rebuilds the scanned list from the latest scan results. It stays empty while Wi-Fi is
         * off.
         */
        private fun updateScannedNearWifis() {
            scannedNearWifis.clear()
            if (!isWifiEnabled) {
                return
            }
            // Saved configurations keyed by normalized SSID let unregistered networks in only when
            // the device already knows them; if the list is unavailable the map is empty, and for
            // duplicate SSIDs toMap keeps the last one.
            val configuredNetworkMap = wifiManager.safeConfiguredNetworks?.map { it.normalizedSsid to it }?.toMap() ?: emptyMap()
            wifiManager.scanResultMap?.values.orEmpty().forEach { result ->
                val ssid = result.SSID
                val wifi = Wifi.findConnectableBySsid(ssid)
                val signalLevel = result.calculateSignalLevel()
                // Read again on each result because the branch below may replace currentNearWifi.
                val current = currentNearWifi
                // The connected network only gets its signal level refreshed
                if (current != null && ssid == current.ssid) {
                    currentNearWifi = current.copyWithNewLevel(signalLevel)
                    return@forEach
                }
                // Hidden networks (empty SSID) and weak signals are dropped; a level-1 result is
                // skipped and a level-2 one is kept.
                if (ssid.isNotEmpty() && signalLevel >= 2) {
                    if (wifi != null) {
                        // The secure flag comes from the spot's access point with the same SSID,
                        // and is false when none matches.
                        val accessPoint = wifi.accessPoints.orEmpty().find { it.ssid == ssid }
                        scannedNearWifis.add(NearWifi.Scanned(
                                ssid,
                                wifi,
                                accessPoint?.isSecure.orFalse(),
                                signalLevel,
                                result.security
                        ))
                    } else {
                        // An unregistered network shows only if a saved configuration exists, and
                        // that configuration supplies the secure flag.
                        configuredNetworkMap[ssid]?.let {
                            scannedNearWifis.add(NearWifi.Scanned(
                                    ssid,
                                    NonTownWifi(ssid),
                                    it.isSecure,
                                    signalLevel,
                                    result.security
                            ))
                        }
                    }
                }
            }
            // Sorts by level descending, so levels 3, 2, 4 become 4, 3, 2.
            scannedNearWifis.sortWith(Comparator<NearWifi.Scanned> { o1, o2 -> o2.level - o1.level })
        }

        /**
         * Rebuilds the spot list around the last fix. It returns empty while location is off,
         * permission is missing or no fix is known.
         */
        private fun updatePlaceNearWifis() {
            placeNearWifis.clear()
            if (!isLocationEnabled || !isLocationGranted()) {
                return
            }
            val location = this.location ?: return
            // Collects the ids of spots that have any access point SSID among the controls from
            // realm.wifiControls.ng(), and skips the Wifi query when there are none. use closes
            // this Realm after the block.
            val wifiIds = RealmHelper.getInstance().use { realm ->
                val controls = realm.wifiControls.ng().findAll()
                if (controls.isEmpty()) {
                    emptySet<Int>()
                } else {
                    val ssids = controls.map { it.ssid }.toTypedArray()
                    realm.where(Wifi::class.java).`in`("accessPoints.ssid", ssids).findAll().map { it.id }.toSet()
                }
            }.toIntArray()
            // Results whose wifiId has no local Wifi record are skipped.
            databaseManager.getNearbyWifiDistances(
                    location.latitude,
                    location.longitude,
                    wifiIds,
                    MAX_WIFI_COUNT
            ).forEach { distances ->
                val wifi = Wifi.find(distances.wifiId)
                if (wifi != null) {
                    placeNearWifis.add(NearWifi.Place(
                            wifi,
                            distances.lat,
                            distances.lng,
                            distances.distanceInKillometers
                    ))
                }
            }
        }

        /**
         * Drops the current network from the scanned entries. NonTownWifi entries all share id -1,
         * so they are matched by SSID; registered spots are matched by id, which also hides the
         * spot's other SSIDs. For example, if the current spot 7 has SSIDs A and B, a scanned B of
         * spot 7 is removed.
         */
        private fun getFilteredScannedNearWifis(): List<NearWifi.Scanned> {
            val currentNearWifi = this.currentNearWifi ?: return scannedNearWifis
            return scannedNearWifis.filter {
                if (currentNearWifi.wifi is NonTownWifi) it.ssid != currentNearWifi.ssid else it.wifi.id != currentNearWifi.wifi.id
            }
        }

        /**
         * Drops places whose spot id is already shown as current or scanned, so each spot appears
         * once in the list.
         */
        private fun getFilteredLocationNearWifis(): List<NearWifi.Place> {
            val wifiIds = HashSet<Int>()
            currentNearWifi?.let { wifiIds.add(it.wifi.id) }
            scannedNearWifis.forEach { wifiIds.add(it.wifi.id) }
            return if (wifiIds.isEmpty()) {
                placeNearWifis
            } else {
                placeNearWifis.filter { !wifiIds.contains(it.wifi.id) }
            }
        }

        fun refresh() {
            wifiManager.tryToScan()
            // The scan result arrives later through WifiScanService.ACTION_UPDATED. The lists are rebuilt
            // right away only when location availability or permission just changed; otherwise the
            // listener gets the existing lists again.
            if (systemAvailability.isLocationChanged()) {
                updateScannedNearWifis()
                updatePlaceNearWifis()
            }
            notifyNearWifiChanged()
        }

        /**
         * Reached from updateSystemAvailability whenever one of the flags changed.
         */
        fun onSystemAvailabilityChanged() {
            refresh()
        }

        /**
         * The row order on screen comes from here: the current entry, then scanned networks, then
         * places.
         */
        private fun buildNearWifis(
                currentNearWifi: NearWifi.Current?,
                scannedNearWifis: List<NearWifi.Scanned>,
                placeNearWifis: List<NearWifi.Place>
        ) = ArrayList<NearWifi>().also { nearWifis ->
            currentNearWifi?.let { nearWifis.add(it) }
            nearWifis.addAll(scannedNearWifis)
            nearWifis.addAll(placeNearWifis)
        }

        /**
         * The three flags are read at call time, so the rows and the banner state come from the
         * same snapshot.
         */
        private fun notifyNearWifiChanged() {
            val current = this.currentNearWifi
            val scannedNearWifis = getFilteredScannedNearWifis()
            val placeNearWifis = getFilteredLocationNearWifis()
            val nearWifis = buildNearWifis(
                    current, scannedNearWifis, placeNearWifis)
            listener.onNearWifisChanged(
                    isWifiEnabled = systemAvailability.isWifiEnabled.get(),
                    isLocationEnabled = systemAvailability.isLocationEnabled.get(),
                    isLocationGranted = systemAvailability.isLocationGranted.get(),
                    wifis = nearWifis)
        }

        private fun createLocationRequest(): LocationRequest {
            return LocationRequest().also {
                // Asks for a fix every 10 seconds (1000 * 10 ms), no faster than that, at
                // high-accuracy priority.
                it.interval = 1000 * 10
                it.fastestInterval = 1000 * 10
                it.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
        }

        fun openDetail(nearWifi: NearWifi) {
            // Uses the spot id; the context menu offers this only for registered spots, since
            // NonTownWifi has id -1.
            WifiDetailActivity.start(context, nearWifi.wifi.id)
        }

        fun request(nearWifi: NearWifi.Scanned, captiveService: CaptiveService, fragmentManager: FragmentManager) {
            // If the device already has a saved configuration for this SSID, the captive service
            // is asked to connect to it.
            val networks = wifiManager.safeConfiguredNetworks?.filter { it.normalizedSsid == nearWifi.ssid }.orEmpty()
            if (networks.isNotEmpty()) {
                captiveService.request(fragmentManager, nearWifi.ssid, nearWifi.security)
            } else {
                // Otherwise, a configuration is built from the stored AccessPoint, with its
                // decrypted password if it has one. When there is no AccessPoint record, nothing
                // happens.
                AccessPoint.findBySsid(nearWifi.ssid)?.let { accessPoint ->
                    val network = WifiConfiguration()
                    network.normalizedSsid = nearWifi.ssid
                    network.setSecurity(nearWifi.security, accessPoint.password?.let { TokenEncryptor.decrypt(it) })
                    val networkId = wifiManager.addNetwork(network)
                    // WifiManager.addNetwork returns -1 on failure, and in that case no connection
                    // request is made.
                    if (networkId != -1) {
                        captiveService.request(fragmentManager, nearWifi.ssid, nearWifi.security, accessPoint.password?.let { TokenEncryptor.decrypt(it) })
                    }
                }
            }
        }

        fun disconnect() {
            wifiManager.disconnect()
        }

        fun addToNgList(nearWifi: NearWifi) {
            // Sets WifiControlType.NG on every SSID of the entry's spot, then republishes the
            // lists.
            WifiControlDialog(context).updateControlType(nearWifi.wifi.ssids, WifiControlType.NG)
            refresh()
        }

        fun navigate(nearWifi: NearWifi.Place) {
            FirebaseHelper.track(FirebaseHelper.TrackEvent.NearbyWifiNavigate)
            Util.openNavigation(context, nearWifi.lat, nearWifi.lng)
        }

        fun refreshAvailability() {
            updateSystemAvailability {
                // Reads the live system values; permission is checked against ACCESS_FINE_LOCATION
                // only.
                it.isWifiEnabled.set(wifiManager.isWifiEnabled)
                it.isLocationEnabled.set(getLocationAvailability())
                it.isLocationGranted.set(context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
            }
        }

        /**
         * From KitKat on, reads the LOCATION_MODE setting, and a missing setting counts as off.
         * Earlier versions count location as on when the allowed-providers string is non-empty.
         */
        private fun getLocationAvailability(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                android.provider.Settings.Secure.getInt(context.contentResolver, android.provider.Settings.Secure.LOCATION_MODE) !=
                        android.provider.Settings.Secure.LOCATION_MODE_OFF
            } catch (e: android.provider.Settings.SettingNotFoundException) {
                e.printStackTrace()
                false
            }
        } else {
            val locationProviders: String = android.provider.Settings.Secure.getString(
                    context.contentResolver,
                    android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            locationProviders.isNotEmpty()
        }

        /**
         * Applies f, then compares each flag's last two values; any difference in Wi-Fi or
         * location triggers a full refresh.
         */
        private fun updateSystemAvailability(f: (SystemAvailability) -> Unit) {
            f(systemAvailability)
            if (systemAvailability.isChanged()) {
                Timber.d("detected availability change: $systemAvailability")
                onSystemAvailabilityChanged()
            }
        }

        interface NearWifiListener {
            fun onNearWifisChanged(
                    isWifiEnabled: Boolean,
                    isLocationEnabled: Boolean,
                    isLocationGranted: Boolean,
                    wifis: List<NearWifi>
            )
        }

        class SystemAvailability {
            /**
             * isChanged compares only the last two values passed to set, and reading it does not
             * reset it. It starts true, since false differs from the null oldValue. Then set(true)
             * gives false to true, which is changed, and another set(true) gives true to true,
             * which is not.
             */
            class Value<T>(initialValue: T) {
                private var currentValue: T = initialValue
                private var oldValue: T? = null

                val isChanged: Boolean
                    get() = currentValue != oldValue

                fun set(newValue: T) {
                    oldValue = currentValue
                    currentValue = newValue
                }

                fun get(): T = currentValue

                override fun toString(): String {
                    val info = "$oldValue->$currentValue,isChanged=$isChanged"
                    return "($info)"
                }
            }

            val isWifiEnabled = Value(false)
            val isLocationEnabled = Value(false)
            val isLocationGranted = Value(false)

            /**
             * Covers all three flags, because location change includes permission.
             */
            fun isChanged(): Boolean {
                return isWifiChanged() || isLocationChanged()
            }

            fun isWifiChanged(): Boolean {
                return isWifiEnabled.isChanged
            }

            /**
             * refresh() also uses this to decide whether to rebuild the lists before notifying.
             */
            fun isLocationChanged(): Boolean {
                return isLocationEnabled.isChanged || isLocationGranted.isChanged
            }

            override fun toString(): String {
                return "SystemAvailability(isWifiEnabled=$isWifiEnabled,isLocationEnabled=$isLocationEnabled,isLocationGranted=$isLocationGranted)"
            }
        }
    }

    /**
     * Row model shared by all three kinds. imageUrl and name fall back to empty strings when the
     * spot has none. Each subclass supplies its status icon, status text, signal or walk icon, and
     * optional label.
     */
    sealed class NearWifi(val wifi: WifiViewModel) {
        val imageUrl: String = wifi.imageUrl.orEmpty()
        val name: String = wifi.name.orEmpty()

        abstract fun getStatusImageResId(): Int

        abstract fun getStatusStringResId(): Int

        abstract fun getSymbolLabelString(): String?

        abstract fun getSymbolResId(): Int

        /**
         * distance is in kilometres, as passed from getNearbyWifiDistances, and the label shows it
         * in metres.
         */
        class Place(wifi: Wifi, val lat: Double, val lng: Double, private val distance: Double) : NearWifi(wifi) {

            override fun getSymbolLabelString(): String? {
                return formatDistance()
            }

            // Distance in meters, rounded down to tens
            private fun formatDistance(): String {
                // Example: 0.1237 km gives floor(123.7) = 123, then 123 - 3 = 120, shown as
                // "120m".
                val meter = floor(distance * 1000).toInt()
                val shown = meter - meter % 10
                return String.format("%dm", shown)
            }

            override fun getStatusStringResId(): Int {
                return R.string.near_wifi_state_place
            }

            override fun getStatusImageResId(): Int {
                return R.drawable.ic_circle_near
            }

            override fun getSymbolResId(): Int {
                return R.drawable.ic_walk
            }
        }

        /**
         * level is at least 2 here, because updateScannedNearWifis admits nothing weaker.
         */
        class Scanned constructor(val ssid: String, wifi: WifiViewModel, val isSecure: Boolean, val level: Int, val security: WifiSecurity) : NearWifi(wifi) {
            override fun getSymbolResId(): Int {
                return getSignalResId(level, isSecure, this)
            }

            override fun getStatusStringResId(): Int {
                return R.string.near_wifi_state_auto_join_enabled
            }

            override fun getStatusImageResId(): Int {
                return R.drawable.ic_circle_enable
            }

            override fun getSymbolLabelString(): String? {
                return null
            }
        }

        /**
         * The status text follows status; the circle icon is the same for every status.
         */
        class Current constructor(val ssid: String, wifi: WifiViewModel, private val isSecure: Boolean, val level: Int, val status: CurrentWifiStatus)
            : NearWifi(wifi) {

            override fun getSymbolLabelString(): String? {
                return null
            }

            override fun getStatusStringResId(): Int {
                return status.textResId
            }

            override fun getSymbolResId(): Int {
                return getSignalResId(level, isSecure, this)
            }

            override fun getStatusImageResId(): Int {
                return R.drawable.ic_circle_connect
            }

            /**
             * Keeps ssid, spot, secure flag and status, and changes only the level; used when a
             * scan includes the connected SSID.
             */
            fun copyWithNewLevel(level: Int): Current {
                return create(ssid, wifi, isSecure, level, status)
            }

            companion object {
                /**
                 * The level comes from the live connectionInfo at the time of the call, not from
                 * the broadcast that produced state.
                 */
                fun create(context: Context, state: WifiState.ViewableWifiState): Current {
                    val info = context.wifiManager.connectionInfo
                    return create(state.ssid, state.wifi, state.isSecure, info.calculateSignalLevel(), state.status)
                }

                fun create(ssid: String, wifi: WifiViewModel, isSecure: Boolean, level: Int, status: CurrentWifiStatus): Current {
                    return Current(ssid, wifi, isSecure, level, status)
                }
            }
        }

        companion object {
            /**
             * Picks the icon family by subtype and secure flag, then maps levels 0 to 4 onto four
             * icons, with 0 and 1 sharing the lowest one. Any other level, or a Place entry,
             * throws. For example, Scanned, secure, level 3 gives ic_wifi_lock_2, and Current,
             * open, level 1 gives ic_connect_wifi_0.
             */
            fun getSignalResId(level: Int, isSecure: Boolean, nearWifi: NearWifi): Int {
                return when {
                    nearWifi is Current && isSecure -> when (level) {
                        0, 1 -> R.drawable.ic_connect_wifi_lock_0
                        2 -> R.drawable.ic_connect_wifi_lock_1
                        3 -> R.drawable.ic_connect_wifi_lock_2
                        4 -> R.drawable.ic_connect_wifi_lock_3
                        else -> throw IllegalArgumentException("Not found signal res for type=${nearWifi.javaClass.simpleName},level=$level,isSecure=$isSecure")
                    }
                    nearWifi is Current && !isSecure -> when (level) {
                        0, 1 -> R.drawable.ic_connect_wifi_0
                        2 -> R.drawable.ic_connect_wifi_1
                        3 -> R.drawable.ic_connect_wifi_2
                        4 -> R.drawable.ic_connect_wifi_3
                        else -> throw IllegalArgumentException("Not found signal res for type=${nearWifi.javaClass.simpleName},level=$level,isSecure=$isSecure")
                    }
                    nearWifi is Scanned && isSecure -> when (level) {
                        0, 1 -> R.drawable.ic_wifi_lock_0
                        2 -> R.drawable.ic_wifi_lock_1
                        3 -> R.drawable.ic_wifi_lock_2
                        4 -> R.drawable.ic_wifi_lock_3
                        else -> throw IllegalArgumentException("Not found signal res for type=${nearWifi.javaClass.simpleName},level=$level,isSecure=$isSecure")
                    }
                    nearWifi is Scanned && !isSecure -> when (level) {
                        0, 1 -> R.drawable.ic_wifi_0
                        2 -> R.drawable.ic_wifi_1
                        3 -> R.drawable.ic_wifi_2
                        4 -> R.drawable.ic_wifi_3
                        else -> throw IllegalArgumentException("Not found signal res for type=${nearWifi.javaClass.simpleName},level=$level,isSecure=$isSecure")
                    }
                    else -> throw IllegalArgumentException("Not found signal res for type=${nearWifi.javaClass.simpleName},level=$level,isSecure=$isSecure")
                }
            }
        }
    }

    /**
     * CaptiveReceiver chooses the value from the received action, and Current rows show its text.
     */
    enum class CurrentWifiStatus(val textResId: Int) {
        CONNECTING(R.string.near_wifi_state_connecting),
        CONNECTED(R.string.near_wifi_state_connected),
        CONNECTION_FAILED(R.string.near_wifi_state_connection_failed),
        AUTHENTICATING(R.string.near_wifi_state_authenticating),
        AUTHENTICATED(R.string.near_wifi_state_authenticated),
        AUTHENTICATION_FAILED(R.string.near_wifi_state_authentication_failed)
    }

    /**
     * Turns broadcasts from WifiService, WifiScanService and CaptiveService into listener calls.
     * wifiManager is used to look up saved configurations for SSIDs and security flags.
     */
    internal class CaptiveReceiver constructor(val wifiManager: WifiManager, val listener: CaptiveChangeListener) : AbstractReceiver() {
        override val localIntentFilter: IntentFilter = IntentFilter().apply {
            addAction(WifiService.ACTION_AVAILABILITY_CHANGED)
            addAction(WifiScanService.ACTION_UPDATED)

            addAction(WifiService.ACTION_REQUESTED)
            addAction(WifiService.ACTION_REQUEST_FAILED)
            addAction(WifiService.ACTION_CONNECTING)
            addAction(WifiService.ACTION_DISCONNECTED)

            addAction(CaptiveService.ACTION_AUTHENTICATING)
            addAction(CaptiveService.ACTION_IGNORED)
            addAction(CaptiveService.ACTION_AUTHENTICATED)
        }

        override fun onReceive(context: Context, intent: Intent) {
            Timber.v("receive - ${intent.action}")
            val action = intent.action ?: return
            // Mapping: requested and connecting give CONNECTING, request failed gives
            // CONNECTION_FAILED, ignored gives CONNECTED, authenticating gives AUTHENTICATING, and
            // authenticated gives AUTHENTICATED or AUTHENTICATION_FAILED based on the result.
            when (action) {
                WifiService.ACTION_REQUESTED -> {
                    intent.parseRequest { networkSsid, config, wifi ->
                        listener.onWifiStatusChanged(WifiState.ViewableWifiState(networkSsid, wifi, config.isSecure, CurrentWifiStatus.CONNECTING))
                    }
                }
                WifiService.ACTION_REQUEST_FAILED -> {
                    intent.parseRequest { networkSsid, config, wifi ->
                        listener.onWifiStatusChanged(WifiState.ViewableWifiState(networkSsid, wifi, config.isSecure, CurrentWifiStatus.CONNECTION_FAILED))
                    }
                }
                WifiService.ACTION_CONNECTING -> {
                    intent.parseConnection { networkSsid, wifi, isSecure ->
                        listener.onWifiStatusChanged(WifiState.ViewableWifiState(networkSsid, wifi, isSecure, CurrentWifiStatus.CONNECTING))
                    }
                }
                WifiService.ACTION_DISCONNECTED -> {
                    // A disconnect intent that carries no connection extra is ignored, so the
                    // current entry stays as it was.
                    if (intent.wifiConnectionExtra != null) {
                        listener.onWifiStatusChanged(WifiState.Disconnected)
                    }
                }
                CaptiveService.ACTION_IGNORED -> {
                    intent.parseConnection { networkSsid, wifi, isSecure ->
                        listener.onWifiStatusChanged(WifiState.ViewableWifiState(networkSsid, wifi, isSecure, CurrentWifiStatus.CONNECTED))
                    }
                }
                CaptiveService.ACTION_AUTHENTICATING -> {
                    intent.parseConnection { networkSsid, wifi, isSecure ->
                        listener.onWifiStatusChanged(WifiState.ViewableWifiState(networkSsid, wifi, isSecure, CurrentWifiStatus.AUTHENTICATING))
                    }
                }
                CaptiveService.ACTION_AUTHENTICATED -> {
                    intent.parseConnection { networkSsid, wifi, isSecure ->
                        intent.authenticationResult?.let {
                            val state = if (it.isSuccess) WifiState.ViewableWifiState(networkSsid, wifi, isSecure, CurrentWifiStatus.AUTHENTICATED)
                            else WifiState.ViewableWifiState(networkSsid, wifi, isSecure, CurrentWifiStatus.AUTHENTICATION_FAILED)
                            listener.onWifiStatusChanged(state)
                        }
                    }
                }
                WifiScanService.ACTION_UPDATED -> {
                    listener.onScanResultUpdated()
                }
                WifiService.ACTION_AVAILABILITY_CHANGED -> {
                    // Sent only when the intent carries both flags.
                    intent.parserAvailability { isWifiEnabled, isLocationEnabled ->
                        listener.onAvailabilityChanged(isWifiEnabled, isLocationEnabled)
                    }
                }
                else -> Unit
            }
        }

        private val Intent.wifiRequestExtra: Request?
            get() = getParcelableExtra(WifiService.EXTRA_REQUEST)

        private val Intent.wifiConnectionExtra: WifiConnection?
            get() = getParcelableExtra("connection")

        private val Intent.authenticationResult: AuthenticationResult?
            get() = getParcelableExtra(CaptiveService.EXTRA_AUTHENTICATION_RESULT)

        /**
         * Null when the extra is absent, so parserAvailability can tell a missing flag from false.
         */
        private val Intent.isWifiEnabled: Boolean?
            get() = if (hasExtra(WifiService.EXTRA_IS_WIFI_ENABLED)) getBooleanExtra(WifiService.EXTRA_IS_WIFI_ENABLED, false) else null

        private val Intent.isLocationEnabled: Boolean?
            get() = if (hasExtra(WifiService.EXTRA_IS_LOCATION_ENABLED)) getBooleanExtra(WifiService.EXTRA_IS_LOCATION_ENABLED, false) else null

        /**
         * Finds the saved configuration whose networkId matches the request; when there is no
         * request extra or no match, f is not called.
         */
        private inline fun Intent.parseRequest(f: (String, WifiConfiguration, WifiViewModel) -> Unit) {
            wifiRequestExtra?.let { request ->
                wifiManager.safeConfiguredNetworks?.find { it.networkId == request.networkId }?.let {
                    val ssid = it.normalizedSsid
                    val wifi = Wifi.findBySsid(ssid) ?: NonTownWifi(ssid)
                    f(ssid, it, wifi)
                }
            }
        }

        /**
         * An empty or missing SSID drops the event. The secure flag is false unless a saved
         * configuration for the SSID says otherwise.
         */
        private inline fun Intent.parseConnection(f: (String, WifiViewModel, Boolean) -> Unit) {
            val ssid = wifiConnectionExtra?.network?.ssid.orEmpty()
            if (ssid.isNotEmpty()) {
                val wifi = Wifi.findBySsid(ssid) ?: NonTownWifi(ssid)
                val isSecure = wifiManager.safeConfiguredNetworks.orEmpty().find { it.normalizedSsid == ssid }?.isSecure.orFalse()
                f(ssid, wifi, isSecure)
            }
        }

        private inline fun Intent.parserAvailability(f: (Boolean, Boolean) -> Unit) {
            val isWifiEnabled = isWifiEnabled
            val isLocationEnabled = isLocationEnabled
            if (isWifiEnabled != null && isLocationEnabled != null) {
                f(isWifiEnabled, isLocationEnabled)
            }
        }

        /**
         * Implemented by NearWifiManager; each call is followed there by an update of its lists.
         */
        interface CaptiveChangeListener {
            fun onWifiStatusChanged(state: WifiState)
            fun onScanResultUpdated()
            fun onAvailabilityChanged(isWifiEnabled: Boolean, isLocationEnabled: Boolean)
        }
    }

    /**
     * Disconnected clears the current entry; ViewableWifiState carries what
     * NearWifi.Current.create needs, apart from the signal level.
     */
    sealed class WifiState {
        object Disconnected : WifiState()
        data class ViewableWifiState(val ssid: String, val wifi: WifiViewModel, val isSecure: Boolean, val status: CurrentWifiStatus) : WifiState()
    }

    internal class MenuAction<T : NearWifi> constructor(val actionResId: Int, val exec: (nearWifi: T) -> Unit) {
        fun activate(menu: ContextMenu, nearWifi: T) {
            // Returning true marks the click as handled. Ids missing from the inflated menu are
            // skipped through findItem's null result.
            menu.findItem(actionResId)?.setOnMenuItemClickListener {
                exec(nearWifi)
                true
            }
        }

        /**
         * When the condition is false, the item is hidden rather than left without an action.
         */
        fun activateIf(menu: ContextMenu, nearWifi: T, condition: () -> Boolean) {
            if (condition()) {
                this.activate(menu, nearWifi)
            } else {
                menu.findItem(actionResId)?.isVisible = false
            }
        }
    }

    // Stands in for a network that is not registered as a Town Wi-Fi spot
    internal class NonTownWifi(val ssid: String) : WifiViewModel {
        /**
         * Every instance shares this id, which is why other code compares such entries by SSID and
         * hides the detail action for them.
         */
        override val id: Int
            get() = DUMMY_ID

        override val name: String
            get() = ssid

        override val ssids: List<String>
            get() = listOf(ssid)

        override val description: String
            get() = ""

        override val spotsCountText: String
            get() = ""

        override val imageUrl: String
            get() = ""

        companion object {
            private const val DUMMY_ID = -1
        }
    }

    /**
     * Sends the long-pressed row to the overload for its subtype. It does nothing when no row was
     * pressed or the activity is gone.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        val clickedItem = this.longClickedItem
        if (clickedItem != null) {
            val inflater = activity?.menuInflater
            if (inflater != null && clickedItem is NearWifiItem<*>) {
                when (clickedItem.nearWifi) {
                    is NearWifi.Current -> {
                        onCreateContextMenu(inflater, menu, clickedItem.nearWifi)
                    }
                    is NearWifi.Scanned -> {
                        onCreateContextMenu(inflater, menu, clickedItem.nearWifi)
                    }
                    is NearWifi.Place -> {
                        onCreateContextMenu(inflater, menu, clickedItem.nearWifi)
                    }
                }
            }
        }
    }

    /**
     * Current network menu: detail only for registered spots, plus disconnect and the NG action.
     */
    private fun onCreateContextMenu(inflater: MenuInflater, menu: ContextMenu, nearWifi: NearWifi.Current) {
        inflater.inflate(R.menu.fragment_near_wifis_current, menu)
        menuActionOpenDetail.activateIf(menu, nearWifi) { nearWifi.wifi !is NonTownWifi }
        menuActionDisconnect.activate(menu, nearWifi)
        menuActionAddToNgList.activate(menu, nearWifi)
    }

    /**
     * Scanned network menu: detail only for registered spots, plus the NG action and connect,
     * which runs the same path as a tap.
     */
    private fun onCreateContextMenu(inflater: MenuInflater, menu: ContextMenu, nearWifi: NearWifi.Scanned) {
        inflater.inflate(R.menu.fragment_near_wifis_scanned, menu)
        menuActionOpenDetail.activateIf(menu, nearWifi) { nearWifi.wifi !is NonTownWifi }
        menuActionAddToNgList.activate(menu, nearWifi)
        menuActionConnect.activate(menu, nearWifi)
    }

    /**
     * Place menu: detail only for registered spots, plus the NG action and navigation to the
     * spot's coordinates.
     */
    private fun onCreateContextMenu(inflater: MenuInflater, menu: ContextMenu, nearWifi: NearWifi.Place) {
        inflater.inflate(R.menu.fragment_near_wifis_location, menu)
        menuActionOpenDetail.activateIf(menu, nearWifi) { nearWifi.wifi !is NonTownWifi }
        menuActionAddToNgList.activate(menu, nearWifi)
        menuActionNavigate.activate(menu, nearWifi)
    }
}
