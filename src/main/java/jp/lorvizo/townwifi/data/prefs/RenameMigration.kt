/*
 * Copies preference values from old key names to new ones as one versioned migration step. Each
 * entry whose name appears in renameKeys is written again under the mapped name, using a key of
 * the same value type. The entry under the old name is left in place.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import timber.log.Timber

class RenameMigration(
	versionKey: Preferences.Key<Int>,
	version: Int,
	private val renameKeys: Map<String, String>
) : VersioningMigration(versionKey, version) {

	override suspend fun migrate(mutablePreferences: MutablePreferences) {
		// toList takes a snapshot of the entries first, so values written during the loop are not
		// visited again. For example, with the mapping a to b and b to c, a's value goes to b, and
		// only a value that b held before the loop goes to c.
		mutablePreferences.asMap().toList().forEach { (key, value) ->
			val name = renameKeys[key.name] ?: return@forEach
			Timber.v("rename - '${key.name}' to '$name'")
			// For example, {"volume" to "level"} with volume = 3 (Int) writes
			// intPreferencesKey("level") = 3. An unrecognized value type throws
			// IllegalStateException.
			when (value) {
				is Boolean -> mutablePreferences[booleanPreferencesKey(name)] = value
				is Int -> mutablePreferences[intPreferencesKey(name)] = value
				is Long -> mutablePreferences[longPreferencesKey(name)] = value
				is Float -> mutablePreferences[floatPreferencesKey(name)] = value
				is Double -> mutablePreferences[doublePreferencesKey(name)] = value
				is String -> mutablePreferences[stringPreferencesKey(name)] = value
				is Set<*> -> mutablePreferences[stringSetPreferencesKey(name)] = value as Set<String>
				else -> error("unknown data type - $name=$value")
			}
		}
	}
}
