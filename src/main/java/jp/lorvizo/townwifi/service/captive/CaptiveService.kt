/*
 * Runs a foreground Wi‑Fi service that maps each connection callback from its WifiService base to
 * a CaptiveStatus in the injected CaptiveStatusStore. It also drives captive‑portal
 * authentication, promotion requests and connection maintenance for networks it recognises.
 * Control normally runs onConnecting → onConnected → onAuthenticating, which starts an IO job, →
 * onAuthenticated → the success or failure handler; onDisconnected tears down the jobs, maintainer
 * and signal monitor. The authJob, ipJob and locationJob fields let newer events cancel older
 * work. A process‑wide flag in the companion records whether receivers and bound services are set
 * up, so later start commands do not repeat that setup.
 */
package jp.lorvizo.townwifi.service.captive

import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import jp.lorvizo.captive.AuthenticationResult
import jp.lorvizo.captive.Credentials
import jp.lorvizo.captive.exceptions.CredentialsRequiredException
import jp.lorvizo.captive.exceptions.LocationRestrictedException
import jp.lorvizo.captive.exceptions.NetworkException
import jp.lorvizo.captive.exceptions.OutOfServiceException
import jp.lorvizo.captive.exceptions.TimeoutException
import jp.lorvizo.captive.exceptions.TooSlowException
import jp.lorvizo.townwifi.data.prefs.Prefs
import jp.lorvizo.townwifi.data.repository.LocationAvailabilityRepository
import jp.lorvizo.townwifi.data.repository.PromotionRepository
import jp.lorvizo.townwifi.data.repository.WifiControlRepository
import jp.lorvizo.townwifi.data.repository.WifiRepository
import jp.lorvizo.townwifi.domain.manager.AnalysisHelper
import jp.lorvizo.townwifi.domain.manager.PendingIntentSource
import jp.lorvizo.townwifi.domain.manager.RemoteConfigManager
import jp.lorvizo.townwifi.domain.manager.SyncManager
import jp.lorvizo.townwifi.domain.usecase.ReceivePromotionUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.CreateConnectingConnectionUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.DisconnectConnectionUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.FillIpToConnectionUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.FillLocationToConnectionUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.MakeConnectionConnectedUseCase
import jp.lorvizo.townwifi.domain.usecase.connection.UpdateConnectedConnectionUseCase
import jp.lorvizo.townwifi.domain.usecase.user.TrackUserActiveDayUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.AddWifiHistoryUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.MakeWifiControlConnectableUseCase
import jp.lorvizo.townwifi.domain.usecase.wifi.SyncWifiControlWithSystemUseCase
import jp.lorvizo.townwifi.extensions.safeMessage
import jp.lorvizo.townwifi.extensions.suggestionManager
import jp.lorvizo.townwifi.extensions.tryToScan
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.model.FirebaseEvent
import jp.lorvizo.townwifi.model.LocationPermission
import jp.lorvizo.townwifi.model.Promotion
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.WifiConnectionState
import jp.lorvizo.townwifi.model.WifiNetwork
import jp.lorvizo.townwifi.model.WifiRequest
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.CaptiveNotificationType
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.receiver.CaptiveNotificationActionReceiver
import jp.lorvizo.townwifi.receiver.ConnectivityChangeReceiver
import jp.lorvizo.townwifi.receiver.ShutdownReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister
import jp.lorvizo.townwifi.service.WifiScanService
import jp.lorvizo.townwifi.service.WifiService
import jp.lorvizo.townwifi.service.geofence.GeofenceService
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.CrashlyticsHelper
import jp.lorvizo.townwifi.util.FirebaseEventHelper
import jp.lorvizo.townwifi.util.ServiceBinder
import jp.lorvizo.townwifi.work.CheckServiceVitalWorker
import jp.lorvizo.townwifi.work.RequestUserInteractionWorker
import jp.lorvizo.townwifi.vpn.VpnAssistant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * The Hilt base generated from WifiService performs field injection inside super.onCreate(). The
 * three listener interfaces let the notification‑action receiver, the shutdown receiver and the
 * signal monitor call back into this instance.
 */
