/*
 * Takes geofence transition events and forwards the request ID of each triggering geofence to
 * BbGeofenceManager. onReceive exits early on null arguments, an unavailable Realm, or any action
 * other than ACTION_PROCESS_UPDATES. It builds a GeofencingEvent from the intent, stops the
 * manager's scan if the manager is no longer running, and drops events that report an error.
 * Otherwise, while holding RealmManager's lock and with a Realm instance open, it calls onEnter or
 * onExit for each geofence.
 */
package jp.valnerio.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

import jp.valnerio.manager.database.RealmManager
import jp.valnerio.manager.geofence.BbGeofenceManager
import jp.valnerio.utils.LogUtil

class GeofencingBroadcastReceiver : BroadcastReceiver() {

    /**
     * ACTION_PROCESS_UPDATES is the only action processed; an intent must carry exactly this
     * string.
     */
    companion object {

        /** ログ表示用タグ */
        const val TAG = "GeofencingBroadcastReceiver"

        /** Action */
        const val ACTION_PROCESS_UPDATES = "jp.valnerio.receiver.GeofencingBroadcastReceiver.action.PROCESS_UPDATES"
    }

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
                LogUtil.d(TAG, "onReceive() update geofence status")

                // The event is parsed before the running check, though it is only read after that
                // check.
                val geofencingEvent = GeofencingEvent.fromIntent(intent)

                // update geofence status
                val bbGeofenceManager = BbGeofenceManager.getInstance(context)
                // When the manager is stopped, stopScan is called and the event is thrown away,
                // even if the event itself has an error.
                if (!bbGeofenceManager.isRunning) {
                    bbGeofenceManager.stopScan()
                    return
                }

                // Error events are only logged; neither onEnter nor onExit is called.
                if (geofencingEvent.hasError()) {
                    LogUtil.d(TAG, "onReceive() geofencing error: " + geofencingEvent.errorCode)
                    return
                }

                val rlm = RealmManager.getInstance()
                // The enter and exit calls run under rlm.lock, so other code synchronized on the
                // same lock cannot interleave with this loop; use closes the opened Realm when the
                // loop ends or throws.
                synchronized(rlm.lock) {
                    rlm.open().use { rl ->
                        for (geofence in geofencingEvent.triggeringGeofences) {
                            // One event has a single transition type for all of its geofences;
                            // types other than enter and exit, such as dwell, are ignored.
                            when (geofencingEvent.geofenceTransition) {
                                Geofence.GEOFENCE_TRANSITION_ENTER -> {
                                    Log.d(TAG, "Geofence Enter: " + geofence.requestId);
                                    bbGeofenceManager.onEnter(geofence.requestId)
                                }
                                Geofence.GEOFENCE_TRANSITION_EXIT -> {
                                    Log.d(TAG, "Geofence Exit: " + geofence.requestId);
                                    bbGeofenceManager.onExit(geofence.requestId)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                LogUtil.d(TAG, "onReceive() other action.")
            }
        }
        LogUtil.d(TAG, "onReceive() end")
    }
}
