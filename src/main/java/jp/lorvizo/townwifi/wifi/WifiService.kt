/*
 * Tracks Wi-Fi and location availability and the life of one Wi-Fi connection, and turns observer
 * callbacks into local broadcasts. Listener callbacks from WifiStateObserver and
 * LocationStateObserver are re-posted onto a private HandlerThread, so every write to request,
 * connection and serviceAvailability happens on that one thread. Connection events move a
 * connection through CONNECTING, ASSOCIATED and CONNECTED by way of the make*IfNeeded steps, each
 * of which checks the current state before firing an open on* hook that sends a broadcast. A user
 * request is held apart until a connecting event for its network adopts it, and a delayed check
 * fails it if it stalls.
 */
package jp.lorvizo.townwifi.wifi

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.net.wifi.SupplicantState
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import timber.log.Timber

/**
 * Abstract bound service; subclasses may override the on* hooks, which are always called on the
 * handler thread.
 */
abstract class WifiService : Service(), WifiStateListener, LocationStateListener {
    private val binder = Binder()
    protected val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    /**
     * Pending request that has asked the system to join a network but has no connection yet; it is
     * cleared when a connecting event adopts it or when it fails.
     */
    var request: Request? = null
        private set
    /**
     * Current connection, or null; each state step swaps in a new WifiConnection object rather
     * than changing the existing one.
     */
    var connection: WifiConnection? = null
        private set

    /**
     * Assigned by the first task posted in onCreate; observer callbacks are posted to the same
     * queue later, so they find it set.
     */
    private lateinit var serviceAvailability: ServiceAvailability
    private var wifiStateObserver: WifiStateObserver? = null
    private var locationStateObserver: LocationStateObserver? = null

    /**
     * Null until onCreate; while it is null, runOnHandlerThread drops callbacks without running
     * them.
     */
    private var handler: Handler? = null

    /**
     * IBinder implementation to communicate with the service through [service]
     */
    inner class Binder : android.os.Binder() {
        val service: WifiService
            get() = this@WifiService
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        val handlerThread = HandlerThread(WifiService::class.java.name).apply {
            start()
        }
        handler = Handler(handlerThread.looper)
        // Setup runs on the handler thread so that serviceAvailability is set before any observer
        // callback, which queues behind it.
        runOnHandlerThread {
            serviceAvailability = getCurrentServiceAvailability()
            // An existing observer is reused; the result is null if the observer and every
            // fallback failed to start.
            wifiStateObserver =
                startObserver(wifiStateObserver ?: WifiStateObserver.newInstance(this))

            locationStateObserver = LocationStateObserver(this)
            locationStateObserver?.start()
        }
    }

    override fun onDestroy() {
        wifiStateObserver?.stop()
        locationStateObserver?.stop()
        // Quitting the looper discards queued work, including pending request timeout checks.
        handler?.looper?.quit()
        super.onDestroy()
    }

    /**
     * If the handler does not exist yet, the Single is returned unchanged and keeps whatever
     * scheduler it already had.
     */
    fun <T : Any> Single<T>.observeOnHandlerThread(): Single<T> {
        val handler = handler ?: return this
        return observeOn(AndroidSchedulers.from(handler.looper))
    }

    /**
     * A positive delay uses postDelayed; zero or a negative delay posts at once.
     */
    fun runOnHandlerThread(delayInMillis: Long = 0, callback: () -> Unit) {
        if (delayInMillis > 0) {
            handler?.postDelayed({ callback() }, delayInMillis)
        } else {
            handler?.post(callback)
        }
    }

    /**
     * On failure the exception is reported and the fallbackObserver chain is tried recursively;
     * returns the first observer that started, or null when the chain runs out.
     */
    private fun startObserver(observer: WifiStateObserver): WifiStateObserver? {
        return try {
            observer.apply {
                listener = this@WifiService
                start()
            }
        } catch (e: Exception) {
            CrashlyticsHelper.report(e)
            observer.fallbackObserver?.let(::startObserver)
        }
    }

    override fun onWifiStateInitialized(
        isEnabled: Boolean,
        wifiNetwork: WifiNetwork?,
        isConnected: Boolean
    ) {
        Timber.v("receive initialized - enabled=$isEnabled, network={$wifiNetwork}, connected=$isConnected")
        runOnHandlerThread {
            serviceAvailability = serviceAvailability.copy(isWifiEnabled = isEnabled)

            // create connection
            val wifiConnection = if (!isEnabled || wifiNetwork == null) {
                null
            } else {
                val networkId = wifiNetwork.networkId
                val request = Request(networkId, null)

                // isConnected wins; otherwise a COMPLETED supplicant gives ASSOCIATED. For
                // example, isConnected=false with COMPLETED yields ASSOCIATED, and any other
                // supplicant state yields CONNECTING.
                val state = when {
                    isConnected -> State.CONNECTED
                    wifiNetwork.info.supplicantState == SupplicantState.COMPLETED -> State.ASSOCIATED
                    else -> State.CONNECTING
                }
                WifiConnection(request, wifiNetwork, state)
            }
            connection = wifiConnection

            onInitialized(isEnabled, connection)
            onAvailabilityChanged()
        }
    }

