/*
 * Assembles an ordered list of DataStore preference migrations and gives each one a version number
 * stored under versionKey. Calls chain in order. prefsMigration, dataMigration and renameMigration
 * each take the next number from migrationVersion. emptyMigration sets that counter to a chosen
 * value, and migration adds a ready-made migration without numbering it. build hands back the
 * collected list once the chain is done.
 */
package jp.lorvizo.townwifi.data.prefs

import android.content.Context
import android.content.SharedPreferences

import androidx.datastore.core.DataMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class MigrationBuilder(
	private val versionKey: Preferences.Key<Int>,
) {
	private val migrations = mutableListOf<DataMigration<Preferences>>()
	/**
	 * This is the last version handed out. It starts at 0, so the first numbered migration gets
	 * version 1.
	 */
	private var migrationVersion = 0

	/**
	 * Moves the counter to version and adds a step that writes only that version. The step runs
	 * only when the stored version is lower, with a missing value read as 0. For example,
	 * emptyMigration(3) followed by renameMigration gives the rename version 4.
	 */
	fun emptyMigration(version: Int): MigrationBuilder {
		migrationVersion = version
		return migration(object : DataMigration<Preferences> {
			override suspend fun shouldMigrate(currentData: Preferences): Boolean {
				return (currentData[versionKey] ?: 0) < version
			}

			override suspend fun migrate(currentData: Preferences): Preferences {
				return currentData.toMutablePreferences().apply {
					this[versionKey] = version
				}
			}

			override suspend fun cleanUp() {
			}
		})
	}

	/**
	 * Reads the app's default shared preferences file, whose name is built from the package name.
	 * Unlike the other overloads, cleansUp defaults to false here, so the copied keys stay in that
	 * file.
	 */
	fun prefsMigration(
		context: Context,
		keysToMigrate: Set<String>,
		cleansUp: Boolean = false
	): MigrationBuilder {
		return prefsMigration(context, "${context.packageName}_preferences", keysToMigrate, cleansUp)
	}

	fun prefsMigration(
		context: Context,
		name: String,
		keysToMigrate: Set<String>,
		cleansUp: Boolean = true
	): MigrationBuilder {
		// The file is opened through a lambda, so it is read only when the migration first uses
		// it.
		return prefsMigration(
			keysToMigrate,
			{ context.getSharedPreferences(name, Context.MODE_PRIVATE) },
			cleansUp
		)
	}

	fun prefsMigration(
		keysToMigrate: Set<String>,
		sharedPreferencesProvider: () -> SharedPreferences,
		cleansUp: Boolean = true
	): MigrationBuilder {
		// Starting from 0, a prefsMigration then a dataMigration get versions 1 and 2.
		migrationVersion += 1
		return migration(
			PrefsMigration(
				versionKey,
				migrationVersion,
				keysToMigrate,
				sharedPreferencesProvider,
				cleansUp
			)
		)
	}

	fun dataMigration(block: (MutablePreferences) -> Unit): MigrationBuilder {
		migrationVersion += 1
		return migration(object : VersioningMigration(versionKey, migrationVersion) {
			override suspend fun migrate(mutablePreferences: MutablePreferences) {
				block(mutablePreferences)
			}
		})
	}

	fun renameMigration(renameKeys: Map<String, String>): MigrationBuilder {
		migrationVersion += 1
		return migration(RenameMigration(versionKey, migrationVersion, renameKeys))
	}

	fun migration(migration: DataMigration<Preferences>): MigrationBuilder {
		migrations.add(migration)
		return this
	}

	/**
	 * Returns the builder's own list, not a copy, so later calls on the builder still add to it.
	 */
	fun build(): MutableList<DataMigration<Preferences>> {
		return migrations
	}
}
