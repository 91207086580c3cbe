/*
 * Handles geofence broadcasts from the location services geofencing API. Each broadcast is parsed
 * into a GeofencingEvent, and errors or events it cannot use are logged and dropped. The
 * requestIds of the triggering geofences are matched against GeofenceEntry.entries, so geofences
 * must be registered with those ids. When several entries match, the one nearest the triggering
 * location is chosen. Only a dwell transition posts a notification; enter and exit are only
 * logged.
 */
package jp.lorvizo.townwifi.service.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import dagger.hilt.android.AndroidEntryPoint
import jp.lorvizo.townwifi.notification.NotificationManager
import jp.lorvizo.townwifi.notification.type.GeofenceNotificationType
import kotlin.math.pow
import timber.log.Timber

@AndroidEntryPoint(BroadcastReceiver::class)
class GeofenceBroadcastReceiver : Hilt_GeofenceBroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The Hilt base class performs field injection inside onReceive, so this call has to come
        // first.
        super.onReceive(context, intent)
        Timber.d("onReceive - intent=${intent}")

        // fromIntent yields null for an intent that carries no geofencing data, which the next
        // check treats like an error.
        val event = GeofencingEvent.fromIntent(intent)
        if (event == null || event.hasError()) {
            Timber.w(
                "fail geofencing - code=${event?.errorCode}, message=${event?.let { GeofenceStatusCodes.getStatusCodeString(it.errorCode) }}"
            )
            return
        }

        val location = event.triggeringLocation
        // A null geofence list becomes an empty set, and ids with no matching entry are ignored,
        // so either case ends at the check below.
        val requestId = event.triggeringGeofences?.map { it.requestId }?.toSet() ?: emptySet()
        val candidates = GeofenceEntry.entries.filter { requestId.contains(it.id) }
        if (location == null || candidates.isEmpty()) {
            Timber.w("fail detecting trigger")
            return
        }

        Timber.v("trigger - location={%f,%f}, entries=%s", location.latitude, location.longitude, candidates)
        // Pick the entry closest to the triggering location
        val trigger =
            candidates.minBy { (it.latitude - location.latitude).pow(2) + (it.longitude - location.longitude).pow(2) }
        // The nearest entry is chosen by squared degree differences, without a square root or
        // longitude scaling. For example, offsets of (0.001, 0.002) score 0.000005 and beat
        // (0.003, 0) at 0.000009.
        when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                Timber.d("enter - $trigger")
            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                Timber.d("exit - $trigger")
            }
            Geofence.GEOFENCE_TRANSITION_DWELL -> {
                Timber.d("dwell - $trigger")
                // The notification carries the chosen entry's Wi-Fi name and stored centre
                // coordinates, not the device's triggering location.
                GeofenceNotificationType.Dwell(trigger.wifiName, trigger.latitude, trigger.longitude).let {
                    NotificationManager(context).notify(it.toParam())
                }
            }
            else -> {
                Timber.w("unknown transition type - type=%d", event.geofenceTransition)
                return
            }
        }
    }
}
