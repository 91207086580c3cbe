/* Stand-in for Realm Java: marker of stored classes. */
package io.realm;

public interface RealmModel {
}
