/* Stand-in for Realm Java: the in-memory data of one realm (one configuration name): its rows per class,
 * its schema while rows are dynamic, its schema version and the listeners to tell after a write. Classes of one
 * name (in other packages) share its table: a row stored as one class is read as each other class through an
 * object of that class, which holds the row's fields of the same names; a field set on that object itself stays
 * there, while one stored with insertOrUpdate reaches the row. */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.annotations.Required;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps a realm's data only in memory, not in a native file as Realm does: rows per class are
 * typed objects, or field maps while a migration runs, and they turn back into typed objects when
 * their class is next read.
 */
final class RealmStore {
    static final Map<String, RealmStore> STORES = new HashMap<>();

    /** A row kept by class name and field name, as a migration sees it. */
    static final class Row extends LinkedHashMap<String, Object> {
        final String className;

        Row(String className) {
            this.className = className;
        }
    }

    static final class FieldDef {
        Class<?> type;
        boolean required;
        boolean primaryKey;
        boolean indexed;
        boolean list;
        String linkClass;
    }

    /** Something that is told, on its own thread, after each committed write. */
    abstract static class Watcher {
        final Handler handler;

        Watcher() {
            // On a thread without a Looper, commit notices go to the main thread here, whereas
            // Realm refuses to register change listeners on such a thread.
            Looper looper = Looper.myLooper();
            handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        }

        abstract void onCommit();
    }

    final String name;
    long version;
    int openCount;
    long changeCount;
    final Map<String, List<Object>> tables = new LinkedHashMap<>();
    final Map<String, Class<?>> types = new HashMap<>();
    final Map<String, LinkedHashMap<String, FieldDef>> schemas = new LinkedHashMap<>();
    final ReentrantLock writeLock = new ReentrantLock();
    final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    private final IdentityHashMap<Object, Object> typedOf = new IdentityHashMap<>();
    /** The objects that stand for a row in the other classes of its name, the row of each such object, and when it was read. */
    private final IdentityHashMap<Object, Map<Class<?>, Object>> views = new IdentityHashMap<>();
    private final IdentityHashMap<Object, Object> viewed = new IdentityHashMap<>();
    private final IdentityHashMap<Object, Long> viewedAt = new IdentityHashMap<>();

