/*
 * Runs the foreground service that follows the Wi-Fi connection lifecycle, authenticates to
 * captive portals and records the results. WifiService lifecycle callbacks (onConnecting,
 * onAssociated, onConnected, onDisconnected and others) each post a CaptiveStatus to a
 * CaptiveStore. The store runs on its own HandlerThread and passes each change to the status
 * notifier and the logger. An authentication runs as an Rx Single on a dedicated handler thread,
 * and its result is used only if the same connection is still current. It then moves through
 * onAuthenticated into the success or failure handlers, which update Realm records, notifications,
 * the VPN assistant and sync. Later IP lookups, maintenance and manual actions all act on the
 * connection returned by getConnection().
 */
package jp.lorvizo.townwifi.captive

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.wifi.WifiInfo
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.realm.Realm

import java.io.IOException

import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.captive.Credentials
import jp.lorvizo.captive.exceptions.CredentialsRequiredException
import jp.lorvizo.captive.exceptions.NetworkException
import jp.lorvizo.captive.exceptions.SmsCodeIncorrectException
import jp.lorvizo.captive.exceptions.SmsCodeRequestedException
import jp.lorvizo.captive.exceptions.TimeoutException
import jp.lorvizo.captive.exceptions.TooSlowException
import jp.lorvizo.captive.exceptions.WifiCodeIncorrectException
import jp.lorvizo.captive.exceptions.WifiCodeRequestedException
import jp.lorvizo.townwifi.Settings
import jp.lorvizo.townwifi.extensions.executeTransactionAndClose
import jp.lorvizo.townwifi.extensions.connectivityManager
import jp.lorvizo.townwifi.extensions.wifiManager
import jp.lorvizo.townwifi.extensions.normalizedSsid
import jp.lorvizo.townwifi.extensions.safeConfiguredNetworks
import jp.lorvizo.townwifi.extensions.orFalse
import jp.lorvizo.townwifi.extensions.tryToScan
import jp.lorvizo.townwifi.extensions.subscribeOnIOThread
import jp.lorvizo.townwifi.manager.AppLogger
import jp.lorvizo.townwifi.manager.NotificationManager
import jp.lorvizo.townwifi.manager.RealmHelper
import jp.lorvizo.townwifi.manager.SyncManager
import jp.lorvizo.townwifi.model.BssidBlacklist
import jp.lorvizo.townwifi.model.Campaign
import jp.lorvizo.townwifi.model.Connection
import jp.lorvizo.townwifi.model.UserActiveDay
import jp.lorvizo.townwifi.model.Wifi
import jp.lorvizo.townwifi.model.WifiControl
import jp.lorvizo.townwifi.model.WifiLimit
import jp.lorvizo.townwifi.model.connections
import jp.lorvizo.townwifi.model.localId
import jp.lorvizo.townwifi.model.routerIpIsNull
import jp.lorvizo.townwifi.model.userActiveDay
import jp.lorvizo.townwifi.model.exists
import jp.lorvizo.townwifi.model.of
import jp.lorvizo.townwifi.receiver.CaptiveNotificationActionReceiver
import jp.lorvizo.townwifi.receiver.ConnectivityChangeReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister
import jp.lorvizo.townwifi.service.CaptiveReceiverService
import jp.lorvizo.townwifi.util.AnalysisUtil
import jp.lorvizo.townwifi.util.AppsFlyerHelper
import jp.lorvizo.townwifi.util.Bootstrapper
import jp.lorvizo.townwifi.util.FirebaseHelper
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.view.NetworkOverlay
import jp.lorvizo.townwifi.vpn.VpnAssistant
import jp.lorvizo.townwifi.wifi.Request
import jp.lorvizo.townwifi.wifi.State
import jp.lorvizo.townwifi.wifi.WifiConnection
import jp.lorvizo.townwifi.wifi.WifiService

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response

import org.json.JSONObject

import timber.log.Timber

