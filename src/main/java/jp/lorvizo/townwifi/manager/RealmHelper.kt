/*
 * Sets up the app's Realm database and hands out instances bound to one shared configuration. Call
 * init first, then migrate, which builds and stores the configuration. After that, getInstance or
 * the instance property opens a Realm against it.
 */
package jp.lorvizo.townwifi.manager

import android.content.Context

import io.realm.Realm
import io.realm.RealmConfiguration

import jp.lorvizo.townwifi.Migration
import jp.lorvizo.townwifi.extensions.safeMessage

import timber.log.Timber

object RealmHelper {
    /**
     * Set only by migrate, so any getInstance call before migrate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: RealmConfiguration

    fun init(context: Context) {
        Realm.init(context)
    }

    fun migrate(migration: Migration) {
        val schemaVersion = migration.schemaVersion

        Timber.d("initializing realm - schemaVersion=$schemaVersion")
        config = RealmConfiguration.Builder()
            .name("default.realm")
            .migration(migration)
            .schemaVersion(schemaVersion)
            .build()

        // Opening and closing once at once checks the stored file against the schema and
        // migration; if opening throws for any reason, the database file is deleted, so the next
        // open starts from an empty database and all stored data is lost.
        try {
            getInstance().close()
        } catch (e: Exception) {
            Timber.e(e, "Realm migration needed: ${e.safeMessage}")
            Realm.deleteRealm(config)
        }
    }

    fun getInstance(): Realm {
        return Realm.getInstance(config)
    }

    /**
     * The same as getInstance(), for callers that read it as a property.
     */
    val instance: Realm
        @JvmName("instance") get() = getInstance()
}
