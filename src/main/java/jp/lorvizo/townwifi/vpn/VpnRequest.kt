/*
 * Manages one start-to-stop cycle of the Chocobo VPN, moving through PENDING, STARTING, STARTED,
 * STOPPING and STOPPED. Public calls post their work to a handler on the given looper, so state
 * and callbacks are changed on that looper's thread. The exception is clear(), which runs on the
 * caller's thread. start() registers a broadcast receiver and calls the subclass's startService().
 * Chocobo's broadcasts then drive the started, network-changed and stopped steps, which fire the
 * queued callbacks. makeStopped is the single terminal step: it unregisters the receiver and
 * completes every pending callback. Encryption starts the user VPN, and AuthAssist starts
 * captive-auth mode.
 */
package jp.lorvizo.townwifi.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper

import jp.lorvizo.chocobo.Chocobo
import jp.lorvizo.chocobo.ChocoboAuthAssistParams
import jp.lorvizo.chocobo.ChocoboParams
import jp.lorvizo.chocobo.ChocoboStartResult
import jp.lorvizo.chocobo.ChocoboUser
import jp.lorvizo.chocobo.ChocoboVpnService
import jp.lorvizo.townwifi.manager.NotificationManager
import jp.lorvizo.townwifi.util.Prefs
import jp.lorvizo.townwifi.util.Util
import jp.lorvizo.townwifi.wifi.WifiNetwork

import timber.log.Timber

internal abstract class VpnRequest(protected val context: Context, looper: Looper) {
    /**
     * Taken from a counter shared by all requests, so ids start at 1 and increase; it is used only
     * in toString for logs.
     */
    private val id: Int
    protected val prefs by lazy { Prefs }

    /**
     * The fields below have no locking, so they are read and written only inside tasks posted
     * here, apart from clear().
     */
    private val handler = Handler(looper)
    private var state = State.PENDING

    /**
     * Set when stop() arrives during STARTING, so onVpnStarted stops the VPN right away. In
     * STARTED it keeps Chocobo.stop from being sent twice.
     */
    private var isStopRequested = false
    /**
     * Callbacks build up through joined and are reset to no-ops after firing, so each one runs at
     * most once.
     */
    private var onStarted: (Boolean) -> Unit = {}
    internal var onNetworkChanged: (Boolean) -> Unit = {}
    private var onStopped: (Boolean) -> Unit = {}
    private var stateChangedReceiver: StateChangedReceiver? = null

    init {
        id = issueId()
    }

    fun start() {
        handler.post {
            // A request starts only once; calling start() again, or after stop() or clear(), does
            // nothing.
            if (state != State.PENDING) return@post
            Timber.v("state changed [$this] $state -> ${State.STARTING}")
            state = State.STARTING

            // The receiver is registered before startService, so broadcasts sent while the service
            // starts are caught.
            registerReceiver()

            // If the start is refused, the request ends at once: onStarted and onStopped both
            // receive false.
            if (!startService()) makeStopped(false)
        }
    }

    protected abstract fun startService(): Boolean

    internal fun addOnStarted(callback: (Boolean) -> Unit) {
        handler.post {
            when (state) {
                // For example, two callbacks added during STARTING are joined, and both receive
                // true when the started broadcast arrives.
                State.PENDING, State.STARTING -> onStarted = joined(onStarted, callback)
                State.STARTED -> callback(true)
                State.STOPPING, State.STOPPED -> callback(false)
            }
        }
    }

    /**
     * Composes two callbacks so that current runs first and next second, each with the same value.
     */
    internal fun joined(current: (Boolean) -> Unit, next: (Boolean) -> Unit, ): (Boolean) -> Unit = { current(it); next(it) }

