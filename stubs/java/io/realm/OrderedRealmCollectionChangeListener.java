/* Stand-in for Realm Java: listener called with the change set of a result list. */
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {
    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
