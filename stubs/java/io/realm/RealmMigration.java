/* Stand-in for Realm Java: migration run when a stored realm has an older schema version. */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
