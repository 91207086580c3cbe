/* Stand-in for Realm Java: error thrown when a realm can't be opened. */
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
