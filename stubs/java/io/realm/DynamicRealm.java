/* Stand-in for Realm Java: a realm seen by class and field names, as a migration sees it. */
package io.realm;

public class DynamicRealm extends BaseRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
        schema = new RealmSchema(store);
    }

    /**
     * Opening goes through Realm.open, so a stored version below the configuration's runs the
     * migration or fails with RealmMigrationNeededException; Realm's DynamicRealm opens without
     * running any migration.
     */
    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        RealmStore store = Realm.open(configuration);
        store.toDynamic();
        return new DynamicRealm(configuration, store);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        checkOpen();
        store.table(className);
        return new RealmQuery<>(store, this, null, className, null);
    }

    public DynamicRealmObject createObject(String className) {
        return create(className, null, false);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        return create(className, primaryKeyValue, true);
    }

    private DynamicRealmObject create(String className, Object key, boolean withKey) {
        checkOpen();
        store.checkWrite();
        java.util.List<Object> t = store.table(className);
        RealmStore.Row row = new RealmStore.Row(className);
        for (java.util.Map.Entry<String, RealmStore.FieldDef> e : store.schemas.get(className).entrySet()) {
            RealmStore.FieldDef d = e.getValue();
            Object v = d.list ? new RealmList<>() : d.required ? RealmStore.defaultValue(d.type) : null;
            if (d.primaryKey) {
                if (!withKey) throw new IllegalArgumentException("'" + className + "' has a primary key, use 'createObject(String, Object)' instead.");
                if (store.findByPrimaryKey(t, e.getKey(), key) != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
                v = RealmStore.coerce(key, d.type);
            }
            row.put(e.getKey(), v);
        }
        t.add(row);
        store.changeCount++;
        return new DynamicRealmObject(store, row);
    }

    public void delete(String className) {
        checkOpen();
        store.checkWrite();
        for (Object row : new java.util.ArrayList<>(store.table(className))) store.remove(row);
    }

    @Override
    public void close() {
        if (closed) return;
        super.close();
    }
}