    override fun onWifiEnabled() {
        Timber.v("receive enabled")
        runOnHandlerThread {
            serviceAvailability = serviceAvailability.copy(isWifiEnabled = true)

            // The enabled broadcast needs all three flags true, while the availability broadcast
            // is always sent.
            if (serviceAvailability.isServiceEnabled()) {
                onEnabled()
            }
            onAvailabilityChanged()
        }
    }

    override fun onWifiDisabled() {
        Timber.v("receive disabled")
        runOnHandlerThread {
            serviceAvailability = serviceAvailability.copy(isWifiEnabled = false)
            makeDisabled()
            onAvailabilityChanged()
        }
    }

    override fun onWifiConnecting(wifiNetwork: WifiNetwork) {
        Timber.v("receive connecting - $wifiNetwork")
        runOnHandlerThread {
            // Order matters: first drop a connection to a different network, then create a
            // CONNECTING one if none is left, then promote it if the supplicant has completed. For
            // the same network the first step does nothing.
            makeDisconnectedIfNeeded(wifiNetwork)
            makeConnectingIfNeeded(wifiNetwork)
            makeAssociatedIfNeeded(wifiNetwork)
        }
    }

    override fun onWifiConnected(wifiNetwork: WifiNetwork) {
        Timber.v("receive connected - $wifiNetwork")
        runOnHandlerThread {
            makeDisconnectedIfNeeded(wifiNetwork)
            makeConnectingIfNeeded(wifiNetwork)
            makeAssociatedIfNeeded(wifiNetwork)
            // The full chain lets a connected event with no earlier connection still emit
            // CONNECTING, possibly ASSOCIATED, then CONNECTED in sequence.
            makeConnectedIfNeeded(wifiNetwork)
        }
    }

    override fun onWifiDisassociated() {
        Timber.v("receive disassociated")
        runOnHandlerThread {
            makeDisassociatedIfNeeded()
        }
    }

    override fun onWifiDisconnected() {
        Timber.v("receive disconnected")
        runOnHandlerThread {
            makeDisconnectedIfNeeded()
        }
    }

    override fun onLocationEnabled() {
        Timber.v("receive location enabled")
        runOnHandlerThread {
            serviceAvailability = serviceAvailability.copy(isLocationEnabled = true)

            // Unlike onWifiEnabled, onEnabled fires here only when no connection exists.
            if (serviceAvailability.isServiceEnabled() && connection == null) {
                onEnabled()
            }
            onAvailabilityChanged()
        }
    }

    override fun onLocationDisabled() {
        Timber.v("receive location disabled")
        runOnHandlerThread {
            serviceAvailability = serviceAvailability.copy(isLocationEnabled = false)
            makeDisabled()
            onAvailabilityChanged()
        }
    }

    private fun makeDisabled() {

        // Reasons are picked by priority: Wi-Fi off first, then location off; otherwise it falls
        // to LOCATION_NOT_GRANTED. isLocationGranted is only read in onCreate.
        val reason = when {
            !serviceAvailability.isWifiEnabled -> DisabledReason.WIFI_DISABLED
            !serviceAvailability.isLocationEnabled -> DisabledReason.LOCATION_DISABLED
            else -> DisabledReason.LOCATION_NOT_GRANTED
        }

        // Only losing Wi-Fi tears down the connection; losing location leaves it in place.
        if (reason == DisabledReason.WIFI_DISABLED) {
            makeDisconnectedIfNeeded()
        }

        onDisabled(reason)
    }

    private fun makeDisassociatedIfNeeded() {
        // Only an ASSOCIATED connection is dropped on disassociation; CONNECTING and CONNECTED
        // ones stay.
        connection?.takeIf { connection ->
            connection.state == State.ASSOCIATED
        } ?: return

        makeDisconnectedIfNeeded()
    }

    /**
     * With no network given the connection is dropped whatever it is; with a network it is dropped
     * only when it points at a different network.
     */
    private fun makeDisconnectedIfNeeded(network: WifiNetwork? = null) {
        val existing = connection?.takeIf { connection ->
            network == null || !network.isSameNetwork(connection.network)
        } ?: return

        connection = null
        onDisconnected(existing)
    }

