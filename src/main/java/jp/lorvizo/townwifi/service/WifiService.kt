/*
 * Tracks the device's Wi-Fi network and availability and turns their changes into a small state
 * machine with a pending request and a current connection. Each transition is reported through
 * overridable suspend hooks. observeWifiNetwork collects the network flow while the service is at
 * least STARTED. The first value initializes state and starts the availability collector, and
 * later values drive the disconnected, connecting and connected steps. request() records a user
 * request, and timers from monitorRequest later fail it as NOT_FOUND or INVALID if it has not
 * moved on. Every coroutine here is launched on handlerContext, so updates to request and
 * connection run one at a time on a single thread.
 */
package jp.lorvizo.townwifi.service

import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.lorvizo.townwifi.data.repository.WifiAvailabilityRepository
import jp.lorvizo.townwifi.domain.usecase.GetWifiNetworkFlowUseCase
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.model.WifiAvailability
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.WifiConnectionState
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.WifiRequest
import jp.lorvizo.townwifi.model.WifiSecurity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Abstract: subclasses override the protected hooks and decide when to call observeWifiNetwork,
 * and Hilt generates the base class that extends LifecycleService and fills the injected fields.
 */
@AndroidEntryPoint(LifecycleService::class)
abstract class WifiService : Hilt_WifiService() {
    /**
     * Picked by makeDisabled, which checks the causes in a fixed priority order.
     */
    enum class DisabledReason {
        WIFI_DISABLED,
        LOCATION_DISABLED,
        LOCATION_NOT_GRANTED,
        LOCATION_RESTRICTED,
        FOREGROUND_SERVICE_RESTRICTED
    }

    /**
     * Hands in-process clients the service itself, so they can call request() and read request and
     * connection directly.
     */
    inner class Binder : android.os.Binder() {
        val service: WifiService
            get() = this@WifiService
    }

    private val binder: IBinder = Binder()

    @Inject lateinit var getWifiNetworkFlowUseCase: GetWifiNetworkFlowUseCase
    @Inject lateinit var wifiAvailabilityRepository: WifiAvailabilityRepository

