/*
 * Copies chosen keys from a SharedPreferences file into DataStore preferences as one versioned
 * step, and can then delete them from the old file. migrate writes each value under a typed key
 * with the same name. After the migrations are applied, cleanUp removes the keys, but only when
 * cleansUp is set.
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.SharedPreferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

import java.io.IOException

import timber.log.Timber

class PrefsMigration(
	versionKey: Preferences.Key<Int>,
	version: Int,
	private val keysToMigrate: Set<String>,
	sharedPreferencesProvider: () -> SharedPreferences,
	private val cleansUp: Boolean,
) : VersioningMigration(versionKey, version) {

	/**
	 * The file is opened on first use by migrate or cleanUp, not when the object is built.
	 */
	private val sharedPreferences: SharedPreferences by lazy(sharedPreferencesProvider)

	override suspend fun migrate(mutablePreferences: MutablePreferences) {
		// Only keys that are both present in the file and listed in keysToMigrate are copied.
		// Listed keys that are absent from the file are skipped.
		sharedPreferences.all
			.filterKeys { it in keysToMigrate }
			.forEach { (key, value) ->
				Timber.v("migrating from shared preferences - $key=$value")
				// The value's runtime type picks the key type. For example, a Long 5 under "count"
				// becomes longPreferencesKey("count") = 5. Any other type throws
				// IllegalStateException and fails the migration.
				when (value) {
					is Boolean -> mutablePreferences[booleanPreferencesKey(key)] = value
					is Int -> mutablePreferences[intPreferencesKey(key)] = value
					is Long -> mutablePreferences[longPreferencesKey(key)] = value
					is Float -> mutablePreferences[floatPreferencesKey(key)] = value
					is Double -> mutablePreferences[doublePreferencesKey(key)] = value
					is String -> mutablePreferences[stringPreferencesKey(key)] = value
					is Set<*> -> mutablePreferences[stringSetPreferencesKey(key)] = value as Set<String>
					null -> {
						// do nothing
					}
					else -> error("unknown data type - $key=$value")
				}
			}
	}

	override suspend fun cleanUp() {
		if (cleansUp) {
			// Every listed key is removed in one edit, including keys that were never in the file.
			val editor = sharedPreferences.edit()
			keysToMigrate.forEach { key -> editor.remove(key) }
			// commit writes synchronously and returns false on failure, which is turned into an
			// IOException.
			if (editor.commit().not()) {
				throw IOException("fail deleting migrated keys")
			}
		}
	}
}
