package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import android.location.LocationManager
import android.os.Build
import jp.lorvizo.townwifi.extensions.locationManager

object LocationHelper {

    /**
     * Determine whether the location function is enabled in the system settings.
     * @param context Context information.
     * @return true if it is enabled, false if not enabled.
     */
    fun isEnabled(context: Context): Boolean {
        // isLocationEnabled exists only from API 28. Below that, location counts as enabled if
        // either the GPS or the network provider is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val locationManager = context.locationManager
            val protocols = arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            return protocols.any { locationManager.isProviderEnabled(it) }
        } else {
            return context.locationManager.isLocationEnabled
        }
    }
}