    private fun makeConnectingIfNeeded(network: WifiNetwork) {
        // With a connection present this is a no-op; in the connecting chain the step before has
        // already cleared any connection to another network.
        if (connection != null) {
            return
        }

        // A pending request for the same networkId is adopted. Otherwise any other pending request
        // is cancelled, and a request is made up for the system-started connection with the
        // shorter system timeout.
        val connectingRequest: Request =
            if (request?.networkId == network.networkId) {
                // created request
                request!!
            } else {
                // started without a matching request
                // if there is an existing request => cancel request
                makeRequestFailed(Request.FailureReason.CANCELLED)

                // create new request
                Request(network.networkId, null).also { request ->
                    onRequested(request)
                    monitorRequest(request, REQUEST_TIMEOUT_BY_SYSTEM)
                }
            }
        // The request now lives inside the connection; monitorRequest finds it again through
        // connection.request.id.
        request = null // assign null

        val wifiConnection =
            WifiConnection(connectingRequest, network, State.CONNECTING)
        connection = wifiConnection
        onConnecting(wifiConnection)
    }

    private fun makeAssociatedIfNeeded(network: WifiNetwork) {
        // Promotes only from CONNECTING, and only once the supplicant state is COMPLETED.
        val existing = connection?.takeIf { connection ->
            connection.state == State.CONNECTING &&
                    network.supplicantState == SupplicantState.COMPLETED
        } ?: return

        val wifiConnection =
            WifiConnection(existing.request, network, State.ASSOCIATED)
        connection = wifiConnection
        onAssociated(wifiConnection)
    }

    private fun makeConnectedIfNeeded(network: WifiNetwork) {
        // Any state but CONNECTED moves to CONNECTED, so CONNECTING jumps straight there when the
        // association step did not apply.
        val existing = connection?.takeIf { connection ->
            connection.state != State.CONNECTED
        } ?: return

        val wifiConnection =
            WifiConnection(existing.request, network, State.CONNECTED)
        connection = wifiConnection
        onConnected(wifiConnection)
    }

    /**
     * The request is cleared before the failure broadcast; if one existed, the current connection
     * is then dropped whatever its network.
     */
    private fun makeRequestFailed(reason: Request.FailureReason) {
        val existingRequest = request?.also { request ->
            this.request = null // assign null
            onRequestFailed(request, reason)
        }
        if (existingRequest != null) {
            makeDisconnectedIfNeeded()
        }
    }

    /**
     * Cancels any pending request, records the new one, asks WifiManager to enable and connect to
     * networkId, then arms the timeout check, 15000 ms by default.
     */
    fun request(
        networkId: Int,
        isTapped: Boolean?,
        timeoutInMillis: Long = REQUEST_TIMEOUT_BY_USER
    ) {
        runOnHandlerThread {
            makeRequestFailed(Request.FailureReason.CANCELLED)

            val request = Request(networkId, isTapped).also { request ->
                this.request = request
                onRequested(request)
            }
            wifiManager.also { wifiManager ->
                wifiManager.enableNetwork(networkId, true)
            }
            monitorRequest(request, timeoutInMillis)
        }
    }

    /**
     * When the delay expires: if the request is still pending it never started connecting, so it
     * fails NOT_FOUND. If a connection adopted it and is still CONNECTING, the request is put back
     * so makeRequestFailed finds it, fails it INVALID and drops the connection. Example: request
     * at 0 s, connecting at 2 s, still CONNECTING at 15 s gives INVALID. A request that was
     * superseded, associated or connected is left alone.
     */
    private fun monitorRequest(request: Request, timeoutInMillis: Long) {
        runOnHandlerThread(timeoutInMillis) {
            val requestId = request.id
            val connection = this.connection
            if (this.request?.id == requestId) {
                makeRequestFailed(Request.FailureReason.NOT_FOUND)
            } else if (connection != null &&
                connection.request.id == request.id && connection.state == State.CONNECTING
            ) {
                this.request = request
                makeRequestFailed(Request.FailureReason.INVALID)
            }
        }
    }

