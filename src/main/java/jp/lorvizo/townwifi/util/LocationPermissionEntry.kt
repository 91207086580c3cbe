/*
 * Persists a PermissionState under "location_permission" by writing the enum constant's name as a
 * string and reading it back by matching names. Each invoke builds a new anonymous entry over the
 * injected SharedPreferences.
 */
package jp.lorvizo.townwifi.util

import android.content.SharedPreferences

import jp.lorvizo.townwifi.manager.PermissionState

internal class LocationPermissionEntry(
    private val sharedPreference: SharedPreferences
) : () -> Prefs.Entry<PermissionState> {
    override fun invoke(): Prefs.Entry<PermissionState> =
        object : Prefs.Entry<PermissionState>("location_permission") {
            override fun innerPut(key: String, value: PermissionState): SharedPreferences.Editor {
                return sharedPreference.edit().putString(key, value.name)
            }

            // Returns null both when nothing is stored and when the stored name matches no current
            // constant, instead of throwing as valueOf would.
            override fun innerGet(key: String): PermissionState? {
                val name = sharedPreference.getString(key, null) ?: return null
                return PermissionState.values().firstOrNull { it.name == name }
            }
        }
}
