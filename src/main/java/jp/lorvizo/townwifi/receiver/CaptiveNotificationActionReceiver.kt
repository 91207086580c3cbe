/*
 * Listens only through LocalBroadcastManager for CaptiveService's maintain, disconnect and
 * reauthenticate actions, and forwards each one to the matching listener method. Only maintain
 * carries data: a WifiConnection parcelable under the "connection" extra.
 */
package jp.lorvizo.townwifi.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import jp.lorvizo.townwifi.model.WifiConnection
import jp.lorvizo.townwifi.service.captive.CaptiveService

class CaptiveNotificationActionReceiver(
    val listener: CaptiveNotificationActionListener
) : AbstractReceiver() {
    override val localIntentFilter: IntentFilter = IntentFilter().apply {
        addAction(CaptiveService.ACTION_MAINTAIN)
        addAction(CaptiveService.ACTION_DISCONNECT)
        addAction(CaptiveService.ACTION_REAUTHENTICATE)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or an unknown action matches no branch, so nothing is called.
        intent?.action.also {
            when (it) {
                CaptiveService.ACTION_DISCONNECT -> listener.onActionDisconnect()
                CaptiveService.ACTION_REAUTHENTICATE -> listener.onActionReauthenticate()
                CaptiveService.ACTION_MAINTAIN -> {
                    // API 33 added the typed getParcelable(key, Class) overload; older versions
                    // fall back to the deprecated untyped one.
                    val connection =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent?.extras?.getParcelable("connection", WifiConnection::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent?.extras?.getParcelable<WifiConnection>("connection")
                        }

                    // A maintain broadcast without the connection extra is dropped without calling
                    // the listener.
                    connection?.let { _connection ->
                        listener.onActionMaintain(_connection)
                    }
                }
            }
        }
    }

    interface CaptiveNotificationActionListener {
        fun onActionMaintain(connection: WifiConnection)
        fun onActionDisconnect()
        fun onActionReauthenticate()
    }
}
