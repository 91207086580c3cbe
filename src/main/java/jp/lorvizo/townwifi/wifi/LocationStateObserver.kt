/*
 * Listens for location provider change broadcasts and tells a listener whether location is now
 * enabled. If the context implements LocationStateListener, it becomes the listener by default.
 * start() registers the receiver and stop() unregisters it. Calling stop() without a prior start()
 * makes the platform throw.
 */
package jp.lorvizo.townwifi.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import jp.lorvizo.townwifi.extensions.locationManager

@Suppress("MemberVisibilityCanBePrivate")
class LocationStateObserver(protected val context: Context) {

    var listener: LocationStateListener? = null

    private val availabilityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    // This fires on every provider change, even when the combined enabled state
                    // stays the same.
                    if (isLocationEnabled(context)) {
                        listener?.onLocationEnabled()
                    } else {
                        listener?.onLocationDisabled()
                    }
                }
            }
        }
    }

    init {
        if (context is LocationStateListener) {
            listener = context
        }
    }

    fun start() = with(IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)) {
        context.registerReceiver(availabilityReceiver, this)
    }

    fun stop() = context.unregisterReceiver(availabilityReceiver)

    companion object {
        // True when GPS or network location is on. It is false only when both providers are
        // disabled.
        fun isLocationEnabled(context: Context): Boolean {
            (context.locationManager).run {
                val isGpsEnabled = isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnabled = isProviderEnabled(LocationManager.NETWORK_PROVIDER)

                return isGpsEnabled || isNetworkEnabled
            }
        }
    }
}