    RealmStore(String name, long version) {
        this.name = name;
        this.version = version;
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void committed() {
        changeCount++;
        for (Watcher w : watchers) {
            w.handler.post(w::onCommit);
        }
    }

    // ---- classes and fields

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> LINKING = new ConcurrentHashMap<>();

    static String className(Class<?> c) {
        RealmClass rc = c.getAnnotation(RealmClass.class);
        return rc != null && !rc.name().isEmpty() ? rc.name() : c.getSimpleName();
    }

    static List<Field> fields(Class<?> c) {
        List<Field> found = FIELDS.get(c);
        if (found == null) {
            found = new ArrayList<>();
            List<Field> linking = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    (f.isAnnotationPresent(LinkingObjects.class) ? linking : found).add(f);
                }
            }
            LINKING.put(c, linking);
            FIELDS.put(c, found);
        }
        return found;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) if (f.getName().equals(name)) return f;
        for (Field f : LINKING.get(c)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + className(c));
    }

    static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static Class<?> elementType(Field f) {
        Type t = f.getGenericType();
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (a instanceof Class) return (Class<?>) a;
        }
        return Object.class;
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field f, Object o, Object v) {
        try {
            if (v == null && f.getType().isPrimitive()) return;
            f.set(o, coerce(v, f.getType()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + c.getName() + " needs a constructor without arguments", e);
        }
    }

    /** The value of a field of a row, whether the row is a typed object or a dynamic one. */
    static Object get(Object row, String name) {
        if (row instanceof Row) {
            Row r = (Row) row;
            if (!r.containsKey(name)) throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + r.className);
            return r.get(name);
        }
        if (row instanceof DynamicRealmObject) return get(((DynamicRealmObject) row).row, name);
        return read(field(row.getClass(), name), row);
    }

    static Object coerce(Object v, Class<?> type) {
        if (!(v instanceof Number) || type == null || type.isInstance(v)) return v;
        Number n = (Number) v;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        return v;
    }

    static Object defaultValue(Class<?> type) {
        if (type == int.class || type == Integer.class) return 0;
        if (type == long.class || type == Long.class) return 0L;
        if (type == double.class || type == Double.class) return 0.0;
        if (type == float.class || type == Float.class) return 0f;
        if (type == short.class || type == Short.class) return (short) 0;
        if (type == byte.class || type == Byte.class) return (byte) 0;
        if (type == boolean.class || type == Boolean.class) return false;
        if (type == String.class) return "";
        if (type == Date.class) return new Date(0);
        if (type == byte[].class) return new byte[0];
        return null;
    }

    // ---- tables

    /** The rows of a typed class; rows left dynamic by a migration become objects of that class. */
    List<Object> table(Class<?> c) {
        String n = className(c);
        types.put(n, c);
        List<Object> t = tables.computeIfAbsent(n, k -> new CopyOnWriteArrayList<>());
        for (int i = 0; i < t.size(); i++) {
            if (t.get(i) instanceof Row) t.set(i, typed((Row) t.get(i), c));
        }
        return t;
    }

    /** The rows of a class's table, each as an object of that class. */
    synchronized List<Object> rows(Class<?> c) {
        List<Object> out = new ArrayList<>();
        for (Object row : table(c)) out.add(as(row, c));
        return out;
    }

    /** A stored object as one of class c: itself, or the object of c that stands for it, read anew after each write. */
    synchronized Object as(Object row, Class<?> c) {
        if (!(row instanceof RealmModel) || row instanceof Row) return row;
        row = viewed.getOrDefault(row, row);
        if (c.isInstance(row)) return row;
        Map<Class<?>, Object> of = views.computeIfAbsent(row, k -> new HashMap<>());
        Object view = of.get(c);
        boolean fresh = view == null;
        if (fresh) {
            view = newInstance(c);
            of.put(c, view);
            viewed.put(view, row);
        }
        Long at = viewedAt.put(view, changeCount);
        if (at == null || at != changeCount) copyFields(row, view);
        if (fresh) manage(view);
        return view;
    }

    /** Sets each field of [to] that the class of [from] has by name, links as objects of the field's class. */
    private void copyFields(Object from, Object to) {
        for (Field f : fields(to.getClass())) {
            Field g = null;
            for (Field h : fields(from.getClass())) if (h.getName().equals(f.getName())) g = h;
            if (g == null) continue;
            Object v = read(g, from);
            if (v instanceof RealmModel) {
                v = as(v, f.getType());
            } else if (v instanceof RealmList) {
                RealmList<Object> l = new RealmList<>();
                boolean same = true;
                for (Object e : (List<?>) v) {
                    l.add(as(e, elementType(f)));
                    same &= l.get(l.size() - 1) == e;
                }
                if (!same) v = l;
            }
            try {
                write(f, to, v);
            } catch (IllegalArgumentException e) {
                // a field of the same name but another type: left as it is
            }
        }
    }

    List<Object> table(String className) {
        List<Object> t = tables.get(className);
        if (t == null) throw new IllegalArgumentException("Class does not exist in this Realm: " + className);
        return t;
    }

    private Object typed(Row row, Class<?> c) {
        Object done = typedOf.get(row);
        if (done != null) return done;
        Object o = newInstance(c);
        typedOf.put(row, o);
        for (Field f : fields(c)) {
            if (!row.containsKey(f.getName())) continue;
            Object v = row.get(f.getName());
            if (v instanceof Row) {
                v = typed((Row) v, f.getType());
            } else if (v instanceof List) {
                RealmList<Object> l = new RealmList<>();
                for (Object e : (List<?>) v) l.add(e instanceof Row ? typed((Row) e, elementType(f)) : e);
                v = l;
            }
            write(f, o, v);
        }
        manage(o);
        return o;
    }

    /** Turns every typed row into a dynamic one, with the schema its class gives, before a migration. */
    void toDynamic() {
        typedOf.clear();
        views.clear();
        viewed.clear();
        viewedAt.clear();
        for (Map.Entry<String, Class<?>> e : types.entrySet()) schemaOf(e.getKey(), e.getValue());
        IdentityHashMap<Object, Row> seen = new IdentityHashMap<>();
        for (List<Object> t : tables.values()) {
            for (int i = 0; i < t.size(); i++) t.set(i, dynamic(t.get(i), seen));
        }
    }

    private Row dynamic(Object o, IdentityHashMap<Object, Row> seen) {
        if (o instanceof Row) return (Row) o;
        Row r = seen.get(o);
        if (r != null) return r;
        String n = className(o.getClass());
        schemaOf(n, o.getClass());
        r = new Row(n);
        seen.put(o, r);
        for (Field f : fields(o.getClass())) {
            Object v = read(f, o);
            if (v instanceof RealmModel) {
                v = dynamic(v, seen);
            } else if (v instanceof RealmList) {
                RealmList<Object> l = new RealmList<>();
                for (Object e : (List<?>) v) l.add(e instanceof RealmModel ? dynamic(e, seen) : e);
                v = l;
            }
            r.put(f.getName(), v);
        }
        if (o instanceof RealmObject) ((RealmObject) o).realmStore = null;
        return r;
    }

    private void schemaOf(String n, Class<?> c) {
        if (schemas.containsKey(n)) return;
        LinkedHashMap<String, FieldDef> s = new LinkedHashMap<>();
        for (Field f : fields(c)) {
            FieldDef d = new FieldDef();
            d.type = f.getType();
            d.primaryKey = f.isAnnotationPresent(PrimaryKey.class);
            d.required = d.type.isPrimitive() || f.isAnnotationPresent(Required.class);
            d.indexed = f.isAnnotationPresent(io.realm.annotations.Index.class);
            if (RealmList.class.isAssignableFrom(d.type)) {
                d.list = true;
                if (RealmModel.class.isAssignableFrom(elementType(f))) d.linkClass = className(elementType(f));
            } else if (RealmModel.class.isAssignableFrom(d.type)) {
                d.linkClass = className(d.type);
            }
            s.put(f.getName(), d);
        }
        schemas.put(n, s);
        tables.computeIfAbsent(n, k -> new CopyOnWriteArrayList<>());
    }

    /** Marks an object as kept here and points its linking-objects fields at the rows linking to it. */
    void manage(Object o) {
        if (!(o instanceof RealmObject)) return;
        ((RealmObject) o).realmStore = this;
        fields(o.getClass());
        for (Field f : LINKING.get(o.getClass())) {
            Class<?> source = elementType(f);
            String via = f.getAnnotation(LinkingObjects.class).value();
            RealmQuery<Object> q = new RealmQuery<>(this, null, (Class<Object>) source, className(source), null);
            q.add(row -> {
                Object v = get(row, via);
                if (v == o) return true;
                if (v instanceof List) for (Object e : (List<?>) v) if (e == o) return true;
                return false;
            });
            write(f, o, new RealmResults<>(q, false));
        }
    }

    Object findByPrimaryKey(List<Object> table, String field, Object key) {
        for (Object row : table) if (RealmQuery.same(get(row, field), key)) return row;
        return null;
    }

    /** Stores a copy of an unmanaged object (and the objects it links to), or updates the stored one with its primary key. */
    Object upsert(Object o, boolean update, IdentityHashMap<Object, Object> seen) {
        if (o == null) return null;
        if (o instanceof RealmObject && ((RealmObject) o).realmStore == this) return o;
        Object done = seen.get(o);
        if (done != null) return done;
        Class<?> c = o.getClass();
        List<Object> t = table(c);
        Field pk = primaryKey(c);
        Object target = null;
        if (pk != null) {
            target = findByPrimaryKey(t, pk.getName(), read(pk, o));
            // A primary key that is already taken throws IllegalArgumentException here, whereas
            // Realm's copyToRealm throws RealmPrimaryKeyConstraintException.
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + read(pk, o));
            }
        }
        Object stored = target;
        target = as(target, c);
        boolean fresh = target == null;
        if (fresh) target = newInstance(c);
        seen.put(o, target);
        for (Field f : fields(c)) {
            Object v = read(f, o);
            if (v instanceof RealmModel) {
                v = upsert(v, update, seen);
            } else if (v instanceof RealmList) {
                RealmList<Object> l = new RealmList<>();
                for (Object e : (List<?>) v) l.add(e instanceof RealmModel ? upsert(e, update, seen) : e);
                v = l;
            }
            write(f, target, v);
        }
        if (fresh) {
            t.add(target);
            manage(target);
        }
        if (stored != null && stored != target) copyFields(target, stored);
        changeCount++;
        return target;
    }

    /** An unmanaged copy of a stored object and of what it links to. */
    static Object detach(Object o, IdentityHashMap<Object, Object> seen) {
        Object done = seen.get(o);
        if (done != null) return done;
        Object copy = newInstance(o.getClass());
        seen.put(o, copy);
        for (Field f : fields(o.getClass())) {
            Object v = read(f, o);
            if (v instanceof RealmModel) {
                v = detach(v, seen);
            } else if (v instanceof RealmList) {
                RealmList<Object> l = new RealmList<>();
                for (Object e : (List<?>) v) l.add(e instanceof RealmModel ? detach(e, seen) : e);
                v = l;
            }
            write(f, copy, v);
        }
        return copy;
    }

    /** Removes a row and every link to it. */
    void remove(Object row) {
        checkWrite();
        synchronized (this) {
            if (viewed.containsKey(row)) {
                remove(viewed.get(row));
                return;
            }
            for (Object view : views.getOrDefault(row, new HashMap<>()).values()) {
                viewed.remove(view);
                if (view instanceof RealmObject) ((RealmObject) view).realmStore = null;
                if (view instanceof RealmObject) ((RealmObject) view).realmDeleted = true;
            }
            views.remove(row);
        }
        String n = row instanceof Row ? ((Row) row).className : className(row.getClass());
        List<Object> t = tables.get(n);
        if (t != null) t.removeIf(r -> r == row);
        for (List<Object> other : tables.values()) {
            for (Object r : other) {
                if (r instanceof Row) {
                    for (Map.Entry<String, Object> e : ((Row) r).entrySet()) {
                        if (e.getValue() == row) e.setValue(null);
                        else if (e.getValue() instanceof List) ((List<?>) e.getValue()).removeIf(x -> x == row);
                    }
                } else {
                    for (Field f : fields(r.getClass())) {
                        Object v = read(f, r);
                        if (v == row) write(f, r, null);
                        else if (v instanceof RealmList) ((List<?>) v).removeIf(x -> x == row);
                    }
                }
            }
        }
        if (row instanceof RealmObject) {
            ((RealmObject) row).realmStore = null;
            ((RealmObject) row).realmDeleted = true;
        }
        changeCount++;
    }

    Map<String, List<Object>> snapshot() {
        Map<String, List<Object>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<Object>> e : tables.entrySet()) copy.put(e.getKey(), new CopyOnWriteArrayList<>(e.getValue()));
        return copy;
    }

    void restore(Map<String, List<Object>> copy) {
        tables.clear();
        tables.putAll(copy);
        changeCount++;
    }
}
