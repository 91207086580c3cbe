/*
 * Callback that asks the fragment owning the given LocationDisabledItem to request location
 * permission.
 */
package jp.lorvizo.townwifi.fragment

import jp.lorvizo.townwifi.fragment.NearWifisFragment.LocationDisabledItem

internal class LocationPermissionRequestAction(
    private val item: LocationDisabledItem
) : () -> Unit {
    override fun invoke() {
        item.fragment.locationPermission.requestPermission()
    }
}
