/*
 * Models the location permission level and derives it from runtime checks. check inspects an
 * Activity and uses the rationale flag to tell a refused prompt from a permanent refusal.
 * checkRoughly works from a Context and never returns NEVER. Both pass the fine and background
 * grant flags to create, which maps them to a level.
 */
package jp.lorvizo.townwifi.model

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import java.util.Locale
import jp.lorvizo.townwifi.extensions.isGranted
import jp.lorvizo.townwifi.extensions.isPermissionGranted
import jp.lorvizo.townwifi.extensions.shouldShowRationale

enum class LocationPermission(val isGranted: Boolean) {
    DENIED(false), GRANTED(true), ALWAYS(true), NEVER(false);

    val isSufficientlyGranted: Boolean
        get() {
            return when (this) {
                DENIED, NEVER -> false
                // A grant without background access is enough only up to Android 10 (Q); on later
                // versions it counts as insufficient.
                GRANTED -> Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                ALWAYS -> true
            }
        }
    /**
     * Ambiguous just means not granted, so DENIED and NEVER are both ambiguous.
     */
    val isAmbiguous
        get() = !isGranted
    val isDefault
        get() = this == NEVER

    fun getEventName(): String {
        return name.lowercase(Locale.ROOT)
    }

    companion object {

        fun check(activity: Activity): LocationPermission {
            // Background permission exists only from Q on, so below Q the background flag is false
            // and a fine grant maps to GRANTED.
            val permission = create(
                activity.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && activity
                    .isPermissionGranted("android.permission.ACCESS_BACKGROUND_LOCATION")
            )

            return when (permission) {
                GRANTED, ALWAYS -> permission

                // Without a rationale to show, the user has chosen "don't ask again"
                DENIED, NEVER ->
                    if (
                        activity.shouldShowRationale(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) DENIED
                    else NEVER
            }
        }

        fun checkRoughly(context: Context): LocationPermission {
            return create(
                context.isGranted(Manifest.permission.ACCESS_FINE_LOCATION),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        && context.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            )
        }

        /**
         * Fine access is checked first, so a background grant without a fine grant still yields
         * DENIED.
         */
        private fun create(
            isFineLocationGranted: Boolean,
            isBackgroundLocationGranted: Boolean
        ) =
            if (isFineLocationGranted)
                if (isBackgroundLocationGranted) {
                    ALWAYS
                } else {
                    GRANTED
                }
            else {
                DENIED
            }
    }

    /**
     * getEventName lowercases the constant name, for example ACTIVITY_RESUMED becomes
     * activity_resumed.
     */
    enum class TrackTiming {
        RUNTIME_PERMISSION, ACTIVITY_RESUMED, MONITOR;

        fun getEventName(): String {
            return name.lowercase(Locale.ROOT)
        }
    }
    
}
