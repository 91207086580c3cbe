/* Stand-in for Realm Java: thrown when a stored realm has another schema version and no migration is given. */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String path, String message) {
        super(message + " (" + path + ")");
    }
}
