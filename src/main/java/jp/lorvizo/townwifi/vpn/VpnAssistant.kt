/*
 * Runs VPN requests of two kinds, auth assist and encryption, one at a time on a dedicated handler
 * thread. The public methods post their work to that thread. start() queues a request, and
 * consumeRequest() then decides whether to start, skip or stop it. When a request reports that it
 * has stopped, its callback clears current and consumes the queue again, so the next request runs.
 * register() must come first, because every posting method does nothing while handler is null.
 */
package jp.lorvizo.townwifi.vpn

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import jp.lorvizo.chocobo.Chocobo
import jp.lorvizo.townwifi.wifi.WifiNetwork
import timber.log.Timber

class VpnAssistant(private val context: Context) {

    /**
     * Pending requests, oldest first. When several are waiting, only the last one is started and
     * each earlier one is stopped without being started.
     */
    private val requests = mutableListOf<VpnRequest>()
    /**
     * The request that owns the VPN, or null when none does. It is set in consumeRequest() and
     * cleared only by that request's stopped callback.
     */
    @Volatile
    private var current: VpnRequest? = null
    private var handler: Handler? = null
    /**
     * Set by stop() and cleared by start(). While it is set, consumeRequest() stops the current
     * request and stops, rather than starts, the next one.
     */
    private var isStopped = false

    fun register() {
        // Every posted block runs on this one thread in order, which keeps the queue handling
        // serial.
        HandlerThread(VpnAssistant::class.java.simpleName).run {
            start()
            handler = Handler(looper)
        }
    }

    fun unregister() {
        // Quitting drops any posts not yet run, and every method becomes a no-op once handler is
        // null.
        handler?.looper?.quit()
        this.handler = null
    }

    fun startAuthAssist() {
        handler?.post {
            // Any running request is cleared and Chocobo.stop is called before a new auth assist
            // is queued.
            current?.run {
                clear()
                Chocobo.stop(context)
            }
            handler?.looper?.run {
                start(VpnRequest.AuthAssist(context, this))
            }
        }
    }

    /**
     * The newest pending request takes precedence over current, and the result is false when
     * neither exists.
     */
    fun canSwitchover(): Boolean =
            synchronized(this) { requests.lastOrNull() ?: current }?.canSwitchover() ?: false

    fun switchoverAuthAssist(network: WifiNetwork) {
        handler?.post {
            Timber.d("attempting switchover")
            (requests.lastOrNull() ?: current)?.let {
                if (it is VpnRequest.AuthAssist) it.switchover(network)
            }
        }
    }

    fun startEncryption() {
        handler?.post {
            handler?.looper?.run {
                start(VpnRequest.Encryption(context, this))
            }
        }
    }

    /**
     * The callback receives false unless the newest request is an AuthAssist.
     */
    fun waitForNetworkChanged(
            wifiNetwork: WifiNetwork,
            callback: (networkChanged: Boolean) -> Unit
    ) {
        handler?.post {
            (requests.lastOrNull() ?: current)?.let {
                if (it is VpnRequest.AuthAssist) {
                    it.setNetwork(wifiNetwork, callback)
                } else callback(false)
            } ?: callback(false)
        }
    }

    fun stop() {
        handler?.post {
            isStopped = true
            consumeRequest()
        }
    }

    @Synchronized
    private fun start(request: VpnRequest) {
        Timber.d("adding " + request)
        // A new start cancels an earlier stop() that is still in effect.
        isStopped = false
        requests.add(request)
        consumeRequest()
    }

    /**
     * Worked case: A is running and start(B) is called, so A is stopped. A's callback nulls
     * current, and B is then taken and started. If C arrives before A stops, B is taken but
     * stopped at once, and C starts after B.
     */
    @Synchronized
    private fun consumeRequest() {
        current.let {
            when {
                it == null && requests.isNotEmpty() -> {
                    val request = requests.removeAt(0).apply {
                        // The callback is posted so that resetting current and consuming the queue
                        // happen on the handler thread.
                        addOnStopped {
                            handler?.post {
                                Timber.d("stopped " + this)
                                current = null
                                consumeRequest()
                            }
                        }
                    }
                    current = request

                    when {
                        requests.isNotEmpty() -> {
                            Timber.d("skipping " + request)
                            request.stop()
                        }
                        isStopped -> {
                            Timber.d("stopping " + request)
                            request.stop()
                        }
                        else -> {
                            Timber.d("starting " + request)
                            request.start()
                        }
                    }
                }
                it != null && (isStopped || requests.isNotEmpty()) -> {
                    Timber.d("stopping " + it)
                    it.stop()
                }
                else -> Unit
            }
        }
    }
}