class CaptiveService : WifiService(),
        CaptiveNotificationActionReceiver.CaptiveNotificationActionListener,
        SignalMonitor.Listener {

    companion object {
        internal val TAG = CaptiveService::class.java.simpleName

        /**
         * Action names are built from the package name so they stay unique to this app's local
         * broadcasts.
         */
        private val PREFIX = CaptiveService::class.java.`package`!!.name

        val ACTION_IGNORED = "$PREFIX.IGNORED"
        val ACTION_AUTHENTICATING = "$PREFIX.AUTHENTICATING"
        val ACTION_AUTHENTICATED = "$PREFIX.AUTHENTICATED"
        val ACTION_MAINTAINED = "$PREFIX.MAINTAINED"
        val ACTION_DISCONNECT = "$PREFIX.DISCONNECT"
        val ACTION_REAUTHENTICATE = "$PREFIX.REAUTHENTICATE"
        val ACTION_STOP_AUTH_ASSIST_ANNOUNCEMENT = "$PREFIX.STOP_AUTH_ASSIST_ANNOUNCEMENT"
        const val EXTRA_AUTHENTICATION_RESULT = "authenticationResult"
        const val EXTRA_MAINTENANCE_RESULT = "maintenanceResult"

        /**
         * On API 26 and above the service must be started with startForegroundService, which
         * obliges it to call startForeground soon after; onStartCommand does this through start().
         */
        fun start(context: Context) {
            val intent = Intent(context, CaptiveService::class.java)
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    /**
     * Set when an authentication completes or when an already connected network is found at
     * initialization. It is cleared on every disconnect.
     */
    var captiveManager : CaptiveManager? = null
        private set

    /**
     * Holds the in-flight authentication or campaign request, so cancelAuthentication can abort it
     * before a new one starts.
     */
    private var disposable: Disposable? = null
    /**
     * Holds the router IP lookup started after a connection is recorded. It is disposed on
     * disconnect so a late reply is not written to a stale record.
     */
    private var ipDisposable: Disposable? = null
    /**
     * Created in onCreate on its own HandlerThread. subscribeOnAuthHandlerThread moves
     * authentication work onto this handler's looper.
     */
    private var authHandler: Handler? = null

    private val scanner by lazy { Scanner(this) }
    private val authenticator by lazy { Authenticator(this) }
    private val maintainer by lazy { Maintainer(this) }
    private val signalMonitor by lazy { SignalMonitor(this, this) }
    private val permissionMonitor by lazy { PermissionMonitor(this) }
    private val networkOverlay by lazy<NetworkOverlay?> { null }
    private val notificationManager by lazy { NotificationManager(this) }

    // receivers
    private val connectivityChangeReceiver by lazy { ConnectivityChangeReceiver() }
    private val notificationActionReceiver by lazy {
        CaptiveNotificationActionReceiver(this)
    }
    private val receivers by lazy {
        arrayOf(
                connectivityChangeReceiver,
                notificationActionReceiver
        )
    }
    /**
     * The store's looper comes from this thread, so storeThread.start() must run before store is
     * first touched. If it has not started, looper is null and creating the Handler fails.
     */
    private val storeThread by lazy { HandlerThread(CaptiveStore::class.java.simpleName) }
    private val store by lazy {
        CaptiveStore(storeThread.looper)
    }
    private val statusNotifierThread by lazy {
        HandlerThread(CaptiveStatusNotifier::class.java.simpleName)
    }
    private val statusNotifier by lazy {
        CaptiveStatusNotifier(notificationManager, statusNotifierThread.looper)
    }
    /**
     * Created eagerly, unlike the other helpers, because it holds no thread or context.
     */
    private val statusLogger = StatusLogger()
    val vpnAssistant by lazy { VpnAssistant(this) }

    /**
     * Calls start() on every start command, so the foreground notification is posted before the
     * base class handles the intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        start()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        Bootstrapper.waitMinimal()

        // The authentication handler thread is started first so subscribeOnAuthHandlerThread has a
        // looper by the time any connection callback arrives.
        val thread = HandlerThread(CaptiveService::class.java.simpleName)
        thread.start()
        authHandler = Handler(thread.looper)

        vpnAssistant.register()
        scanner.start()
        receivers.forEach { register(it) }
        // Both handler threads are started before store.subscribe and statusNotifier are first
        // accessed, because their lazy initializers read the threads' loopers.
        storeThread.start()
        statusNotifierThread.start()
        networkOverlay?.start()
        store.subscribe(statusNotifier)
        store.subscribe(statusLogger)
        permissionMonitor.start()
        super.onCreate()
    }

    override fun onDestroy() {
        receivers.forEach { unregister(it) }
        networkOverlay?.stop()
        scanner.stop()
        vpnAssistant.unregister()
        // Quitting the loopers stops all three handler threads; messages still queued there are
        // dropped.
        authHandler?.looper?.quit()
        storeThread.quit()
        statusNotifierThread.quit()
        permissionMonitor.stop()
        super.onDestroy()
    }

    /**
     * Internal states
     */

    sealed class CaptiveStatus {
        /**
         * Each state is posted to the CaptiveStore. Equal consecutive states cause no
         * notification, because data classes compare by value.
         */
        object Uninitialized : CaptiveStatus()
        object Enabled : CaptiveStatus()
        data class Disabled(val reason: DisabledReason) : CaptiveStatus()
        data class Disconnecting(val reason: DisconnectingReason, val connection: WifiConnection) : CaptiveStatus()
        data class Disconnected(val connection: WifiConnection) : CaptiveStatus()
        data class Requested(val request: Request) : CaptiveStatus()
        data class Connecting(val connection: WifiConnection) : CaptiveStatus()
        data class Associated(val connection: WifiConnection) : CaptiveStatus()
        data class Connected(val wifi: Wifi?, val connection: WifiConnection) : CaptiveStatus()
        data class Authenticating(val wifi: Wifi, val connection: WifiConnection) : CaptiveStatus()
        data class AuthenticationSucceeded(
                val type: AuthenticationSucceededType,
                val response: Authenticator.AuthenticationResponse,
                val initialSavingTraffic: Long
        ) : CaptiveStatus()
        data class AuthenticationFailed(
                val reason: AuthenticationFailedReason,
                val response: Authenticator.AuthenticationResponse
        ) : CaptiveStatus()

        /**
         * Singleton states print just their class name. Data-class states still generate their own
         * field-listing toString, because this override is not final.
         */
        override fun toString() = javaClass.simpleName
    }

    enum class DisconnectingReason {
        MANUAL,
        TOO_WEAK,
    }

    sealed class AuthenticationSucceededType {
        object InFirstTime : AuthenticationSucceededType()
        object General : AuthenticationSucceededType()
        companion object {
            /**
             * InFirstTime is chosen only when the Wi-Fi has a non-empty terms URL and this is its
             * first success. For example, an empty termsUrl gives General even on a first visit.
             */
            fun from(response: Authenticator.AuthenticationResponse, isFirstTime: Boolean): AuthenticationSucceededType {
                if (!response.wifi.termsUrl.isNullOrEmpty() && isFirstTime) {
                    return AuthenticationSucceededType.InFirstTime
                }

                return AuthenticationSucceededType.General
            }
        }
    }

    sealed class AuthenticationFailedReason {
        /**
         * A marker for failure reasons after which onAuthenticationFailed disconnects on a fresh
         * join. Only General and TooSlow carry it.
         */
        interface DisconnectionRequired

        object ExtraInputPhoneNumber : AuthenticationFailedReason()
        class ExtraInputSmsCode(
                val hasAlreadySentSms: Boolean
        ) : AuthenticationFailedReason()
        object ExtraInputWifiCode : AuthenticationFailedReason()
        object ExtraInputName : AuthenticationFailedReason()
        object ExtraInputPassportNumber : AuthenticationFailedReason()
        object LimitTimeExceeded : AuthenticationFailedReason()
        object General : AuthenticationFailedReason(), DisconnectionRequired
        class TooSlow(
                val minimumBps: Double,
                val bps: Double
        ) : AuthenticationFailedReason(), DisconnectionRequired {
        }

        companion object {
            /**
             * Order matters: the first entry whose name is in the required set wins. If PHONE and
             * SMS_CODE are both required, the result is ExtraInputPhoneNumber. FIRST_NAME and
             * LAST_NAME both map to ExtraInputName.
             */
            private val CREDENTIAL_TO_REASONS = arrayOf(
                    Credentials.Name.PHONE to AuthenticationFailedReason.ExtraInputPhoneNumber,
                    Credentials.Name.SMS_CODE to AuthenticationFailedReason.ExtraInputSmsCode(false),
                    Credentials.Name.WIFI_CODE to AuthenticationFailedReason.ExtraInputWifiCode,
                    Credentials.Name.FIRST_NAME to AuthenticationFailedReason.ExtraInputName,
                    Credentials.Name.LAST_NAME to AuthenticationFailedReason.ExtraInputName,
                    Credentials.Name.PASSPORT_NUMBER to AuthenticationFailedReason.ExtraInputPassportNumber
            )

            /**
             * Falls back to General when none of the required credentials appear in the table,
             * including when the set is empty.
             */
            private fun getReasonForCredentialOrGeneral(exception: CredentialsRequiredException)
                    : AuthenticationFailedReason {
                val mayBeMatchedPair = CREDENTIAL_TO_REASONS.firstOrNull {
                    exception.requiredCredentials.contains(it.first)
                }

                if (mayBeMatchedPair != null) {
                    return mayBeMatchedPair.second
                }

                return AuthenticationFailedReason.General
            }

            /**
             * Maps an authentication exception to the reason shown to the user. A null or unknown
             * exception gives General. SMS-code exceptions give ExtraInputSmsCode(true), whereas a
             * merely required SMS code gives ExtraInputSmsCode(false).
             */
            fun from(
                    behavior: Authenticator.Behavior,
                    exception: Exception?
            ): AuthenticationFailedReason {

                return when (exception) {
                    is CredentialsRequiredException -> getReasonForCredentialOrGeneral(exception)
                    is SmsCodeRequestedException, is SmsCodeIncorrectException ->
                        AuthenticationFailedReason.ExtraInputSmsCode(true)
                    is WifiCodeRequestedException, is WifiCodeIncorrectException ->
                        AuthenticationFailedReason.ExtraInputWifiCode
                    is TooSlowException ->
                        AuthenticationFailedReason.TooSlow(exception.minimumBps, exception.bps)
                    is Authenticator.AuthenticationSkippedException -> {
                        // A skip counts as LimitTimeExceeded only when the Skip behavior was
                        // caused by the limit. A skip caused only by the BSSID blacklist, such as
                        // Skip(true, false), gives General.
                        if (behavior is Authenticator.Behavior.Skip && behavior.limitExceeded) {
                            AuthenticationFailedReason.LimitTimeExceeded
                        } else {
                            AuthenticationFailedReason.General
                        }
                    }
                    is TimeoutException, is NetworkException -> AuthenticationFailedReason.General
                    else -> AuthenticationFailedReason.General
                }
            }

        }

    }

    /**
     * Captive store
     */

    class CaptiveStore(looper: Looper) : Handler(looper) {

        /**
         * The only message code sent by update; handleMessage ignores msg.what and applies any
         * CaptiveStatus payload.
         */
        companion object {
            private const val UPDATE = 1
        }

        /**
         * Written only on the store's looper thread, so updates are applied one at a time in the
         * order they were posted.
         */
        var status: CaptiveStatus = CaptiveStatus.Uninitialized
            private set

        private val listeners = arrayListOf<CaptiveStatusListener>()

        /**
         * Posts instead of applying directly, so callers on any thread never run listeners
         * themselves. Listeners always run on the store thread.
         */
        fun update(status: CaptiveStatus) {
            sendMessage(obtainMessage(UPDATE, status))
        }

        override fun handleMessage(msg: Message) {
            (msg.obj as? CaptiveStatus)?.let(::handleUpdate)
        }

        /**
         * Notifies every listener with the new and previous state only when they differ. For
         * example, posting Enabled twice notifies once.
         */
        private fun handleUpdate(status: CaptiveStatus) {
            val previous = this.status
            this.status = status
            if (status != previous) {
                listeners.forEach {
                    it.onStatusChanged(status, previous)
                }
            }
        }

        fun subscribe(listener: CaptiveStatusListener) {
            listeners.add(listener)
        }

    }

    /**
     * Logs each transition to both Timber and AppLogger, as previous class name -> current state.
     */
    class StatusLogger : CaptiveStatusListener {
        override fun onStatusChanged(current: CaptiveStatus, previous: CaptiveStatus) {
            Timber.d("${previous.javaClass.simpleName} -> $current")

            AppLogger.i("CaptiveStatus") {
                "${previous.javaClass.simpleName} -> $current"
            }
        }

    }

    /**
     * WifiService internal events
     */

    override fun onInitialized(isEnabled: Boolean, connection: WifiConnection?) {
        // Records the connection found at startup before any status is posted.
        super.onInitialized(isEnabled, connection)

        saveInitialConnection(connection)

        if (connection?.state == State.CONNECTED) {
            val wifi = Wifi.findAuthenticatableBySsid(connection.network.ssid)
            store.update(CaptiveStatus.Connected(wifi, connection))

            // For an already connected network that needs authentication, a captive manager is
            // rebuilt and maintenance started without running a new authentication; isJustJoined
            // is false.
            if (wifi != null && wifi.needsAuthentication) {
                signalMonitor.start(connection.network.info)
                captiveManager = authenticator.createCaptiveManager(
                        Authenticator.Request(
                                connection,
                                wifi,
                                false // false, not just joined because initialized.
                        )
                )

                maintainer.start(connection, true)
            }
        } else {
            // Any state other than CONNECTED, including a null connection, is reported as plain
            // Enabled.
            store.update(CaptiveStatus.Enabled)
        }
    }

    override fun onEnabled() {
        super.onEnabled()

        WifiControl.cleanupAutoConnection(this)

        val wifiManager = this.wifiManager
        scanner.adjustWifiConfigurations()
        wifiManager.tryToScan()

        // Runs on the store thread, so the Disabled check and the switch to Enabled happen with no
        // other update in between. It calls handleMessage directly instead of posting another
        // message. If the state is not Disabled, nothing changes.
        store.post {
            if (store.status is CaptiveStatus.Disabled) {
                store.handleMessage(store.obtainMessage(0, CaptiveStatus.Enabled))
            }
        }
    }

    override fun onDisabled(reason: DisabledReason) {
        super.onDisabled(reason)

        // don't cancel authentication
        store.update(CaptiveStatus.Disabled(reason))
    }

    override fun onRequested(request: Request) {
        super.onRequested(request)
        store.update(CaptiveStatus.Requested(request))
    }

    override fun onRequestFailed(request: Request, reason: Request.FailureReason) {
        super.onRequestFailed(request, reason)

        val wifiManager = this.wifiManager
        wifiManager.disconnect()
    }

    override fun onConnecting(connection: WifiConnection) {
        super.onConnecting(connection)

        // A new connection attempt aborts any authentication still running for the previous
        // network.
        cancelAuthentication()
        Connection.newConnection(connection)
        store.update(CaptiveStatus.Connecting(connection))
    }

    override fun onAssociated(connection: WifiConnection) {
        super.onAssociated(connection)

        val ssid = connection.network.ssid
        val wifi = Wifi.findAuthenticatableBySsid(ssid)
        // The auth assist is started at association only for SSIDs known to need authentication;
        // the Wi-Fi is looked up again when connected.
        if (wifi?.needsAuthentication == true) {
            vpnAssistant.startAuthAssist()
        }

        Connection.makeAssociated(connection)
        trackActiveDayIfMatchedToTarget(UserActiveDay.Type.ALL)

        store.update(CaptiveStatus.Associated(connection))
    }

    override fun onConnected(connection: WifiConnection) {
        super.onConnected(connection)

        val ssid = connection.network.ssid

        WifiControl.enableAutoConnectionIfNeeded(ssid)

        // findBySsid is used here, whereas the other callbacks use findAuthenticatableBySsid.
        // Authentication runs only when a Wi-Fi entry exists and auto authentication is on.
        val wifi = Wifi.findBySsid(ssid)
        val autoAuthentication = WifiControl.isAutoAuthentication(ssid)
        store.update(CaptiveStatus.Connected(wifi, connection))

        if (wifi != null && autoAuthentication) {
            signalMonitor.start(connection.network.info)
            startAuthentication(wifi, connection)
        } else {
            // Without authentication the connection is recorded as connected at once and its
            // router IP looked up.
            val localId = Connection.makeConnected(connection)
            ipDisposable = queryAndSetIp(localId, connection)

            localBroadcastManager.sendBroadcast(
                    Intent(ACTION_IGNORED).putExtra("connection", connection))

            // Sync choice: with auto authentication off, sync always. With it on but no known
            // Wi-Fi, carrier networks request a campaign (which syncs after a reply), secured
            // networks sync, and open non-carrier networks do nothing.
            if (!autoAuthentication) {
                SyncManager.syncAll(this, false)
            } else {
                if (connection.network.isCarrier) {
                    onCampaignRequested(connection)
                } else if (!connection.network.isOpen) {
                    SyncManager.syncAll(this, false)
                }
            }
        }
    }

    override fun onDisconnected(connection: WifiConnection) {
        super.onDisconnected(connection)

        // The teardown order is: abort authentication and IP lookup, forget the manager, stop
        // maintenance, VPN and signal monitoring, then publish Disconnected last.
        cancelAuthentication()
        ipDisposable?.dispose()
        ipDisposable = null

        scanner.setLastNetwork(connection.network.networkId)
        captiveManager = null
        maintainer.stop()
        Connection.makeDisconnected()
        vpnAssistant.stop()
        signalMonitor.stop()

        store.update(CaptiveStatus.Disconnected(connection))
    }

    /**
     * Captive internal events
     */

    private fun onCampaignRequested(connection: WifiConnection) {
        AppLogger.i(CaptiveService.TAG) {
            "campaign requested"
        }

        // Shares the authentication disposable, so a campaign request and an authentication never
        // run at the same time.
        cancelAuthentication()
        disposable = authenticator.requestCampaign(connection)
                .subscribeOnAuthHandlerThread()
                .observeOnHandlerThread()
                .subscribe({
                    // Replies for a connection that is no longer current are dropped. Errors are
                    // only logged and leave the state unchanged.
                    if (connection == getConnection()) {
                        onCampaignReceived(it)
                    }
                }, {
                    Timber.e(it)
                })
    }

    private fun onCampaignReceived(response: Authenticator.CampaignResponse) {
        AppLogger.i(CaptiveService.TAG) {
            "campaign received: ${response.result}"
        }

        Connection.updateConnected(response)

        response.result.campaign?.let {
            notificationManager.notifyAsCampaign(
                    Campaign(it, response.connection.network.ssid),
                    response.connection.network.ssid)
        }

        SyncManager.syncAll(this, false)
    }

    /**
     * Works out whether to run or skip before anything is cancelled, so the blacklist and limit
     * records are updated even when authentication is skipped.
     */
    fun onAuthenticating(wifi: Wifi, connection: WifiConnection, isJustJoined: Boolean = true) {
        val behavior = determineAuthenticationBehavior(wifi, connection)
        AppLogger.i(CaptiveService.TAG) {
            "authenticating: behavior=$behavior, connection=$connection"
        }

        cancelAuthentication()

        localBroadcastManager.sendBroadcast(
                Intent(ACTION_AUTHENTICATING).putExtra("connection", connection)
        )

        val request = Authenticator.Request(connection, wifi, isJustJoined)

        // The request runs on the authentication thread and its result is delivered on the service
        // handler thread. A result arriving after the connection changed is ignored, and errors
        // are only logged without a status change.
        disposable = authenticator.authenticate(request, behavior)
                .subscribeOnAuthHandlerThread()
                .observeOnHandlerThread()
                .subscribe({
                    if (connection == getConnection()) {
                        onAuthenticated(it)
                    } else {
                        Timber.i("authentication finished but already disconnected")
                    }
                }, {
                    Timber.e(it)
                })

        notifyAuthAssistAnnouncementIfRecommended()
    }

    private fun onAuthenticated(response: Authenticator.AuthenticationResponse) {
        AppLogger.i(TAG) {
            "authenticated: ${response.result}"
        }

        // Disposes the finished subscription so cancelAuthentication has nothing stale to act on
        // later.
        cancelAuthentication()

        AppLogger.i(TAG) {
            "switchover? ${vpnAssistant.canSwitchover()}"
        }
        // If the VPN assistant can switch over, the auth assist moves to the authenticated
        // network. Otherwise the VPN is stopped.
        if (vpnAssistant.canSwitchover()) {
            vpnAssistant.switchoverAuthAssist(response.connection.network)
        } else {
            vpnAssistant.stop()
        }

        val localId = Connection.makeConnected(response)
        ipDisposable = queryAndSetIp(localId, response.request.connection)

        captiveManager = response.captive
        CaptiveReceiverService.setTempCaptive(response.captive)

        localBroadcastManager.sendBroadcast(
                Intent(ACTION_AUTHENTICATED)
                        .putExtra("connection", response.connection)
                        .putExtra(EXTRA_AUTHENTICATION_RESULT, response.result)
        )

        // A result that is neither a success nor carries an exception is only broadcast, with no
        // state change.
        if (response.result.isSuccess) {
            onAuthenticationSucceeded(response)
        } else if (response.result.exception != null) {
            onAuthenticationFailed(response)
        }
    }

    private fun onAuthenticationSucceeded(response: Authenticator.AuthenticationResponse) {
        val connection = response.connection
        val wifi = response.request.wifi

        addHistory(connection.network.ssid, wifi)
        handleFamimaAuthenticationSuccess(response)

        AppLogger.i(TAG) {
            "authentication succeeded: ${response.result}"
        }

        requestWifiReevaluation(connection)
        vpnAssistant.startEncryption()

        if (wifi.needsAuthentication) {
            maintainer.start(connection)
        }

        // Read before Prefs.wifiHistory.add below, so the first success for this Wi-Fi id yields
        // isFirstTime true.
        val isFirstTime = !Prefs.wifiHistory.contains(wifi.id)
        val savingTraffic = AnalysisUtil.getCurrentTrafficStats().wifiBytes

        store.update(
                CaptiveStatus.AuthenticationSucceeded(
                        AuthenticationSucceededType.from(response, isFirstTime),
                        response,
                        savingTraffic
                )
        )

        // Campaign notices, active-day and install tracking, and the history entry happen only on
        // a fresh join, not on re-authentication after maintenance failure or at initialization.
        if (response.request.isJustJoined) {
            response.result.campaign?.let {
                notificationManager.notifyAsCampaign(
                        Campaign(it, connection.network.ssid, wifi.id),
                        wifi.name ?: connection.network.ssid)
            }

            trackActiveDayIfMatchedToTarget(UserActiveDay.Type.PUBLIC)
            AppsFlyerHelper.track(this, AppsFlyerHelper.TrackEvent.AuthSucceed)
            FirebaseHelper.track(FirebaseHelper.TrackEvent.AuthSucceed)
            Prefs.wifiHistory.add(wifi.id)
        }

        SyncManager.syncAll(this, false)
    }

    private fun onAuthenticationFailed(response: Authenticator.AuthenticationResponse) {
        val exception = response.result.exception

        AppLogger.i(TAG) {
            "authentication failed: ${response.result}"
        }

        val reason = AuthenticationFailedReason.from(response.behavior, exception)
        // The failure state is always published. Blacklisting and disconnecting below apply only
        // on a fresh join.
        store.update(CaptiveStatus.AuthenticationFailed(reason, response))

        if (!response.request.isJustJoined) {
            return
        }

        handleFamimaAuthenticationFailure(response)

        // Only General and TooSlow failures drop the network; failures that ask for extra input
        // keep it so the user can supply it.
        if (reason is AuthenticationFailedReason.DisconnectionRequired) {
            val wifiManager = this.wifiManager
            wifiManager.disconnect()
        }
    }

    fun onMaintained(connection: WifiConnection) {
        AppLogger.i(TAG) {
            "maintained: $connection"
        }

        localBroadcastManager.sendBroadcast(
                Intent(ACTION_MAINTAINED)
                        .putExtra("connection", connection)
                        .putExtra(EXTRA_MAINTENANCE_RESULT, true)
        )
    }

    fun onMaintenanceFailed(connection: WifiConnection) {
        AppLogger.i(TAG) {
            "maintenance failed: $connection"
        }

        // Maintenance stops, then authentication is retried with isJustJoined false, so a new
        // failure updates the state but does not disconnect.
        maintainer.stop()
        localBroadcastManager.sendBroadcast(
                Intent(ACTION_MAINTAINED)
                        .putExtra("connection", connection)
                        .putExtra(EXTRA_MAINTENANCE_RESULT, false)
        )

        Wifi.findAuthenticatableBySsid(connection.network.ssid)?.let { wifi ->
            vpnAssistant.startAuthAssist()
            startAuthentication(wifi, connection, false)
        }
    }

    /**
     * Publishes Authenticating at once, but the request starts only after the VPN assistant
     * reports the network change for this network.
     */
    private fun startAuthentication(wifi: Wifi, connection: WifiConnection, isJustJoined: Boolean = true) {
        store.update(CaptiveStatus.Authenticating(wifi, connection))

        AppLogger.i(TAG) {
            "start authentication"
        }

        vpnAssistant.waitForNetworkChanged(connection.network) {
            onAuthenticating(wifi, connection, isJustJoined)
        }
    }

    /**
     * Manual action
     */

    override fun onActionDisconnect() {
        // Does nothing when there is no current connection. Otherwise Disconnecting(MANUAL) is
        // published before the system disconnect, which later leads to onDisconnected.
        val connection = getConnection() ?: return
        store.update(CaptiveStatus.Disconnecting(DisconnectingReason.MANUAL, connection))

        val wifiManager = this.wifiManager
        wifiManager.disconnect()
    }

    /**
     * Re-authenticates with the default isJustJoined true, so a failure here may blacklist and
     * disconnect like a fresh join.
     */
    override fun onActionReauthenticate() {
        val connection = getConnection() ?: return
        maintainer.stop()
        Wifi.findAuthenticatableBySsid(connection.network.ssid)?.let { wifi ->
            vpnAssistant.startAuthAssist()
            startAuthentication(wifi, connection)
        }
    }

    override fun onActionStopAuthAssistAnnouncement() {
        Prefs.isAuthAssistAnnouncementDoNotShowAgain().put(true)
        notificationManager.cancel(NotificationManager.Category.AUTH_ASSIST)
    }

    /**
     * Signal monitor
     */

    override fun onSignalWeakened(wifiInfo: WifiInfo) {
        // Publishes Disconnecting(TOO_WEAK) and then disconnects; onDisconnected later publishes
        // Disconnected.
        val connection = getConnection() ?: return
        store.update(CaptiveStatus.Disconnecting(DisconnectingReason.TOO_WEAK, connection))
        val wifiManager = this.wifiManager
        wifiManager.disconnect()
    }

    /**
     * Others
     */

    private fun saveInitialConnection(connection: WifiConnection?) {
        // Three cases: connected records the connection as connected and syncs it, any other state
        // starts a new connection record, and null marks the current record disconnected.
        when {
            connection != null -> {
                when {
                    connection.state == State.CONNECTED -> {
                        Connection.makeConnected(connection)
                        SyncManager.syncConnections(this)
                    }
                    else -> Connection.newConnection(connection)
                }
            }
            else -> Connection.makeDisconnected()
        }
    }

    /**
     * On API 23 and above, reports to the system that this network has connectivity, asking it to
     * revalidate after the portal login. Nothing happens when no platform Network object is
     * available.
     */
    private fun requestWifiReevaluation(connection: WifiConnection) {
        if (Build.VERSION.SDK_INT >= 23) {
            connection.network.network?.let {
                this.connectivityManager.reportNetworkConnectivity(it, true)
            }
        }
    }

    private fun cancelAuthentication() {
        Timber.d("cancel authentication")
        disposable?.dispose()
        disposable = null
    }

    /**
     * Falls back to the caller's own scheduling when authHandler has not been created yet.
     */
    private fun <T> Single<T>.subscribeOnAuthHandlerThread(): Single<T> {
        if (authHandler != null) {
            return this.subscribeOn(AndroidSchedulers.from(authHandler!!.looper))
        } else {
            return this
        }
    }

    private fun notifyAuthAssistAnnouncementIfRecommended() {
        // The announcement shows only when assist is recommended, the user has not opted out, and
        // assist is not already on.
        if (Util.isAuthAssistRecommended &&
                !Prefs.isAuthAssistAnnouncementDoNotShowAgain().get(false) &&
                !Prefs.isAuthAssistEnabled().get(false)) {
            notificationManager.notifyAsAuthAssistAnnouncement()
        }
    }

    private fun addHistory(ssid: String, wifi: Wifi) {
        executeTransactionAndClose(RealmHelper.getInstance()) {
            wifi.addHistory(it, ssid)
        }
    }

    /**
     * Wraps an OkHttp call as a Single. Disposing the Single cancels the call, a response that
     * arrives after disposal is closed so its body is released, and a failure after disposal is
     * dropped rather than passed to RxJava's global error handler.
     */
    fun Call.toSingle(): Single<Response> {
        return Single.create<Response> {
            it.setCancellable { this@toSingle.cancel() }
            enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (it.isDisposed) {
                        response.close()
                    } else {
                        it.onSuccess(response)
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    if (!it.isDisposed) {
                        it.onError(e)
                    }
                }
            })
        }
    }


    /**
     * Uses the notifier's current notification type, or Enabled before any state has been shown,
     * so a foreground notification is always posted.
     */
    fun start() {
        val param = (statusNotifier.notificationType ?: CaptiveStatusNotifier.Enabled).toParam()
        startForeground(param.notificationId, notificationManager.createNotification(param))
    }

    /**
     * True only when a connection record with this localId exists and its router IP is still null,
     * so each record is looked up at most once.
     */
    private fun shouldQueryAndSetIp(localId: String): Boolean {
        RealmHelper.getInstance().use {
            return it.connections.localId(localId).routerIpIsNull().findFirst() != null
        }
    }

    private fun internalQueryAndSetIp(localId: String, wifiConnection: WifiConnection) : Disposable {
        val bssid = wifiConnection.network.bssid
        val network = wifiConnection.network.network

        // Using the Wi-Fi network's socket factory sends the request over that network even when
        // it is not the default route.
        val client = OkHttpClient.Builder()
                .socketFactory(network?.socketFactory)
                .build()

        val request = okhttp3.Request.Builder().url("${Settings.service.url}/v2/ip").build()
        return client
                .newCall(request)
                .toSingle()
                .subscribeOnIOThread()
                .map { response -> response.use { JSONObject(it.body()!!.string()).optString("ip", null) } }
                .observeOnHandlerThread()
                .subscribe({ ip ->
                    Connection.updateRouterIp(localId, bssid, ip)
                    SyncManager.syncConnections(this)
                }, {
                    Timber.e(it)
                })
    }

    private fun queryAndSetIp(localId: String, wifiConnection: WifiConnection) : Disposable? {
        // Returns null before Lollipop or when the record already has an IP; callers store the
        // result in ipDisposable either way.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !shouldQueryAndSetIp(localId)) return null

        return internalQueryAndSetIp(localId, wifiConnection)
    }

    private fun determineAuthenticationBehavior(wifi: Wifi, connection: WifiConnection): Authenticator.Behavior {
        // only apply for FamimaWifi
        if (wifi.isFamimaWifi) {
            // The return inside use exits determineAuthenticationBehavior while use still closes
            // the Realm instance.
            RealmHelper.getInstance().use {
                // Expired blacklist entries are removed first so they cannot cause a skip.
                it.executeTransaction {
                    BssidBlacklist.deleteExpiredAll(it)
                }

                val blacklist = BssidBlacklist.find(it, connection.network.bssid)
                val isBlacklisted = blacklist?.isAlive.orFalse()

                val limit = WifiLimit.find(it, wifi.id)
                // The attempt is recorded before isLimitExceeded is read, so this attempt counts
                // toward the limit.
                it.executeTransaction {
                    limit?.recordAuthentication()
                }
                val isLimitExceeded = limit?.isLimitExceeded.orFalse()

                // For example, a live blacklist entry with the limit not reached gives Skip(true,
                // false), which later maps to a General failure.
                if (isBlacklisted || isLimitExceeded) {
                    return Authenticator.Behavior.Skip(isBlacklisted, isLimitExceeded)
                }
            }
        }

        return Authenticator.Behavior.Start
    }

    private fun handleFamimaAuthenticationSuccess(response: Authenticator.AuthenticationResponse) {
        val wifi = response.wifi
        // The success is recorded only for flagged Wi-Fi entries whose result category is exactly
        // "success".
        if (wifi.isFamimaWifi && response.result.category == "success") {
            RealmHelper.getInstance().use { realm ->
                realm.executeTransaction { WifiLimit.recordSuccess(realm, wifi.id) }
            }
        }
    }

    private fun handleFamimaAuthenticationFailure(response: Authenticator.AuthenticationResponse) {
        val wifi = response.wifi
        val exception = response.result.exception
        // A failure that was itself a skip does not blacklist the BSSID again or disable
        // configurations.
        if (wifi.isFamimaWifi && exception !is Authenticator.AuthenticationSkippedException) {
            val bssid = response.request.connection.network.bssid

            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction { BssidBlacklist.add(realm, bssid) }

                AppLogger.i(CaptiveService.TAG) {
                    "blacklisted bssid: $bssid"
                }
            }

            tryToDisableWifiConfiguration(response.wifi)
        }
    }

    private fun tryToDisableWifiConfiguration(wifi: Wifi) {
        // Despite its name, networkIds holds the SSIDs of the entry's access points. They are
        // compared with each configured network's normalized SSID, and no access points means
        // nothing is disabled.
        val networkIds = wifi.accessPoints?.mapNotNull { it.ssid }?.toSet() ?: emptySet()
        this.wifiManager.safeConfiguredNetworks?.forEach {
            if (networkIds.contains(it.normalizedSsid)) {
                this.wifiManager.disableNetwork(it.networkId)
            }
        }
    }

    /**
     * Each active-day event is tracked and saved once per type and day count. The Realm existence
     * check keeps repeated connections from sending the same event twice.
     */
    private fun trackActiveDayIfMatchedToTarget(type: UserActiveDay.Type) {
        val activeDayCount = UserActiveDay.getActiveDayCountFromInstalled()

        Timber.d("activeDay - Detected active day: ${UserActiveDay.createKey(type, activeDayCount)}")

        if (UserActiveDay.isMatchedToTrackingTarget(activeDayCount)) {
            RealmHelper.getInstance().use {
                if (!(it.userActiveDay.of(type, activeDayCount).exists())) {
                    Timber.d("activeDay - ${UserActiveDay.createKey(type, activeDayCount)} not found. Track and save it.")
                    AppsFlyerHelper.track(this, AppsFlyerHelper.TrackEvent.ActiveDay(type, activeDayCount))
                    FirebaseHelper.track(FirebaseHelper.TrackEvent.ActiveDay(type, activeDayCount))
                    it.executeTransaction {
                        it.insert(UserActiveDay.create(type, activeDayCount))
                    }
                }
            }
        }
    }

    /**
     * Subclasses receive the CaptiveService once bound. The same ServiceConnection object is used
     * for binding and unbinding, so unbindFrom must follow a bindTo on the same context.
     */
    abstract class Connector {
        private val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // Valid only because the binder comes from WifiService.Binder and its service is
                // this CaptiveService; any other binder would fail the cast.
                onConnected((service as WifiService.Binder).service as CaptiveService)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                onDisconnected()
            }
        }

        abstract fun onConnected(service: CaptiveService)
        abstract fun onDisconnected()

        fun bindTo(context: Context) {
            // BIND_AUTO_CREATE creates the service if it is not running, so binding alone runs
            // onCreate.
            context.bindService(
                    Intent(context, CaptiveService::class.java),
                    connection,
                    Context.BIND_AUTO_CREATE
            )
        }

        fun unbindFrom(context: Context) {
            context.unbindService(connection)
        }
    }
}
