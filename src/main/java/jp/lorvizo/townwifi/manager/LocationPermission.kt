/*
 * Maps the fine-location permission check onto GRANTED or DENIED, each carrying its own string
 * suffix.
 */
package jp.lorvizo.townwifi.manager

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.core.content.ContextCompat

enum class LocationPermission(val eventSuffix: String) {
    GRANTED("granted"),
    DENIED("denied");

    companion object {
        fun detect(context: Context): LocationPermission? {
            // Any result other than granted or denied yields null, so callers must handle a
            // missing value.
            return when (ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION)) {
                PERMISSION_GRANTED -> GRANTED
                PERMISSION_DENIED -> DENIED
                else -> null
            }
        }
    }
}