    protected val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }

    /**
     * The request still waiting for a matching network; null when none is pending. It is cleared
     * when matched, failed or replaced.
     */
    var request: WifiRequest? = null
        private set
    /**
     * The tracked connection; null while disconnected.
     */
    var connection: WifiConnection? = null
        private set

    override fun onBind(intent: Intent): IBinder {
        // The super call lets LifecycleService move its lifecycle on bind, which the STARTED-bound
        // collectors depend on.
        super.onBind(intent)
        return binder
    }

    private lateinit var handler: Handler

    protected lateinit var handlerContext: CoroutineContext

    override fun onCreate() {
        super.onCreate()
        handler = HandlerThread(javaClass.simpleName).run {
            start()
            Handler(looper)
        }
        // A dispatcher backed by a single-thread handler runs the coroutines launched with it in
        // order on that thread, so state changes never run in parallel.
        handlerContext = handler.asCoroutineDispatcher(javaClass.simpleName)
    }

    override fun onDestroy() {
        // Quits the looper so the handler thread ends with the service.
        handler.looper.quit()
        super.onDestroy()
    }

    /**
     * Must run after onCreate, because handlerContext is lateinit. Collection stops below STARTED
     * and begins a fresh collection when STARTED again.
     */
    protected fun observeWifiNetwork() {
        lifecycleScope.launch(handlerContext) {
            // Declared outside repeatOnLifecycle, so it survives restarts: the initializer and the
            // availability collector start only once per call, and later emissions are treated as
            // transitions.
            var initialized = false
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // distinctUntilChanged drops equal consecutive networks, so hooks fire only on
                // changes. Example: null, A connecting, A connecting, A connected gives
                // initialized(null), connecting(A), connected(A).
                getWifiNetworkFlowUseCase()
                    .distinctUntilChanged()
                    .collect { network ->
                        if (network?.isSuggested == true) suggestionManager.makeAuthorizationGranted()
                        if (!initialized) {
                            initialized = true
                            onWifiStateInitialized(network)
                        } else if (network == null) {
                            onWifiDisconnected()
                        } else if (!network.isConnected) {
                            onWifiConnecting(network)
                        } else {
                            onWifiConnected(network)
                        }
                    }
            }
        }
    }

    /**
     * Adopts an already present network with a request that carries only its SSID, so the state
     * starts as CONNECTED or CONNECTING. Only onInitialized fires, with no onConnecting or
     * onConnected.
     */
    private suspend fun onWifiStateInitialized(wifiNetwork: WifiNetwork?) {
        Timber.v("receive initialized - network=$wifiNetwork")
        connection = wifiNetwork?.let {
            WifiConnection(
                WifiRequest(it.ssid, null),
                wifiNetwork,
                if (it.isConnected) WifiConnectionState.CONNECTED
                else WifiConnectionState.CONNECTING
            )
        }
        onInitialized(connection)
        // Availability is collected only after initialization, so onEnabled and onDisabled always
        // see a known connection.
        lifecycleScope.launch(handlerContext) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                wifiAvailabilityRepository.getAvailabilityFlow().collect { availability ->
                    Timber.v("receive availability - $availability")
                    // onEnabled runs on every available emission, not just on a change from
                    // disabled.
                    if (availability.isConnectivityAvailable()) onEnabled()
                    else makeDisabled(availability)
                    onAvailabilityChanged(availability)
                }
            }
        }
    }

    /**
     * If the network differs from the tracked one, the old connection is dropped first, then
     * tracking starts.
     */
    private suspend fun onWifiConnecting(wifiNetwork: WifiNetwork) {
        Timber.v("receive connecting - $wifiNetwork")
        makeDisconnectedIfNeeded(wifiNetwork)
        makeConnectingIfNeeded(wifiNetwork)
    }

    /**
     * Running all three steps lets a jump straight to connected still report disconnect,
     * connecting and connected in order. Each step is skipped when its state is already reached.
     */
    private suspend fun onWifiConnected(wifiNetwork: WifiNetwork) {
        Timber.v("receive connected - $wifiNetwork")
        makeDisconnectedIfNeeded(wifiNetwork)
        makeConnectingIfNeeded(wifiNetwork)
        makeConnectedIfNeeded(wifiNetwork)
    }

    private suspend fun onWifiDisconnected() {
        Timber.v("receive disconnected")
        makeDisconnectedIfNeeded()
    }

    private suspend fun makeDisabled(availability: WifiAvailability) {
        // First match wins. Example: Wi-Fi and location both off gives WIFI_DISABLED, and Wi-Fi on
        // with location always granted gives FOREGROUND_SERVICE_RESTRICTED.
        val reason = when {
            availability.isWifiEnabled.not() -> DisabledReason.WIFI_DISABLED
            availability.locationAvailability.isEnabled.not() -> DisabledReason.LOCATION_DISABLED
            availability.locationAvailability.isGranted.not() -> DisabledReason.LOCATION_NOT_GRANTED
            availability.locationAvailability.isAlwaysGranted -> DisabledReason.FOREGROUND_SERVICE_RESTRICTED
            else -> DisabledReason.LOCATION_RESTRICTED
        }
        // Wi-Fi turned off also drops the current connection
        if (reason == DisabledReason.WIFI_DISABLED) makeDisconnectedIfNeeded()
        onDisabled(reason)
    }

    /**
     * With no argument, any tracked connection is dropped; with a network, only if it is a
     * different one. The field is cleared before the hook runs.
     */
    private suspend fun makeDisconnectedIfNeeded(wifiNetwork: WifiNetwork? = null) {
        connection?.let { last ->
            if (wifiNetwork == null || wifiNetwork.isSameNetwork(last.network).not()) {
                connection = null
                onDisconnected(last)
            }
        }
    }

    private suspend fun makeConnectingIfNeeded(wifiNetwork: WifiNetwork) {
        if (connection != null) {
            // already tracked: only update the network
            connection = connection?.copy(network = wifiNetwork)
            return
        }
        val lastRequest: WifiRequest
        val last = request
        // A request matches by SSID only.
        if (last != null && last.ssid == wifiNetwork.ssid) {
            // expected
            lastRequest = last
            request = null
        } else {
            // Cancels a pending request for another SSID; with none pending this does nothing.
            makeRequestFailed(WifiRequest.FailureReason.CANCELLED)
            // new connection from out of app
            lastRequest = WifiRequest(wifiNetwork.ssid, null)
            onRequested(lastRequest)
            // The adopted connection gets the shorter system timeout of 10 s, after which a still
            // CONNECTING connection is failed as INVALID.
            monitorRequest(lastRequest, REQUEST_TIMEOUT_BY_SYSTEM)
            request = null
        }
        connection = WifiConnection(lastRequest, wifiNetwork, WifiConnectionState.CONNECTING)
            .also { onConnecting(it) }
    }

    /**
     * Only promotes a tracked connection not yet CONNECTED, so repeated connected emissions call
     * onConnected once.
     */
    private suspend fun makeConnectedIfNeeded(wifiNetwork: WifiNetwork) {
        connection?.takeIf { it.state != WifiConnectionState.CONNECTED }
            ?.copy(network = wifiNetwork, state = WifiConnectionState.CONNECTED)
            ?.let {
                connection = it
                onConnected(it)
            }
    }

    /**
     * Does nothing without a pending request. Otherwise it clears the request before the hook,
     * then drops any tracked connection.
     */
    private suspend fun makeRequestFailed(reason: WifiRequest.FailureReason) {
        val last = request ?: return
        request = null
        onRequestFailed(last, reason)
        makeDisconnectedIfNeeded()
    }

    /**
     * Returns at once; the work runs on the handler thread.
     */
    fun request(
        fragmentManager: FragmentManager,
        ssid: String,
        security: WifiSecurity,
        passphrase: String? = null,
        timeoutInMillis: Long = REQUEST_TIMEOUT_BY_USER
    ) {
        Timber.d("connect to $ssid")
        lifecycleScope.launch(handlerContext) {
            // A new request cancels the previous pending one.
            makeRequestFailed(WifiRequest.FailureReason.CANCELLED)
            val lastRequest = WifiRequest(ssid, isTapped = true)
                .also { request = it }
            onRequested(lastRequest)
            // Only the path through the configured networks starts a timeout. The fragmentManager
            // path leaves the request pending until a matching network appears or another request
            // replaces it.
            suggestionManager.configuredNetworks?.findOrConfigure(ssid, security, passphrase)?.let {
                suggestionManager.connect(it)
                monitorRequest(lastRequest, timeoutInMillis)
            } ?: run {
                suggestionManager
                    .connect(fragmentManager, ssid, security, passphrase)
            }
        }
    }

    /**
     * The timer is never cancelled; onRequestMonitoringExpired compares ids, so a timer for a
     * request that has already resolved does nothing.
     */
    private fun monitorRequest(request: WifiRequest, timeoutInMillis: Long) {
        lifecycleScope.launch(handlerContext) {
            delay(timeoutInMillis)
            onRequestMonitoringExpired(request)
        }
    }

    /**
     * When the timer ends: a request with this id still pending fails as NOT_FOUND; a connection
     * holding this request and still CONNECTING fails as INVALID; otherwise nothing happens.
     */
    private suspend fun onRequestMonitoringExpired(request: WifiRequest) {
        val last = connection
        val pending = this.request
        if (pending != null && request.id == pending.id) {
            // request still pending
            makeRequestFailed(WifiRequest.FailureReason.NOT_FOUND)
        } else if (last != null && last.request.id == request.id &&
            last.state == WifiConnectionState.CONNECTING) {
            // connection did not complete in time
            this.request = request
            // Restored as pending because makeRequestFailed returns early when request is null. It
            // then reports the request and drops the connection.
            makeRequestFailed(WifiRequest.FailureReason.INVALID)
        }
    }

    /**
     * Hooks run on the handler thread; the defaults only log, and some also broadcast.
     */
    protected open suspend fun onInitialized(connection: WifiConnection?) {
        Timber.i("initialized")
    }

    protected open suspend fun onEnabled() {
        Timber.i("enabled")
    }

    protected open suspend fun onDisabled(reason: DisabledReason) {
        Timber.i("disabled")
    }

    protected open suspend fun onRequested(request: WifiRequest) {
        Timber.i("requested: %s", request)
    }

    protected open suspend fun onRequestFailed(request: WifiRequest, reason: WifiRequest.FailureReason) {
        Timber.i("request failed: %s reason=%s", request, reason)
        // The cast selects the Parcelable putExtra overload; the reason enum goes through the
        // Serializable overload.
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_REQUEST_FAILED)
                .setPackage(packageName)
                .putExtra(EXTRA_REQUEST, request as Parcelable)
                .putExtra(EXTRA_REQUEST_FAILURE_REASON, reason)
        )
    }

    protected open suspend fun onConnecting(connection: WifiConnection) {
        Timber.i("connecting to %s", connection)
    }

    protected open suspend fun onConnected(connection: WifiConnection) {
        Timber.i("connected to %s", connection)
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_CONNECTED)
                .setPackage(packageName)
                .putExtra(EXTRA_CONNECTION, connection)
        )
    }

    protected open suspend fun onDisconnected(connection: WifiConnection) {
        Timber.i("disconnected from %s", connection)
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_DISCONNECTED)
                .setPackage(packageName)
                .putExtra(EXTRA_CONNECTION, connection)
        )
    }

    protected open suspend fun onAvailabilityChanged(availability: WifiAvailability) {
        Timber.i("availability changed: %s", availability)
    }

    companion object {
        /**
         * Actions are namespaced by package, for example
         * "jp.lorvizo.townwifi.service.CONNECTED".
         */
        private val PREFIX = WifiService::class.java.`package`!!.name
        /**
         * Not const, since each action string is built from PREFIX when the class loads.
         */
        val ACTION_REQUEST_FAILED = "$PREFIX.REQUEST_FAILED"
        const val EXTRA_REQUEST = "request"
        const val EXTRA_REQUEST_FAILURE_REASON = "requestFailureReason"
        val ACTION_CONNECTED = "$PREFIX.CONNECTED"
        const val EXTRA_CONNECTION = "connection"
        val ACTION_DISCONNECTED = "$PREFIX.DISCONNECTED"
        /**
         * Timeouts in milliseconds: 10 s for connections started outside the app, 15 s by default
         * for user requests.
         */
        const val REQUEST_TIMEOUT_BY_SYSTEM = 10 * 1000L
        const val REQUEST_TIMEOUT_BY_USER = 15 * 1000L
    }
}
