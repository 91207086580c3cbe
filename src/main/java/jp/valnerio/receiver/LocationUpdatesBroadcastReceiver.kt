/*
 * Takes location update broadcasts and passes the newest fix to BbLocationManager. onReceive
 * returns early on null arguments or an unavailable Realm and handles only ACTION_PROCESS_UPDATES.
 * If the location manager is no longer running, it stops location requests instead of processing
 * the intent.
 */
package jp.valnerio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.google.android.gms.location.LocationResult

import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.location.BbLocationManager
import jp.valnerio.utils.LogUtil

/**
 * Beacon Bank Android SDK
 */
class LocationUpdatesBroadcastReceiver : BroadcastReceiver() {
    /* (非 Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.d(TAG, "onReceive() start")
        if ((intent == null) || (context == null)) {
            LogUtil.d(TAG, "onReceive() any vars is null.")
            LogUtil.d(TAG, "onReceive() end")
            return
        }

        if (!RealmManager.getInstance().isAvailable()) {
            return
        }

        val action = intent.action
        when (action) {
            ACTION_PROCESS_UPDATES -> {
                LogUtil.d(TAG, "onReceive() update location.")

                // update location info
                val bbLocationManager = BbLocationManager.getInstance(context)
                // A delivery that arrives after the manager has stopped triggers
                // stopRequestLocation and is otherwise ignored.
                if (!bbLocationManager.isRunning) {
                    bbLocationManager.stopRequestLocation()
                    return
                }
                // extractResult returns null when the intent holds no location result; such
                // intents end without calling the manager.
                val result = LocationResult.extractResult(intent)
                if (result != null) {
                    // Only the last location of the result is forwarded; when a result batches
                    // several fixes, the earlier ones are dropped.
                    val locations = result.getLastLocation()
                    bbLocationManager.onUpdateLocation(locations)
                }
            }
            else -> {
                LogUtil.d(TAG, "onReceive() other action.")
            }
        }
        LogUtil.d(TAG, "onReceive() end")
    }

    /**
     * ACTION_PROCESS_UPDATES must match the action on the intents that deliver updates here; any
     * other action is only logged.
     */
    companion object {

        /** ログ表示用タグ */
        const val TAG = "LUBroadcastReceiver"

        /** Action */
        const val ACTION_PROCESS_UPDATES = "jp.valnerio.receiver.LocationUpdatesBroadcastReceiver.action.PROCESS_UPDATES"
    }
}
