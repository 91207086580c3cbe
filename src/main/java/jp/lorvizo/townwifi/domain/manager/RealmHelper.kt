package jp.lorvizo.townwifi.domain.manager

import android.content.Context
import io.realm.Realm
import io.realm.RealmConfiguration
import jp.lorvizo.townwifi.Migration
import jp.lorvizo.townwifi.extensions.safeMessage
import timber.log.Timber

object RealmHelper {

    /**
     * Set only by migrate, so calling getInstance before migrate throws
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
            .name(Realm.DEFAULT_REALM_NAME)
            .migration(migration)
            .schemaVersion(schemaVersion)
            .allowWritesOnUiThread(true)
            .build()

        try {
            // Opening once makes Realm run the migration now rather than on first use. The
            // instance is closed straight away.
            getInstance().close()
        } catch (e: Exception) {
            // Opening failed, so the stored realm is dropped and recreated on next access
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
