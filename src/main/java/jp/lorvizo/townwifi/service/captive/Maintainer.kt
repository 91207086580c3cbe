/*
 * Runs a periodic maintenance task for one Wi-Fi connection. start registers a broadcast receiver,
 * creates a dedicated HandlerThread and sets a repeating alarm. Each alarm broadcast reaches the
 * receiver, which checks that the connection still matches the service's and posts maintain to
 * that thread. maintain builds a context from the connection, runs CaptiveManager.maintain and
 * reports the result back to the service. The connection field, the running task under a lock, the
 * receiver registration and the alarm are shared between start, stop and the handler thread.
 */
package jp.lorvizo.townwifi.service.captive

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock

import jp.lorvizo.captive.Cancellable
import jp.lorvizo.captive.CaptiveContext
import jp.lorvizo.captive.CaptiveManager
import jp.lorvizo.townwifi.extensions.alarmManager
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.model.realm.Wifi
import jp.lorvizo.townwifi.receiver.AbstractReceiver
import jp.lorvizo.townwifi.receiver.register
import jp.lorvizo.townwifi.receiver.unregister

import timber.log.Timber

class Maintainer(private val captive: CaptiveService) {

    private val alarmManager: AlarmManager by lazy {
        captive.applicationContext.alarmManager
    }

    private val receiver = Receiver()
    private var connection: WifiConnection? = null
    private var cancellable: Cancellable? = null
    private var handler: Handler? = null

    fun start(connection: WifiConnection, willMaintainImmediately: Boolean = false) {
        Timber.d("start maintenance: $connection")
        this.connection = connection
        captive.register(receiver)
        val thread = HandlerThread("Maintainer")
        thread.start()
        handler = Handler(thread.looper)
        // ELAPSED_REALTIME counts time since boot and does not wake the device. The first request
        // fires one INTERVAL after start, then every INTERVAL.
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME,
            SystemClock.elapsedRealtime() + INTERVAL,
            INTERVAL,
            createPendingIntent()
        )
        // When true, one maintenance run is requested at once instead of waiting for the first
        // alarm.
        if (willMaintainImmediately) onMaintenanceRequested()
    }

    fun stop() {
        Timber.d("stop maintenance")
        // Receiver, task and looper are torn down only when a connection is set.
        if (connection != null) {
            connection = null
            cancel()
            captive.unregister(receiver)
            handler?.looper?.quit()
        }
        // Runs even when nothing was started. An equal PendingIntent from createPendingIntent
        // matches the alarm set in start.
        alarmManager.cancel(createPendingIntent())
    }

    private fun onMaintenanceRequested() {
        Timber.d("maintenance requested")

        val conn = connection
        // A run for a connection the service no longer holds would be stale, so any running task
        // is cancelled instead.
        if (conn == null || conn != captive.connection) {
            Timber.w("maintenance requested but already disconnected")
            cancel()
            return
        }

        // If the handler is null, nothing is posted.
        handler?.post { maintain(conn) }
    }

    private fun maintain(connection: WifiConnection) {
        // Cancels any earlier task before a new one starts.
        cancel()
        val context = CaptiveContext.createGeneral().also {
            it.setSsid(connection.network.ssid)
            it.setBssid(connection.network.bssid)
            it.setWifiNetwork(connection.network.network)
            // The Wifi id is set only when a record with this SSID exists.
            Wifi.findBySsid(connection.network.ssid)?.also { w -> it.setWifiId(w.id) }
        }
        val task = CaptiveManager(context).maintain()
        synchronized(this) {
            // Under the same lock as cancel, this drops the new task if stop or start changed the
            // connection while it was being built.
            if (this.connection != connection) {
                task.cancel()
                return
            }
            cancellable = task
        }
        try {
            val result = task.consume()
            captive.onMaintenanceFinished(connection, result)
        } catch (e: Exception) {
            Timber.w(e, "error during maintenance")
        }
    }

    private fun cancel() {
        synchronized(this) {
            cancellable?.cancel()
            cancellable = null
        }
    }

    private fun createPendingIntent(): PendingIntent {
        // Binding the intent to this package keeps the broadcast inside the app.
        val intent = Intent(ACTION_REQUESTED).setPackage(captive.applicationContext.packageName)
        return PendingIntent.getBroadcast(
            captive.applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    companion object {
        private val ACTION_REQUESTED = Maintainer::class.java.canonicalName + ".requested"

        /**
         * 3 × 60 × 1000 = 180000 ms, that is 3 minutes.
         */
        private const val INTERVAL = 3 * 60 * 1000L
    }

    private inner class Receiver : AbstractReceiver() {

        override val intentFilter: IntentFilter = IntentFilter(ACTION_REQUESTED)

        override fun onReceive(context: Context, intent: Intent) {
            onMaintenanceRequested()
        }
    }
}
