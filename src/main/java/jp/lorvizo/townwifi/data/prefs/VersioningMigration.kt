/*
 * Base for DataStore preference migrations that each advance a stored integer version by one step.
 * The subclass's changes are applied to a mutable copy of the data, and then the new version is
 * recorded in that same copy.
 */
package jp.lorvizo.townwifi.data.prefs

import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import jp.lorvizo.townwifi.extensions.orZero

import timber.log.Timber

/**
 * maintaining the data version and run the migration if needed
 * must implement migrate in sub classes
 */
abstract class VersioningMigration(
    private val versionKey: Preferences.Key<Int>,
    private val version: Int,
) : DataMigration<Preferences> {

    final override suspend fun shouldMigrate(currentData: Preferences): Boolean {
        // For version 3, the migration runs only when the stored version is 2. A store already at
        // 3, or one still at 1, is skipped.
        return currentData[versionKey].orZero() == version - 1
    }

    final override suspend fun migrate(currentData: Preferences): Preferences {
        Timber.d("run migration - version=$version")

        return currentData
            .toMutablePreferences()
            .also {
                migrate(it)
                // The version is written after the subclass migration, in the returned copy, so a
                // second check of shouldMigrate for this version is false.
                it[versionKey] = version
            }
    }

    abstract suspend fun migrate(prefs: MutablePreferences)

    override suspend fun cleanUp() {
        // nothing to do
    }
}
