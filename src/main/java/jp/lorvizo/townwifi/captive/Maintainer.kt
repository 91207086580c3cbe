/*
 * Keeps a captive session alive on a Wi-Fi connection by running CaptiveManager.maintain every
 * three minutes and reporting the outcome to CaptiveService. start stores the connection,
 * registers a receiver, starts a private HandlerThread and sets a repeating alarm whose broadcast
 * the receiver turns into a maintenance request. Each request is first checked on the service's
 * handler thread, and the blocking task then runs on the private thread. The running task is kept
 * in cancellable under the instance lock, so stop or a newer round can cancel it.
 */
package jp.lorvizo.townwifi.captive

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock

import jp.lorvizo.captive.Cancellable
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.townwifi.extensions.alarmManager
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister
import jp.lorvizo.townwifi.wifi.WifiConnection

import timber.log.Timber

class Maintainer(private val captive: CaptiveService) {

    private var connection: WifiConnection? = null
    private var handler: Handler? = null
    private val alarmManager: AlarmManager by lazy {
        captive.applicationContext.alarmManager
    }
    private val receiver = Receiver()
    private var cancellable: Cancellable? = null

    fun start(connection: WifiConnection, willMaintainImmediately: Boolean = false) {
        Timber.d("start maintenance: $connection")
        this.connection = connection
        captive.register(receiver)
        val thread = HandlerThread(Maintainer::class.java.simpleName)
        thread.start()
        handler = Handler(thread.looper)
        // The first alarm fires one INTERVAL from now; ELAPSED_REALTIME does not wake a sleeping
        // device.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            INTERVAL + SystemClock.elapsedRealtime(),
            INTERVAL,
            createPendingIntent(),
        )
        // Passing true runs one round at once instead of waiting for the first alarm.
        if (willMaintainImmediately) onMaintenanceRequested()
    }

    fun stop() {
        Timber.d("stop maintenance")
        if (connection != null) {
            connection = null
            cancel()
            captive.unregister(receiver)
            handler?.looper?.quit()
        }
        // The alarm is cancelled even when no connection was stored, because an equal
        // PendingIntent matches the scheduled one.
        alarmManager.cancel(createPendingIntent())
    }

    private fun onMaintenanceRequested() {
        Timber.d("maintenance requested")
        captive.runOnHandlerThread {
            val manager = captive.captiveManager
            // Requests that arrive after a disconnect, or after the service switched to another
            // connection, are dropped.
            if (manager == null || connection == null || connection != captive.connection) {
                Timber.w("maintenance requested but already disconnected")
                cancel()
                return@runOnHandlerThread
            }
            handler?.post { maintain(manager) }
        }
    }

    private fun maintain(mgr: CaptiveManager) {
        cancel()
        val task = mgr.maintain()
        synchronized(this) {
            // If stop cleared the connection while maintain was starting, the new task is
            // cancelled at once instead of being stored.
            if (connection == null) {
                task.cancel()
                return
            }
            cancellable = task
        }
        try {
            // consume blocks this private thread, and the result is checked against the connection
            // again on the service thread.
            val maintained: Boolean = task.consume()
            captive.runOnHandlerThread {
                val current = connection
                if (current == null || current != captive.connection) {
                    Timber.w("maintenance finished but already disconnected")
                    return@runOnHandlerThread
                }
                if (maintained) captive.onMaintained(current) else captive.onMaintenanceFailed(current)
            }
        } catch (e: Exception) {
            Timber.w("error during maintenance", e)
        }
    }

    private fun cancel() {
        synchronized(this) {
            cancellable?.cancel()
            cancellable = null
        }
    }

    private fun createPendingIntent(): PendingIntent {
        return PendingIntent.getBroadcast(captive.applicationContext, 0, Intent(ACTION_REQUESTED), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private inner class Receiver : AbstractReceiver() {
        override val intentFilter = IntentFilter(ACTION_REQUESTED)

        override fun onReceive(context: Context, intent: Intent) {
            onMaintenanceRequested()
        }
    }

    companion object {

        private val ACTION_REQUESTED = Maintainer::class.java.canonicalName + ".requested"
        /**
         * 3 * 60 * 1000 gives 180000 ms, so one round every three minutes.
         */
        private const val INTERVAL = 3L * 60 * 1000L
    }
}