    fun setNetwork(wifiNetwork: WifiNetwork, callback: (Boolean) -> Unit) {
        handler.post {
            // Below Lollipop, and when the network is null, the callback gets false immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wifiNetwork.network?.let {
                    // Waits for the VPN to start; the callback is queued on onNetworkChanged and
                    // fires on DEFAULT_NETWORK_CHANGED, or gets false if the request stops first.
                    addOnStarted {
                        if (it) {
                            onNetworkChanged = joined(onNetworkChanged, callback)
                            Chocobo.changeNetwork(context, wifiNetwork.network)
                        } else callback(false)
                    }
                } ?: run { callback(false) }
            } else callback(false)
        }
    }

    open fun canSwitchover() = false

    fun addOnStopped(callback: (Boolean) -> Unit) {
        handler.post {
            when (state) {
                // In every state except STOPPED the callback is queued. It gets true after a
                // stopped or start-failure broadcast, and false after a refused start, a stop
                // while PENDING, or clear().
                VpnRequest.State.STOPPED -> callback(true)
                else -> onStopped = joined(onStopped, callback)
            }
        }
    }

    fun stop() {
        handler.post {
            when (state) {
                // In PENDING no receiver is registered yet, so makeStopped only changes the state
                // and fires callbacks.
                State.PENDING -> makeStopped(false)
                State.STARTING -> isStopRequested = true
                // The VPN is stopped only once; STOPPING and STOPPED ignore stop().
                State.STARTED -> if (!isStopRequested) {
                    Timber.v("state changed [$this] $state -> ${State.STOPPING}")
                    state = State.STOPPING
                    isStopRequested = true
                    Chocobo.stop(context)
                }
                else -> {}
            }
        }
    }

    fun switchover(network: WifiNetwork) {
        handler.post {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                when (state) {
                    // Switchover needs a started VPN and a non-null network, and it uses the fixed
                    // limits from the companion object.
                    VpnRequest.State.STARTED -> network.network?.let {
                        Timber.d("executing switchover")
                        val params = ChocoboAuthAssistParams(it, SWITCHOVER_MAX_TIME, SWITCHOVER_MAX_CONNECTIONS)
                        Chocobo.switchoverNetwork(context, params)
                    }
                    // Before the VPN has started, switchover cancels the request instead; stop()
                    // posts again, so the cancel runs after this task.
                    VpnRequest.State.PENDING, VpnRequest.State.STARTING -> stop()
                    else -> {}
                }
            }
        }
    }

    /**
     * Runs makeStopped directly on the caller's thread, not through the handler; any exception it
     * throws is logged and swallowed.
     */
    fun clear() {
        try {
            makeStopped(false)
        } catch (e: Exception) {
            Timber.w(e)
        }
    }

    private fun onVpnStarting() {
        Timber.v("receive starting: $this")
    }

    private fun onVpnStartFailure() {
        Timber.v("receive start failure: $this")
        // A start failure ends the request like a normal stop: onStarted gets false and onStopped
        // gets true.
        handler.post { makeStopped(true) }
    }

    private fun onVpnStarted() {
        Timber.v("receive started: $this")
        handler.post {
            Timber.v("state changed [$this] $state -> ${State.STARTED}")
            state = State.STARTED
            // Queued start callbacks fire once with true and are then cleared, so later
            // addOnStarted calls are answered directly from STARTED.
            onStarted(true)
            onStarted = {}

            // a stop requested while starting is carried out now
            if (isStopRequested) Chocobo.stop(context)
        }
    }

    private fun onVpnNetworkChanged() {
        Timber.v("receive network changed: $this")
        handler.post {
            // Every setNetwork callback waiting at this point receives true.
            onNetworkChanged(true)
            onNetworkChanged = {}
        }
    }

    private fun onVpnStopping() {
        Timber.v("receive stopping: $this")
    }

    private fun onVpnStopped() {
        Timber.v("receive stopped: $this")
        handler.post { makeStopped(true) }
    }

    /**
     * Fires onStarted, then onNetworkChanged, then onStopped, resetting each one. A second call
     * finds only no-ops, so it only logs and sets the state again.
     */
    private fun makeStopped(result: Boolean) {
        unregisterReceiver()

        Timber.v("state changed [$this] $state -> ${State.STOPPED}")
        state = State.STOPPED

        onStarted(false)
        onStarted = {}
        onNetworkChanged(false)
        onNetworkChanged = {}
        onStopped(result)
        onStopped = {}
    }

    private fun registerReceiver() {
        // Any earlier receiver is removed first, so a request holds at most one registration.
        unregisterReceiver()

        stateChangedReceiver = StateChangedReceiver().also {
            val filter = IntentFilter().apply {
                addAction("jp.lorvizo.chocobo.action.START_FAILURE")
                addAction("jp.lorvizo.chocobo.action.VPN_STATE_CHANGED")
                addAction("jp.lorvizo.chocobo.action.DEFAULT_NETWORK_CHANGED")
            }
            // From Android 13 a registration must state whether it is exported; this one is not
            // exported, so broadcasts from other apps are not received.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(it, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(it, filter)
            }
        }
    }

    private fun unregisterReceiver() {
        stateChangedReceiver?.let {
            // The field is cleared before unregistering, so a repeated call finds null and does
            // nothing.
            stateChangedReceiver = null
            context.unregisterReceiver(it)
        }
    }

    protected fun isStarted() = state == State.STARTED

    override fun toString(): String {
        return "id=$id"
    }

    private enum class State {
        PENDING, STARTING, STARTED, STOPPING, STOPPED
    }

    private inner class StateChangedReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "jp.lorvizo.chocobo.action.VPN_STATE_CHANGED" -> onVpnStateChanged(intent)
                "jp.lorvizo.chocobo.action.START_FAILURE" -> onVpnStartFailure()
                "jp.lorvizo.chocobo.action.DEFAULT_NETWORK_CHANGED" -> onVpnNetworkChanged()
            }
        }

        private fun onVpnStateChanged(intent: Intent) {
            // Maps Chocobo's state extra onto the outer class's handlers; other states are
            // ignored.
            when (ChocoboVpnService.getStateFrom(intent)) {
                ChocoboVpnService.State.starting -> this@VpnRequest.onVpnStarting()
                ChocoboVpnService.State.started -> this@VpnRequest.onVpnStarted()
                ChocoboVpnService.State.stopping -> this@VpnRequest.onVpnStopping()
                ChocoboVpnService.State.stopped -> this@VpnRequest.onVpnStopped()
                else -> {}
            }
        }
    }

    internal class Encryption(context: Context, looper: Looper) : VpnRequest(context, looper) {
        override fun startService(): Boolean {
            // When vpnEnabled is false (or unset), the VPN is not started and this returns false.
            // A missing user still starts with a null uuid and secret.
            return prefs.vpnEnabled.get(false)
                    .takeIf { it }
                    ?.run {
                        val user = prefs.user.get()

                        val result = Chocobo.start(context, ChocoboUser(user?.uuid, user?.secret))
                        // A failed result is passed to Chocobo.handleResult before false is
                        // returned.
                        if (!result.success) Chocobo.handleResult(context, result)

                        result.success
                    } ?: false
        }

        override fun toString(): String {
            return "encryption ${super.toString()}"
        }
    }

    internal class AuthAssist(context: Context, looper: Looper) : VpnRequest(context, looper) {
        override fun startService(): Boolean {
            return if (shouldStartAuthAssist()) {
                // Starts Chocobo in captive-auth mode with a permission check, so a missing VPN
                // permission comes back as a failure reason.
                val params = ChocoboParams.startBuilder().isCaptiveAuth(true).checkPermission(true).build()

                val result = Chocobo.start(context, params)

                if (!result.success && result.reason == ChocoboStartResult.Reason.UNSATISFIED_PERMISSION) {
                    Timber.d("Failed to start VPN due to unsatisfied permission")
                    val authAssistVPNTurnedOffNotified = prefs.isAuthAssistVPNTurnedOffNotified
                    // The permission notification is shown only once, because this pref is set to
                    // true here and never reset in this code.
                    if (!authAssistVPNTurnedOffNotified.get(false)) {
                        Timber.d("First time notification to ask user to allow VPN")
                        authAssistVPNTurnedOffNotified.put(true)
                        NotificationManager(context).notifyRequestVPNPermission()
                    }
                }

                result.success
            } else false
        }

        private fun shouldStartAuthAssist(): Boolean {
            val isEnabled = prefs.isAuthAssistEnabled.get(false)
            // Auth assist runs only when the user setting is on and Util.isAuthAssistAvailable is
            // true.
            return (isEnabled && Util.isAuthAssistAvailable)
                    .also {
                        Timber.d("should start auth assist = $it " +
                                "(available: ${Util.isAuthAssistAvailable} (version = ${Build.VERSION.SDK_INT}), enabled: $isEnabled)")
                    }
        }

        /**
         * Switchover is offered only on Lollipop or later, after this request has started, and
         * while the encryption VPN is disabled in prefs.
         */
        override fun canSwitchover() =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    isStarted() &&
                    !prefs.vpnEnabled.get(false)

        override fun toString(): String {
            return "auth_assist ${super.toString()}"
        }
    }

    companion object {
        private var currentId = 0
        private fun issueId() = ++currentId

        private const val SWITCHOVER_MAX_TIME = 120
        private const val SWITCHOVER_MAX_CONNECTIONS = 1
    }
}
