package jp.lorvizo.townwifi.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells the listener that the device is shutting down, so it can close the current connection.
 */
class ShutdownReceiver(
    private val listener: Listener
) : AbstractReceiver() {
    override val systemIntentFilter: IntentFilter = IntentFilter(Intent.ACTION_SHUTDOWN)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_SHUTDOWN) {
            listener.onShutdown()
        }
    }

    interface Listener {
        fun onShutdown()
    }
}
