/* Stand-in for Realm Java: what Realm and DynamicRealm share: the store they open, write transactions, close. */
package io.realm;

import java.io.Closeable;
import java.util.List;
import java.util.Map;

abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    private Map<String, List<Object>> beforeWrite;
    boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public long getVersion() {
        return store.version;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return beforeWrite != null;
    }

    /**
     * Nothing checks the calling thread, so any thread may use an instance, where Realm throws
     * IllegalStateException when an instance is used from a thread other than the one that opened
     * it; writers are kept apart only by the store's write lock.
     */
    public void beginTransaction() {
        checkOpen();
        if (isInTransaction()) throw new IllegalStateException("The Realm is already in a write transaction.");
        store.writeLock.lock();
        beforeWrite = store.snapshot();
    }

    public void commitTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("Changes cannot be committed if no write transaction is running.");
        beforeWrite = null;
        store.writeLock.unlock();
        store.committed();
    }

    public void cancelTransaction() {
        if (!isInTransaction()) throw new IllegalStateException("No write transaction is running.");
        store.restore(beforeWrite);
        beforeWrite = null;
        store.writeLock.unlock();
    }

    /** The store is always current, so there is nothing to catch up with. */
    public void refresh() {
        checkOpen();
    }

    public void deleteAll() {
        checkOpen();
        store.checkWrite();
        for (List<Object> t : store.tables.values()) {
            for (Object row : t) if (row instanceof RealmObject) ((RealmObject) row).realmStore = null;
            t.clear();
        }
        store.changeCount++;
    }

    @Override
    public void close() {
        if (closed) return;
        if (isInTransaction()) cancelTransaction();
        closed = true;
        synchronized (RealmStore.STORES) {
            store.openCount--;
        }
    }
}
