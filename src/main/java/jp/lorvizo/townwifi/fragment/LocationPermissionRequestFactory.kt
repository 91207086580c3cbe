/*
 * Builds the fragment's location permission request through LocationPermissionManager's builder,
 * which tracks state changes and registers two result handlers. Both handlers treat GRANTED or
 * DENIED the same way. They refresh the manager's availability, start the location listener only
 * if location is now granted, and then refresh the fragment. Only the permission-result handler
 * logs a Firebase event on grant and sends NEVER to the app-detail fallback; the fallback handler
 * has no NEVER branch.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.manager.LocationPermissionManager
import jp.lorvizo.townwifi.manager.PermissionState

import jp.lorvizo.townwifi.util.FirebaseHelper

internal class LocationPermissionRequestFactory(
    private val fragment: NearWifisFragment
) : () -> PermissionState.Request {
    override fun invoke(): PermissionState.Request {
        return LocationPermissionManager.requestBuilder(
            fragment
        )
            .trackStateOnChanged()
            .onRequestPermissionResult { _, curr, fallbacks ->
                when (curr) {
                    // DENIED shares this branch because availability is re-read in either case;
                    // only a granted state starts the location listener.
                    PermissionState.GRANTED, PermissionState.DENIED -> {
                        fragment.nearWifisManager.run {
                            refreshAvailability()
                            if (isLocationGranted()) {
                                FirebaseHelper.track(FirebaseHelper.TrackEvent.LocationSetting)
                                startLocationListener()
                            }
                        }
                        fragment.refresh()

                    }
                    PermissionState.NEVER -> {
                        fallbacks.openAppDetail()
                    }
                    else -> {
                        // Ignore the other cases.
                    }
                }
            }
            .onFallbackActivityResult { _, curr ->
                when (curr) {
                    PermissionState.GRANTED, PermissionState.DENIED -> {
                        fragment.nearWifisManager.run {
                            refreshAvailability()
                            // Unlike the permission-result branch above, this path records no
                            // Firebase event before starting the listener.
                            if (isLocationGranted()) {
                                startLocationListener()
                            }
                        }
                        fragment.refresh()
                    }
                    else -> {
                        // Ignore the other cases.
                    }
                }
            }
            .build()
    }

}
