/* Stand-in for Realm Java: the classes of a realm, changed by migrations. */
package io.realm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Edits the class maps of one in-memory RealmStore, not a Realm file as Realm does; rename builds
 * a new field map for each row under the new name and repoints every field and list entry that
 * held an old row to its new copy.
 */
public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        return contains(className) ? new RealmObjectSchema(store, className) : null;
    }

    public Set<RealmObjectSchema> getAll() {
        Set<RealmObjectSchema> all = new LinkedHashSet<>();
        for (String n : store.schemas.keySet()) all.add(new RealmObjectSchema(store, n));
        return all;
    }

    public boolean contains(String className) {
        return store.schemas.containsKey(className);
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) throw new IllegalArgumentException("Null or empty class names are not allowed");
        if (contains(className)) throw new IllegalArgumentException("Class already exists: " + className);
        store.schemas.put(className, new LinkedHashMap<>());
        store.tables.put(className, new ArrayList<>());
        return new RealmObjectSchema(store, className);
    }

    public void remove(String className) {
        if (!contains(className)) throw new IllegalArgumentException("Cannot remove class because it is not in this Realm: " + className);
        store.schemas.remove(className);
        store.types.remove(className);
        store.tables.remove(className);
        store.changeCount++;
    }

    public RealmObjectSchema rename(String oldClassName, String newClassName) {
        if (!contains(oldClassName)) throw new IllegalArgumentException(oldClassName + " cannot be renamed because it doesn't exist.");
        if (contains(newClassName)) throw new IllegalArgumentException(oldClassName + " cannot be renamed because the new class already exists: " + newClassName);
        store.schemas.put(newClassName, store.schemas.remove(oldClassName));
        store.types.remove(oldClassName);
        List<Object> rows = store.tables.remove(oldClassName);
        List<Object> renamed = new ArrayList<>();
        Map<Object, Object> moved = new java.util.IdentityHashMap<>();
        for (Object r : rows) {
            RealmStore.Row n = new RealmStore.Row(newClassName);
            n.putAll((RealmStore.Row) r);
            moved.put(r, n);
            renamed.add(n);
        }
        store.tables.put(newClassName, renamed);
        for (Map<String, RealmStore.FieldDef> s : store.schemas.values()) {
            for (RealmStore.FieldDef d : s.values()) if (oldClassName.equals(d.linkClass)) d.linkClass = newClassName;
        }
        for (List<Object> t : store.tables.values()) {
            for (Object r : t) {
                for (Map.Entry<String, Object> e : ((RealmStore.Row) r).entrySet()) {
                    Object v = e.getValue();
                    if (moved.containsKey(v)) e.setValue(moved.get(v));
                    else if (v instanceof List) ((List<Object>) v).replaceAll(x -> moved.containsKey(x) ? moved.get(x) : x);
                }
            }
        }
        return new RealmObjectSchema(store, newClassName);
    }
}
