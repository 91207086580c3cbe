/* Stand-in for Realm Java: listener called after a write changed what it watches. */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