@AndroidEntryPoint(WifiService::class)
class CaptiveService : Hilt_CaptiveService(),
    CaptiveNotificationActionReceiver.CaptiveNotificationActionListener,
    SignalMonitor.Listener,
    ShutdownReceiver.Listener {

    /**
     * Stored in CaptiveStatus.Disconnecting: MANUAL comes from the notification disconnect action
     * and TOO_WEAK from the signal monitor.
     */
    enum class DisconnectingReason {
        MANUAL,
        TOO_WEAK
    }

    /**
     * Each value written to the store pairs a phase with its connection. NoConnection subtypes
     * always report a null connection, and CaptiveConnection subtypes read theirs from the
     * authenticator response.
     */
    sealed class CaptiveStatus {

        abstract val connection: WifiConnection?

        override fun toString(): String {
            // Returns only the simple class name, so logging a status never prints its connection
            // or response; Connected(type, connection) logs as "Connected".
            return this::class.java.simpleName
        }

        object Uninitialized : NoConnection()

        /**
         * Stored when initialization or enabling finds no current connection, or a DISCONNECTED
         * one in onEnabled.
         */
        object Enabled : NoConnection()

        /**
         * Stored by onDisabled. onEnabled only replaces a status of this type, so enabling never
         * overwrites an in‑progress connection status.
         */
        data class Disabled(val reason: WifiService.DisabledReason) : NoConnection()

        data class Requested(val request: WifiRequest) : NoConnection()

        data class Connecting(override val connection: WifiConnection) : CaptiveStatus()

        /**
         * Stored by onAuthenticating before the IO job starts. If that job throws, the exception
         * is only logged and the status stays Authenticating until another callback replaces it.
         */
        data class Authenticating(
            val wifi: Wifi,
            override val connection: WifiConnection
        ) : CaptiveStatus()

        data class AuthenticationFailed(
            val reason: AuthenticationFailedReason,
            override val response: Authenticator.AuthenticationResponse
        ) : CaptiveConnection()

        /**
         * initialSavingTraffic is the Wi‑Fi byte count read at the moment of success.
         * isAgreementRequired is true only on the first recorded success for a Wifi that has a
         * non‑empty termsUrl.
         */
        data class AuthenticationSucceeded(
            override val response: Authenticator.AuthenticationResponse,
            val isAgreementRequired: Boolean,
            val initialSavingTraffic: Long?,
            val isManual: Boolean = false
        ) : CaptiveConnection()

        /**
         * The type tells whether the SSID matched an authenticatable Wifi, received a promotion,
         * or is Unsupported.
         */
        data class Connected(
            val type: ConnectedType,
            override val connection: WifiConnection
        ) : CaptiveStatus()

        data class Disconnecting(
            val reason: DisconnectingReason,
            override val connection: WifiConnection
        ) : CaptiveStatus()

        data class Disconnected(override val connection: WifiConnection) : CaptiveStatus()

        sealed class NoConnection : CaptiveStatus() {
            override val connection: WifiConnection?
                get() = null
        }

        /**
         * Narrows connection to non‑null by deriving it from response, so success and failure
         * statuses cannot disagree with their response.
         */
        sealed class CaptiveConnection : CaptiveStatus() {
            abstract val response: Authenticator.Response

            override val connection: WifiConnection
                get() = response.connection
        }
    }

    sealed class ConnectedType {

        data class Initial(val wifi: Wifi) : ConnectedType()

        data class PromotionReceived(val promotion: Promotion) : ConnectedType()

        data object Unsupported : ConnectedType()
    }

    /**
     * Client‑side binding helper. The cast assumes the returned binder is a WifiService.Binder
     * whose service is this class; any other binder fails with ClassCastException.
     */
    abstract class Connector {

        private val connection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                onConnected(((service as WifiService.Binder).service) as CaptiveService)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                onDisconnected()
            }
        }

        abstract fun onConnected(service: CaptiveService)

        abstract fun onDisconnected()

        /**
         * BIND_AUTO_CREATE creates the service if it is not running. Binding does not call
         * onStartCommand, so it never starts foreground setup.
         */
        fun bindTo(context: Context) {
            context.bindService(Intent(context, CaptiveService::class.java), connection, Context.BIND_AUTO_CREATE)
        }

        /**
         * The platform throws IllegalArgumentException if this connection is not currently bound,
         * so pair each call with an earlier bindTo.
         */
        fun unbindFrom(context: Context) {
            context.unbindService(connection)
        }
    }

    /**
     * Thrown only inside onStartCommand so the catch block can tell a missing permission apart
     * from platform start errors.
     */
    private class LocationNotGrantedException : Exception("location permission is not granted")

    @Inject
    lateinit var authenticator: Authenticator

    @Inject
    lateinit var store: CaptiveStatusStore

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    @Inject
    lateinit var fillLocationToConnectionUseCase: FillLocationToConnectionUseCase

    @Inject
    lateinit var createConnectingConnectionUseCase: CreateConnectingConnectionUseCase

    @Inject
    lateinit var updateConnectedConnectionUseCase: UpdateConnectedConnectionUseCase

    @Inject
    lateinit var fillIpToConnectionUseCase: FillIpToConnectionUseCase

    @Inject
    lateinit var syncWifiControlWithSystemUseCase: SyncWifiControlWithSystemUseCase

    @Inject
    lateinit var makeWifiControlConnectableUseCase: MakeWifiControlConnectableUseCase

    @Inject
    lateinit var disconnectConnectionUseCase: DisconnectConnectionUseCase

    @Inject
    lateinit var addWifiHistoryUseCase: AddWifiHistoryUseCase

    @Inject
    lateinit var trackUserActiveDayUseCase: TrackUserActiveDayUseCase

    @Inject
    lateinit var receivePromotionUseCase: ReceivePromotionUseCase

    @Inject
    lateinit var makeConnectionConnectedUseCase: MakeConnectionConnectedUseCase

    @Inject
    lateinit var wifiControlRepository: WifiControlRepository

    @Inject
    lateinit var locationAvailabilityRepository: LocationAvailabilityRepository

    @Inject
    lateinit var promotionRepository: PromotionRepository

    @Inject
    lateinit var wifiRepository: WifiRepository

    @Inject
    lateinit var notifier: CaptiveStatusNotifier

    @Inject
    lateinit var promotionNotifier: PromotionNotifier

    /**
     * Started for authenticatable networks on connect or initialization and stopped on disconnect;
     * it reports back through onSignalWeakened.
     */
    private val signalMonitor by lazy { SignalMonitor(this, this) }

    /**
     * Started after a successful authentication of a Wifi that needs authentication. It is stopped
     * on disconnect, on failed maintenance and before a manual reauthentication.
     */
    internal val maintainer by lazy { Maintainer(this) }

    /** Runs the VPN the old VpnActivity turns on and off. */
    val vpnAssistant by lazy { VpnAssistant(this) }

    private val notificationManager by lazy { NotificationManager(this) }

    /**
     * Registered in onForegroundServiceStart and unregistered in onForegroundServiceStop. Being
     * lazy, the same instances are reused, so unregister matches what was registered.
     */
    private val receivers: List<AbstractReceiver> by lazy {
        listOf(
            ConnectivityChangeReceiver(),
            CaptiveNotificationActionReceiver(this),
            ShutdownReceiver(this)
        )
    }

    private val binder by lazy { ServiceBinder(this) }

    /**
     * IP filling for the current connection; cancelled in onDisconnected.
     */
    private var ipJob: Job? = null

    /**
     * Location filling for the current connection; cancelled in onDisconnected.
     */
    private var locationJob: Job? = null

    /**
     * Holds either the authentication job or the promotion request job, never both;
     * cancelAuthentication clears it before a new one is stored.
     */
    private var authJob: Job? = null

    /**
     * Failure reasons shown with AuthenticationFailed. Types marked DisconnectionRequired (General
     * and TooSlow) make onAuthenticationFailed drop a just‑joined network.
     */
    sealed class AuthenticationFailedReason {

        interface DisconnectionRequired

        data object ExtraInputName : AuthenticationFailedReason()

        object General : AuthenticationFailedReason(), DisconnectionRequired

        data object LocationRestricted : AuthenticationFailedReason()

        data object OutOfService : AuthenticationFailedReason()

        class TooSlow(val minimumBps: Double, val bps: Double) : AuthenticationFailedReason(), DisconnectionRequired

        companion object {

            /**
             * Null and unrecognised exceptions become General. A TooSlowException with minimumBps
             * 1000000.0 and bps 200000.0 becomes TooSlow(1000000.0, 200000.0).
             */
            fun from(exception: Exception?): AuthenticationFailedReason = when (exception) {
                is CredentialsRequiredException -> getReasonForCredentialOrGeneral(exception)
                is TooSlowException -> TooSlow(exception.minimumBps, exception.bps)
                is OutOfServiceException -> OutOfService
                is LocationRestrictedException -> LocationRestricted
                is TimeoutException,
                is NetworkException -> General
                else -> General
            }

            /**
             * Returns the reason paired with the first listed name found in requiredCredentials. A
             * required set containing LAST_NAME gives ExtraInputName; a set with neither first nor
             * last name gives General.
             */
            private fun getReasonForCredentialOrGeneral(exception: CredentialsRequiredException): AuthenticationFailedReason {
                return credentialToAuthenticationFailedReasons.find { (credential, _) ->
                    exception.requiredCredentials.contains(credential)
                }?.second ?: General
            }

            /**
             * Both names map to the same reason, so the array order only decides which pair
             * matches first, not the result.
             */
            private val credentialToAuthenticationFailedReasons: Array<Pair<Credentials.Name, ExtraInputName>> = arrayOf(
                Credentials.Name.FIRST_NAME to ExtraInputName,
                Credentials.Name.LAST_NAME to ExtraInputName
            )
        }
    }

    /**
     * waitMinimal runs before super.onCreate(), so injected fields are not yet set at that point.
     * vpnAssistant is registered here and unregistered in onDestroy.
     */
    override fun onCreate() {
        Bootstrapper.waitMinimal()
        super.onCreate()
        vpnAssistant.register()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        Timber.d("onStartCommand - intent=$intent, flags=$flags, startId=$startId")
        if (intent != null) {
            // Android 13 (TIRAMISU) adds the typed getter; older releases need the deprecated
            // untyped one.
            val source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_PENDING_INTENT_SOURCE, PendingIntentSource::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<PendingIntentSource>(EXTRA_PENDING_INTENT_SOURCE)
            }
            source?.let(FirebaseEventHelper::track)
        }
        // Only intents built by createInteractiveIntent carry ACTION_START. For those,
        // background‑start exceptions are rethrown instead of being turned into a notification.
        val isStartingManually = ACTION_START == intent?.action
        return try {
            // Checked before startForeground so a missing location permission on Android 14+ goes
            // to the notification branch of the catch.
            if (!areForegroundPermissionsGranted(this)) {
                throw LocationNotGrantedException()
            }
            // Reuses the notifier's current notification type, so a repeated start command keeps
            // what is already shown; Enabled is the fallback.
            val notification = (notifier.notificationType ?: CaptiveNotificationType.Enabled)
                .toParam()
            // The channel must exist before startForeground can post on it.
            notificationManager.createChannelIfNeeded(notification)
            // The location foreground type is passed from Android 10 (Q); older releases take 0.
            ServiceCompat.startForeground(
                this,
                notification.notificationId.value,
                notification.create(this),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else 0
            )
            locationAvailabilityRepository.invalidate()
            // The flag lives in the companion, so a second start command for an already running
            // instance skips receiver registration and service binding.
            if (!_isForegroundStartedFlow.value) {
                onForegroundServiceStart()
            }
            super.onStartCommand(intent, flags, startId)
        } catch (e: Exception) {
            if (e is LocationNotGrantedException) {
                CrashlyticsHelper.report(e)
                Timber.d(e, "fail to start foreground (location not granted)")
                notificationManager.notify(CaptiveNotificationType.ServicePermissionsNotGranted.toParam())
            } else if (!isStartingManually && (e.isForegroundServiceNotAllowed() || e.isUserInteractionRequired())) {
                CrashlyticsHelper.report(e)
                Timber.d(e, "fail to start foreground (it may have started in the background)")
                notificationManager.notify(CaptiveNotificationType.UserInteractionRequired.toParam())
            } else {
                throw e
            }
            // Retries are queued and the base still receives the command. stopSelf(startId) plus
            // START_NOT_STICKY keeps the system from restarting the service in this failed state.
            RequestUserInteractionWorker.enqueueRetriesWithDelay(this)
            super.onStartCommand(intent, flags, startId)
            stopSelf(startId)
            START_NOT_STICKY
        }
    }

    /**
     * Foreground teardown runs only if setup ran, mirroring the guard in onStartCommand.
     */
    override fun onDestroy() {
        if (_isForegroundStartedFlow.value) {
            onForegroundServiceStop()
        }
        vpnAssistant.unregister()
        super.onDestroy()
    }

    /**
     * The flag is set first so a reentrant start command cannot run setup twice. The status
     * collection is restarted each time the lifecycle reaches STARTED and cancelled when it drops
     * below.
     */
    private fun onForegroundServiceStart() {
        Timber.d("onForegroundServiceStart")
        _isForegroundStartedFlow.value = true
        CheckServiceVitalWorker.start(this)
        binder.bind(WifiScanService::class, Context.BIND_AUTO_CREATE)
        binder.bind(GeofenceService::class, Context.BIND_AUTO_CREATE)
        receivers.forEach {
            register(it)
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectForegroundStatus(this)
            }
        }
        observeWifiNetwork()
    }

    /**
     * Undoes setup in reverse order and clears the flag last, so the next onStartCommand runs
     * onForegroundServiceStart again.
     */
    private fun onForegroundServiceStop() {
        Timber.d("onForegroundServiceStop")
        receivers.forEach {
            unregister(it)
        }
        binder.unbind(GeofenceService::class)
        binder.unbind(WifiScanService::class)
        _isForegroundStartedFlow.value = false
    }

    /**
     * The initial connection is persisted before any status is stored. Monitoring and maintenance
     * start only for a CONNECTED network whose authenticatable Wifi needsAuthentication.
     */
    override suspend fun onInitialized(connection: WifiConnection?) {
        super.onInitialized(connection)
        saveInitialConnection(connection)
        if (connection != null && connection.state == WifiConnectionState.CONNECTED) {
            locationJob = lifecycleScope.launch {
                fillLocationToConnectionUseCase(connection)
            }
            // Uses the authenticatable lookup, whereas onConnected uses findBySsid plus the
            // auto‑authentication setting.
            val wifi = Wifi.findAuthenticatableBySsid(connection.network.ssid)
            val type = wifi
                ?.let { ConnectedType.Initial(it) }
                ?: ConnectedType.Unsupported
            store.update(CaptiveStatus.Connected(type, connection))
            if (wifi != null && wifi.needsAuthentication) {
                signalMonitor.start(connection.network)
                maintainer.start(connection, true)
            }
        } else {
            store.update(CaptiveStatus.Enabled)
        }
    }

    /**
     * Syncs Wi‑Fi control and scans on every enable. The status changes only when it is currently
     * Disabled, so a live Connecting or Connected status is kept.
     */
    override suspend fun onEnabled() {
        super.onEnabled()
        syncWifiControlWithSystemUseCase()
        wifiManager.tryToScan()
        if (store.statusFlow.value !is CaptiveStatus.Disabled) return
        // Copies the inherited property into a local so the null checks smart‑cast for the when
        // below.
        val connection = connection
        val state = connection?.state
        if (connection == null || state == null) {
            store.update(CaptiveStatus.Enabled)
            return
        }
        // Rebuilds the status from the connection state only; unlike onConnected, it starts no
        // authentication, monitoring or maintenance.
        when (state) {
            WifiConnectionState.CONNECTING -> store.update(CaptiveStatus.Connecting(connection))
            WifiConnectionState.CONNECTED -> {
                val type = Wifi.findAuthenticatableBySsid(connection.network.ssid)
                    ?.let { ConnectedType.Initial(it) }
                    ?: ConnectedType.Unsupported
                store.update(CaptiveStatus.Connected(type, connection))
            }
            WifiConnectionState.DISCONNECTED -> store.update(CaptiveStatus.Enabled)
        }
    }

    override suspend fun onDisabled(reason: WifiService.DisabledReason) {
        super.onDisabled(reason)
        store.update(CaptiveStatus.Disabled(reason))
    }

    override suspend fun onRequested(request: WifiRequest) {
        super.onRequested(request)
        store.update(CaptiveStatus.Requested(request))
    }

    /**
     * Drops the suggested network so a failed request does not leave it pending.
     */
    override suspend fun onRequestFailed(
        request: WifiRequest,
        reason: WifiRequest.FailureReason
    ) {
        super.onRequestFailed(request, reason)
        suggestionManager.disconnect()
    }

    override suspend fun onConnecting(connection: WifiConnection) {
        // Any pending authentication or promotion from a previous network is cancelled before the
        // new connecting record is created.
        super.onConnecting(connection)
        cancelAuthentication()
        createConnectingConnectionUseCase(connection)
        store.update(CaptiveStatus.Connecting(connection))
    }

    /**
     * Example paths: a known SSID with auto‑authentication on starts the signal monitor and
     * authentication. An unknown SSID with it on stores Unsupported and requests a promotion. With
     * it off, the network stores Unsupported and triggers a sync.
     */
    override suspend fun onConnected(connection: WifiConnection) {
        super.onConnected(connection)
        lifecycleScope.launch {
            trackAllActiveDay(this@CaptiveService)
        }
        locationJob = lifecycleScope.launch {
            fillLocationToConnectionUseCase(connection)
        }
        val ssid = connection.network.ssid
        // Runs before isAutoAuthenticationEnabled is read for the same SSID.
        makeWifiControlConnectableUseCase(ssid)
        val wifi = Wifi.findBySsid(ssid)
        val isAutoEnabled = wifiControlRepository.isAutoAuthenticationEnabled(ssid)
        if (wifi == null || !isAutoEnabled) {
            store.update(CaptiveStatus.Connected(ConnectedType.Unsupported, connection))
            // localId ties the background IP fill to the connection record just marked connected.
            val localId = makeConnectionConnectedUseCase(connection).localId
            ipJob = lifecycleScope.launch {
                fillIpToConnectionUseCase(localId, connection)
            }
            if (isAutoEnabled) {
                onPromotionRequested(connection)
            } else {
                SyncManager.syncAll(this, false)
            }
        } else {
            signalMonitor.start(connection.network)
            onAuthenticating(wifi, connection)
        }
    }

    /**
     * The result comes back on handlerContext. A thrown exception is only logged, leaving the
     * Connected Unsupported status in place.
     */
    private fun onPromotionRequested(connection: WifiConnection) {
        Timber.i("requesting campaign")
        cancelAuthentication()
        authJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = authenticator.requestPromotion(connection)
                // This launch is a child of lifecycleScope, not of authJob, so cancelling authJob
                // after the response arrives does not stop onPromotionReceived.
                lifecycleScope.launch(handlerContext) {
                    onPromotionReceived(response)
                }
            } catch (e: Exception) {
                Timber.e(e, "unexpected exception occurred on promotion request: ${e.safeMessage}")
            }
        }
    }

    /**
     * Updates the connection record and stores the promotion before publishing
     * Connected(PromotionReceived), then syncs. campaign may be null, which only changes the log
     * line.
     */
    internal suspend fun onPromotionReceived(response: Authenticator.PromotionResponse) {
        val historyId = response.promotion.campaign?.historyId
        if (historyId != null) {
            Timber.i("campaign received - historyId=%d", historyId)
        } else {
            Timber.i("promotion received")
        }
        updateConnectedConnectionUseCase(response)
        val promotion = response.promotion
        receivePromotionUseCase(promotion)
        store.update(CaptiveStatus.Connected(ConnectedType.PromotionReceived(promotion), response.connection))
        SyncManager.syncAll(this, false)
    }

    /**
     * Publishes Authenticating before cancelling earlier work. isJustJoined defaults to true;
     * reauthentication after failed maintenance and the notification reauth action pass false.
     */
    internal fun onAuthenticating(wifi: Wifi, connection: WifiConnection, isJustJoined: Boolean = true) {
        store.update(CaptiveStatus.Authenticating(wifi, connection))
        Timber.i("authenticating %s", connection)
        cancelAuthentication()
        val request = Authenticator.Request(connection, wifi, isJustJoined = isJustJoined)
        // Authentication runs on IO, and only the handoff to onAuthenticated returns to
        // handlerContext; an exception here produces no failure status.
        authJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = authenticator.authenticate(request)
                lifecycleScope.launch(handlerContext) {
                    onAuthenticated(response)
                }
            } catch (e: Exception) {
                Timber.e(e, "unexpected exception occurred on authentication: ${e.safeMessage}")
            }
        }
    }

    /**
     * Clears the authJob reference, then records the connection and broadcasts the result before
     * branching. A result that is neither a success nor carries an exception changes no status.
     */
    internal suspend fun onAuthenticated(response: Authenticator.AuthenticationResponse) {
        Timber.i("authenticated %s", response.connection)
        cancelAuthentication()
        val localId = makeConnectionConnectedUseCase(response).localId
        ipJob = lifecycleScope.launch {
            fillIpToConnectionUseCase(localId, response.connection)
        }
        sendAuthenticatedBroadcast(this, response.connection, response.result)
        if (response.result.isSuccess) {
            onAuthenticationSucceeded(response)
        } else if (response.result.exception != null) {
            onAuthenticationFailed(response)
        }
    }

    /**
     * Reports the network as working so the system re‑evaluates it after the portal is passed, and
     * starts maintenance only for Wifi that needsAuthentication.
     */
    private suspend fun onAuthenticationSucceeded(response: Authenticator.AuthenticationResponse) {
        val connection = response.connection
        val wifi = response.request.wifi
        addWifiHistoryUseCase(connection.network.ssid, wifi)
        Timber.i("authentication succeeded %s, category=%s", response.connection, response.result.category)

        requestWifiReevaluation(connection)
        if (wifi.needsAuthentication) {
            maintainer.start(connection)
        }
        // The lookup completes before continuing.
        val isFirstTime = recordSuccessAndCheckFirstTime(this@CaptiveService, wifi)
        // Example: the first recorded success on a Wifi with a non‑empty termsUrl gives true; any
        // later success, or an empty termsUrl, gives false.
        val isAgreementRequired = isFirstTime && !wifi.termsUrl.isNullOrEmpty()
        val traffic = AnalysisUtil.getCurrentTrafficStats().wifiBytes
        store.update(CaptiveStatus.AuthenticationSucceeded(response, isAgreementRequired, traffic))
        // For reauthentication (isJustJoined false) the flow stops after syncing, skipping the
        // one‑time notification, promotion, event tracking and analysis.
        if (!response.request.isJustJoined) {
            // ignores promotion when it is an application-internal re-authentication
            SyncManager.syncAll(this, false)
            return
        }
        // Runs only for fresh joins, in this order: one‑time notification, promotion receipt,
        // event tracking, background analysis registration, then sync.
        handleWi2AuthenticationSuccess(response)
        receivePromotionUseCase(response.promotion)
        FirebaseEventHelper.track(FirebaseEvent.AuthSucceed(connection.network.ssid, connection.network.bssid))
        lifecycleScope.launch {
            AnalysisHelper(this@CaptiveService).registerAnalysis()
        }
        SyncManager.syncAll(this, false)
    }

    /**
     * Publishes AuthenticationFailed with the mapped reason; the connection stays up unless the
     * rule below applies.
     */
    private fun onAuthenticationFailed(response: Authenticator.AuthenticationResponse) {
        val result = response.result
        val exception = result.exception
        Timber.i(
            "authentication failed %s, category=%s, message=%s, exception=%s",
            response.connection,
            result.category,
            result.message,
            exception?.safeMessage
        )
        val reason = AuthenticationFailedReason.from(exception)
        store.update(CaptiveStatus.AuthenticationFailed(reason, response))

        // Disconnects immediately just after joining.
        if (response.request.isJustJoined && reason is AuthenticationFailedReason.DisconnectionRequired) {
            suggestionManager.disconnect()
        }
    }

    /**
     * May be called off the handler; both outcomes are dispatched onto handlerContext.
     */
    fun onMaintenanceFinished(connection: WifiConnection, result: Boolean) {
        lifecycleScope.launch(handlerContext) {
            if (result) {
                onMaintained(connection)
            } else {
                onMaintenanceFailed(connection)
            }
        }
    }

    internal fun onMaintained(connection: WifiConnection) {
        Timber.i("maintained %s", connection)
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_MAINTAINED)
                .setPackage(packageName)
                .putExtra(EXTRA_CONNECTION, connection)
                .putExtra(EXTRA_MAINTENANCE_RESULT, true)
        )
    }

    /**
     * After stopping the maintainer and broadcasting false, authenticatable networks are
     * re‑authenticated with isJustJoined false. A later failure there therefore never forces a
     * disconnect.
     */
    internal fun onMaintenanceFailed(connection: WifiConnection) {
        Timber.i("maintenance failed %s", connection)
        maintainer.stop()
        localBroadcastManager.sendBroadcast(
            Intent(ACTION_MAINTAINED)
                .setPackage(packageName)
                .putExtra(EXTRA_CONNECTION, connection)
                .putExtra(EXTRA_MAINTENANCE_RESULT, false)
        )
        Wifi.findAuthenticatableBySsid(connection.network.ssid)?.let {
            onAuthenticating(it, connection, false)
        }
    }

    /**
     * Cancels authentication, IP and location work and stops the maintainer before recording the
     * disconnect. The signal monitor stops and Disconnected is stored last.
     */
    override suspend fun onDisconnected(connection: WifiConnection) {
        super.onDisconnected(connection)
        cancelAuthentication()
        ipJob?.cancel()
        ipJob = null
        locationJob?.cancel()
        locationJob = null
        maintainer.stop()
        disconnectConnectionUseCase(connection)
        signalMonitor.stop()
        store.update(CaptiveStatus.Disconnected(connection))
    }

    /**
     * Registers analysis, then passes a null connection, as saveInitialConnection does when no
     * connection exists.
     */
    override fun onShutdown() {
        lifecycleScope.launch {
            AnalysisHelper(this@CaptiveService).registerAnalysis()
            disconnectConnectionUseCase(null)
        }
    }

    /**
     * Storing Disconnecting first lets the UI show the reason until onDisconnected replaces it;
     * with no current connection nothing happens.
     */
    override fun onActionDisconnect() {
        connection?.let {
            store.update(CaptiveStatus.Disconnecting(DisconnectingReason.MANUAL, it))
            suggestionManager.disconnect()
        }
    }

    /**
     * The maintainer stops immediately, even if the SSID later turns out not to be authenticatable
     * and no reauthentication follows.
     */
    override fun onActionReauthenticate() {
        val connection = connection ?: return
        maintainer.stop()
        lifecycleScope.launch(handlerContext) {
            Wifi.findAuthenticatableBySsid(connection.network.ssid)?.let {
                onAuthenticating(it, connection, false)
            }
        }
    }

    override fun onActionMaintain(connection: WifiConnection) {
        lifecycleScope.launch(handlerContext) {
            maintainer.start(connection)
        }
    }

    /**
     * Same flow as the manual disconnect action, but with TOO_WEAK as the reason.
     */
    override fun onSignalWeakened(wifiNetwork: WifiNetwork) {
        connection?.let {
            store.update(CaptiveStatus.Disconnecting(DisconnectingReason.TOO_WEAK, it))
            suggestionManager.disconnect()
        }
    }

    /**
     * A null connection goes to the disconnect use case, a CONNECTED one is marked connected and
     * synced, and any other state is recorded as connecting.
     */
    private suspend fun saveInitialConnection(connection: WifiConnection?) {
        if (connection == null) {
            disconnectConnectionUseCase(null)
        } else {
            if (connection.state == WifiConnectionState.CONNECTED) {
                makeConnectionConnectedUseCase(connection)
                SyncManager.syncConnections(this)
            } else {
                createConnectingConnectionUseCase(connection)
            }
        }
    }

    private fun requestWifiReevaluation(connection: WifiConnection) {
        // Skipped when the network model carries no platform Network handle.
        connection.network.network?.let {
            connectivityManager.reportNetworkConnectivity(it, true)
        }
    }

    private fun cancelAuthentication() {
        Timber.d("cancel authentication")
        // A no‑op when no job is running; otherwise the job is cancelled and the reference cleared
        // so it is not cancelled twice.
        authJob?.run {
            cancel()
            authJob = null
        }
    }

    private fun handleWi2AuthenticationSuccess(response: Authenticator.AuthenticationResponse) {
        // Shown at most once: the preference is set to true right after notifying, so later
        // successes skip it.
        if (response.wifi.isWi2() && !Prefs.isWi2NotificationShown.get(false)) {
            notificationManager.notify(CaptiveNotificationType.Wi2Success.toParam())
            Prefs.isWi2NotificationShown.put(true)
        }
    }

    companion object {

        /**
         * The package name prefixes all actions. For example, ACTION_AUTHENTICATED becomes
         * "jp.lorvizo.townwifi.service.captive.AUTHENTICATED".
         */
        private val PREFIX = requireNotNull(CaptiveService::class.java.`package`).name

        /**
         * Authentication results go out as local broadcasts with EXTRA_CONNECTION and
         * EXTRA_AUTHENTICATION_RESULT.
         */
        val ACTION_AUTHENTICATED = "$PREFIX.AUTHENTICATED"

        val ACTION_IGNORED = "$PREFIX.IGNORED"

        val ACTION_AUTHENTICATING = "$PREFIX.AUTHENTICATING"

        /**
         * Maintenance outcomes go out with EXTRA_CONNECTION and a Boolean
         * EXTRA_MAINTENANCE_RESULT.
         */
        val ACTION_MAINTAINED = "$PREFIX.MAINTAINED"

        val ACTION_DISCONNECT = "$PREFIX.DISCONNECT"

        val ACTION_REAUTHENTICATE = "$PREFIX.REAUTHENTICATE"

        val ACTION_STOP_AUTH_ASSIST_ANNOUNCEMENT = "$PREFIX.STOP_AUTH_ASSIST_ANNOUNCEMENT"

        val ACTION_MAINTAIN = "$PREFIX.MAINTAIN"

        const val EXTRA_AUTHENTICATION_RESULT = "authenticationResult"

        const val EXTRA_MAINTENANCE_RESULT = "maintenanceResult"

        const val EXTRA_CONNECTION = "connection"

        private const val EXTRA_PENDING_INTENT_SOURCE = "pendingIntentSource"

        /**
         * Marks manual starts; onStartCommand compares the intent action against it.
         */
        private val ACTION_START = "$PREFIX.start"

        internal val ACTION_TRY_STARTING = "$PREFIX.tryStarting"

        const val SSID_WI2 = "Wi2"

        /**
         * Kept in the companion so the value is shared across the process and readable without
         * binding; onDestroy resets it through onForegroundServiceStop.
         */
        private val _isForegroundStartedFlow = MutableStateFlow(false)

        val isForegroundStartedFlow: StateFlow<Boolean> = _isForegroundStartedFlow.asStateFlow()

        /**
         * The public entry points all pass through the permission gate; requestInteraction alone
         * skips queuing retries when the permission is missing.
         */
        fun start(context: Context) {
            requestForegroundPermissions(context, onGranted = StartAction(context))
        }

        fun tryStarting(context: Context) {
            requestForegroundPermissions(context, onGranted = TryStartingAction(context))
        }

        fun requestInteraction(context: Context) {
            requestForegroundPermissions(context, isUserInteractionReserved = false, onGranted = RequestInteractionAction(context))
        }

        /**
         * The ACTION_START action makes onStartCommand treat this intent as manual. The optional
         * source is tracked when the service receives it.
         */
        fun createInteractiveIntent(context: Context, pendingIntentSource: PendingIntentSource? = null): Intent =
            Intent(context, CaptiveService::class.java)
                .setAction(ACTION_START)
                .putExtra(EXTRA_PENDING_INTENT_SOURCE, pendingIntentSource)

        /**
         * With the permission missing, the notification is posted each time and retries are queued
         * only when isUserInteractionReserved is true.
         */
        private fun requestForegroundPermissions(
            context: Context,
            isUserInteractionReserved: Boolean = true,
            onGranted: () -> Unit
        ) {
            if (areForegroundPermissionsGranted(context)) {
                onGranted()
            } else {
                NotificationManager(context)
                    .notify(CaptiveNotificationType.ServicePermissionsNotGranted.toParam())
                if (isUserInteractionReserved) {
                    RequestUserInteractionWorker.enqueueRetriesWithDelay(context)
                }
            }
        }

        /**
         * Below Android 14 this is always true without a check; from Android 14 a rough location
         * grant is enough.
         */
        private fun areForegroundPermissionsGranted(context: Context): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                LocationPermission.checkRoughly(context).isGranted
        }

        /**
         * The version check runs first, so on releases before Android 12 the type test is never
         * evaluated.
         */
        internal fun Exception.isForegroundServiceNotAllowed() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
            this is ForegroundServiceStartNotAllowedException

        /**
         * From Android 14 a SecurityException at start is treated as needing user interaction,
         * like a background start refusal.
         */
        private fun Exception.isUserInteractionRequired() = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) &&
            this is SecurityException

        private fun sendAuthenticatedBroadcast(
            context: Context,
            connection: WifiConnection,
            result: AuthenticationResult
        ) {
            // Sent as a package‑scoped local broadcast, so only receivers registered in this
            // process with LocalBroadcastManager see it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent(ACTION_AUTHENTICATED)
                    .setPackage(context.packageName)
                    .putExtra(EXTRA_CONNECTION, connection)
                    .putExtra(EXTRA_AUTHENTICATION_RESULT, result)
            )
        }
    }
}