    protected open fun onInitialized(isEnabled: Boolean, connection: WifiConnection?) {
        AppLogger.i(TAG) { "initialized" }

        // EXTRA_AVAILABLE carries the Wi-Fi enabled flag, not the full service availability.
        val intent = Intent(ACTION_INITIALIZED)
            .putExtra(EXTRA_AVAILABLE, isEnabled)
            .putExtra(EXTRA_CONNECTION, connection)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onEnabled() {
        AppLogger.i(TAG) { "enabled" }

        val intent = Intent(ACTION_ENABLED)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onDisabled(reason: DisabledReason) {
        AppLogger.i(TAG) { "disabled" }

        val intent = Intent(ACTION_DISABLED)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onRequested(request: Request) {
        AppLogger.i(TAG) { "requested: $request" }

        val intent = Intent(ACTION_REQUESTED).putExtra(EXTRA_REQUEST, request)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onRequestFailed(request: Request, reason: Request.FailureReason) {
        AppLogger.i(TAG) { "request failed: $request reason=$reason" }

        // Both the request and the reason go in as extras, so Request and its FailureReason must
        // be types an Intent extra accepts.
        val intent = Intent(ACTION_REQUEST_FAILED)
            .putExtra(EXTRA_REQUEST, request)
            .putExtra(EXTRA_REQUEST_FAILURE_REASON, reason)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onConnecting(connection: WifiConnection) {
        AppLogger.i(TAG) { "connecting to $connection" }

        val intent = Intent(ACTION_CONNECTING).putExtra(EXTRA_CONNECTION, connection)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onAssociated(connection: WifiConnection) {
        AppLogger.i(TAG) { "associated with $connection" }

        val intent = Intent(ACTION_ASSOCIATED).putExtra(EXTRA_CONNECTION, connection)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onConnected(connection: WifiConnection) {
        AppLogger.i(TAG) { "connected to $connection" }

        val intent = Intent(ACTION_CONNECTED).putExtra(EXTRA_CONNECTION, connection)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onDisconnected(connection: WifiConnection) {
        AppLogger.i(TAG) { "disconnected from $connection" }

        val intent = Intent(ACTION_DISCONNECTED).putExtra(EXTRA_CONNECTION, connection)
        localBroadcastManager.sendBroadcast(intent)
    }

    protected open fun onAvailabilityChanged() {
        val availability = serviceAvailability

        AppLogger.i(TAG) {
            "availability changed: wifi=${availability.isWifiEnabled},location=${availability.isLocationEnabled}"
        }

        // Each flag goes in as its own boolean extra; isLocationGranted is not broadcast.
        val intent = Intent(ACTION_AVAILABILITY_CHANGED)
            .putExtra(EXTRA_IS_WIFI_ENABLED, serviceAvailability.isWifiEnabled)
            .putExtra(EXTRA_IS_LOCATION_ENABLED, serviceAvailability.isLocationEnabled)
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * Location counts as granted only when both coarse and fine permissions are held; this is
     * checked once, at creation.
     */
    private fun getCurrentServiceAvailability(): ServiceAvailability {
        return ServiceAvailability(
            isWifiEnabled = wifiManager.isWifiEnabled,
            isLocationEnabled = LocationStateObserver.isLocationEnabled(this),
            isLocationGranted = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).all { permission ->
                ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
            }
        )
    }

    /**
     * Immutable snapshot; each event replaces it by copy with one flag changed.
     */
    data class ServiceAvailability(
        val isWifiEnabled: Boolean,
        val isLocationEnabled: Boolean,
        val isLocationGranted: Boolean
    ) {
        fun isServiceEnabled(): Boolean {
            return isWifiEnabled && isLocationEnabled && isLocationGranted
        }
    }

    enum class DisabledReason {
        WIFI_DISABLED,
        LOCATION_DISABLED,
        LOCATION_NOT_GRANTED,
    }

    companion object {
        private val TAG = WifiService::class.java.simpleName
        /**
         * Actions are namespaced by package, e.g. "jp.lorvizo.townwifi.wifi.CONNECTED".
         */
        private val PREFIX = WifiService::class.java.`package`!!.name

        /**
         * Action strings are built from PREFIX, so receivers must use these values rather than
         * literals.
         */
        val ACTION_INITIALIZED = "$PREFIX.INITIALIZED"
        val ACTION_ENABLED = "$PREFIX.ENABLED"
        val ACTION_DISABLED = "$PREFIX.DISABLED"
        val ACTION_AVAILABILITY_CHANGED = "$PREFIX.AVAILABILITY_CHANGED"

        val ACTION_REQUESTED = "$PREFIX.REQUESTED"
        val ACTION_REQUEST_FAILED = "$PREFIX.REQUEST_FAILED"

        val ACTION_CONNECTING = "$PREFIX.CONNECTING"
        val ACTION_ASSOCIATED = "$PREFIX.ASSOCIATED"
        val ACTION_CONNECTED = "$PREFIX.CONNECTED"
        val ACTION_DISCONNECTED = "$PREFIX.DISCONNECTED"

        const val EXTRA_IS_WIFI_ENABLED = "isWifiEnabled"
        const val EXTRA_IS_LOCATION_ENABLED = "isLocationEnabled"
        const val EXTRA_CONNECTION = "connection"
        const val EXTRA_AVAILABLE = "available"
        const val EXTRA_REQUEST = "request"
        const val EXTRA_REQUEST_FAILURE_REASON = "requestFailureReason"

        /**
         * In milliseconds: 10 s for requests made up when a connection starts without a matching
         * request, 15 s as the default for request().
         */
        const val REQUEST_TIMEOUT_BY_SYSTEM = 10000L
        const val REQUEST_TIMEOUT_BY_USER = 15000L
    }
}
