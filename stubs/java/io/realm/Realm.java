/* Stand-in for Realm Java: the object database, kept in memory per configuration name (the real library's native
 * core loads only on Android). Objects are the app's own classes, stored as they are and queried by reflection. */
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Realm extends BaseRealm {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private int references = 1;
    private final Map<RealmChangeListener<Realm>, RealmStore.Watcher> listeners = new HashMap<>();

    private Realm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The context is never read, so a null context is accepted, where Realm.init throws
     * IllegalArgumentException.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c = getDefaultConfiguration();
        if (c == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(c);
    }

    /** One instance per thread and name, counted: it closes when every getInstance has been matched by close. */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        Realm open = OPEN.get().get(configuration.name);
        if (open != null) {
            open.references++;
            return open;
        }
        Realm realm = new Realm(configuration, open(configuration));
        OPEN.get().put(configuration.name, realm);
        return realm;
    }

    /** Finds or makes the store of a configuration and brings it to the configuration's schema version. */
    static RealmStore open(RealmConfiguration c) {
        synchronized (RealmStore.STORES) {
            RealmStore store = RealmStore.STORES.get(c.name);
            if (store == null) {
                store = new RealmStore(c.name, c.schemaVersion);
                RealmStore.STORES.put(c.name, store);
            } else if (store.version > c.schemaVersion) {
                throw new IllegalArgumentException("Provided schema version " + c.schemaVersion + " is less than last set version " + store.version + ".");
            } else if (store.version < c.schemaVersion) {
                if (c.migration != null) {
                    DynamicRealm dynamic = new DynamicRealm(c, store);
                    store.toDynamic();
                    dynamic.beginTransaction();
                    try {
                        c.migration.migrate(dynamic, store.version, c.schemaVersion);
                        store.version = c.schemaVersion;
                        dynamic.commitTransaction();
                    } finally {
                        if (dynamic.isInTransaction()) dynamic.cancelTransaction();
                    }
                } else if (c.deleteRealmIfMigrationNeeded) {
                    store = new RealmStore(c.name, c.schemaVersion);
                    RealmStore.STORES.put(c.name, store);
                } else {
                    throw new RealmMigrationNeededException(c.name, "Migration is required due to schema version " + store.version + " -> " + c.schemaVersion);
                }
            }
            store.openCount++;
            return store;
        }
    }

    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (RealmStore.STORES) {
            RealmStore store = RealmStore.STORES.get(configuration.name);
            if (store != null && store.openCount > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: " + configuration.name);
            }
            return RealmStore.STORES.remove(configuration.name) != null;
        }
    }

    /** Kept in memory, a realm has nothing to compact; it may not be open. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        synchronized (RealmStore.STORES) {
            RealmStore store = RealmStore.STORES.get(configuration.name);
            if (store != null && store.openCount > 0) {
                throw new IllegalStateException("Cannot compact an open Realm");
            }
            return true;
        }
    }

    @Override
    public void close() {
        if (closed) return;
        if (--references > 0) return;
        OPEN.get().remove(configuration.name);
        store.watchers.removeAll(listeners.values());
        super.close();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    /** Runs the transaction on another thread, in that thread's own instance of this configuration. */
    public void executeTransactionAsync(final Transaction transaction) {
        if (transaction == null) throw new IllegalArgumentException("Transaction should not be null");
        final RealmConfiguration config = configuration;
        // Each call starts a new thread and returns no handle, so nothing can cancel it and a
        // failure goes to that thread's uncaught-exception handler; Realm's version returns a
        // RealmAsyncTask and has overloads taking success and error callbacks.
        new Thread(() -> {
            try (Realm realm = Realm.getInstance(config)) {
                realm.executeTransaction(transaction);
            }
        }, "realm-async").start();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, this, clazz, RealmStore.className(clazz), null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        store.checkWrite();
        if (RealmStore.primaryKey(clazz) != null) {
            throw new IllegalArgumentException("'" + RealmStore.className(clazz) + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        E o = RealmStore.newInstance(clazz);
        store.table(clazz).add(o);
        store.manage(o);
        store.changeCount++;
        return o;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        store.checkWrite();
        java.lang.reflect.Field pk = RealmStore.primaryKey(clazz);
        if (pk == null) throw new IllegalStateException(RealmStore.className(clazz) + " does not have a primary key.");
        List<Object> t = store.table(clazz);
        if (store.findByPrimaryKey(t, pk.getName(), primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E o = RealmStore.newInstance(clazz);
        RealmStore.write(pk, o, primaryKeyValue);
        t.add(o);
        store.manage(o);
        store.changeCount++;
        return o;
    }

    private Object save(Object o, boolean update) {
        checkOpen();
        store.checkWrite();
        if (o == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return store.upsert(o, update, new IdentityHashMap<>());
    }

    public void insert(RealmModel object) {
        save(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) save(o, false);
    }

    public void insertOrUpdate(RealmModel object) {
        save(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) save(o, true);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) save(object, false);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return (E) save(object, true);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add((E) save(o, true));
        return out;
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!(object instanceof RealmObject) || !RealmObject.isValid(object) || !RealmObject.isManaged(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) RealmStore.detach(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyFromRealm(o));
        return out;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        store.checkWrite();
        for (Object row : new ArrayList<>(store.table(clazz))) store.remove(row);
    }

    /**
     * No Looper is needed here, where Realm throws IllegalStateException when a listener is added
     * on a thread without one; the listener is called from the store's Watcher.onCommit, and only
     * while this instance is open.
     */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkOpen();
        RealmStore.Watcher w = new RealmStore.Watcher() {
            @Override
            void onCommit() {
                if (!closed) listener.onChange(Realm.this);
            }
        };
        listeners.put(listener, w);
        store.watchers.add(w);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.watchers.remove(listeners.remove(listener));
    }

    public void removeAllChangeListeners() {
        store.watchers.removeAll(listeners.values());
        listeners.clear();
    }
}
