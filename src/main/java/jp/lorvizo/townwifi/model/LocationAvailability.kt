/*
 * Wraps a permission level with enabled and restricted flags to answer whether location can be
 * used right now.
 */
package jp.lorvizo.townwifi.model

data class LocationAvailability(
    private val permission: LocationPermission = LocationPermission.ALWAYS,
    val isEnabled: Boolean = true,
    val isRestricted: Boolean = false
) {

    val isAvailable: Boolean
        get() = permission.isGranted && isEnabled && !isRestricted
    val isGranted: Boolean
        get() = permission.isGranted
    /**
     * GRANTED is granted but not always; only ALWAYS passes here.
     */
    val isAlwaysGranted: Boolean
        get() = permission == LocationPermission.ALWAYS
}
