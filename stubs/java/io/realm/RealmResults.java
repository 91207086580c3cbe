/* Stand-in for Realm Java: the live result list of a query: it re-runs its query after writes, iterates over a
 * snapshot, and tells its listeners (on the thread that added them) what changed after each committed write. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<Object> rows;
    private long evaluatedAt = -1;
    private final Map<Object, Object> listeners = new LinkedHashMap<>();
    private RealmStore.Watcher watcher;
    private List<Object> delivered;
    private List<List<Object>> deliveredPrints;
    private boolean initialPending;

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        this.initialPending = async;
    }

    private List<Object> rows() {
        if (evaluatedAt != query.store.changeCount || rows == null) {
            rows = query.rows();
            evaluatedAt = query.store.changeCount;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return query.element(rows().get(location));
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        List<E> snapshot = new ArrayList<>();
        for (Object row : rows()) snapshot.add(query.element(row));
        return snapshot.iterator();
    }

    /**
     * Always true in this stub, whereas Realm reports false for the results of findAllAsync until
     * the background query has finished.
     */
    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    public boolean isValid() {
        return query.realm == null || !query.realm.isClosed();
    }

    public boolean isManaged() {
        return true;
    }

    public RealmQuery<E> where() {
        // The new query runs over a copy of the rows found now, so results built from it, such as
        // those of sort, never pick up rows added later, whereas Realm keeps such derived results
        // live.
        return new RealmQuery<>(query.store, query.realm, query.clazz, query.className, new ArrayList<>(rows()));
    }

    public RealmResults<E> sort(String fieldName) {
        return where().sort(fieldName).findAll();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public boolean deleteAllFromRealm() {
        query.store.checkWrite();
        List<Object> all = new ArrayList<>(rows());
        for (Object row : all) query.store.remove(row);
        return !all.isEmpty();
    }

    public void deleteFromRealm(int location) {
        query.store.checkWrite();
        query.store.remove(rows().get(location));
    }

    public boolean deleteFirstFromRealm() {
        if (isEmpty()) return false;
        deleteFromRealm(0);
        return true;
    }

    public boolean deleteLastFromRealm() {
        if (isEmpty()) return false;
        deleteFromRealm(size() - 1);
        return true;
    }

    static Number sum(List<Object> rows, String fieldName) {
        long whole = 0;
        double real = 0;
        boolean fraction = false;
        for (Object row : rows) {
            Object v = RealmStore.get(row, fieldName);
            if (v == null) continue;
            if (v instanceof Double || v instanceof Float) fraction = true;
            whole += ((Number) v).longValue();
            real += ((Number) v).doubleValue();
        }
        // The type of the sum follows the values seen, so an empty result or a double field
        // holding only nulls gives a Long 0 here, whereas Realm picks the type from the field.
        return fraction ? (Number) real : (Number) whole;
    }

    static Object extreme(List<Object> rows, String fieldName, int sign) {
        Object best = null;
        for (Object row : rows) {
            Object v = RealmStore.get(row, fieldName);
            if (v != null && (best == null || RealmQuery.compare(v, best) * sign > 0)) best = v;
        }
        return best;
    }

    public Number sum(String fieldName) {
        return sum(rows(), fieldName);
    }

    public Number max(String fieldName) {
        return (Number) extreme(rows(), fieldName, 1);
    }

    public Number min(String fieldName) {
        return (Number) extreme(rows(), fieldName, -1);
    }

    public Date maxDate(String fieldName) {
        return (Date) extreme(rows(), fieldName, 1);
    }

    public Date minDate(String fieldName) {
        return (Date) extreme(rows(), fieldName, -1);
    }

    // ---- change listeners

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        listen(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        unlisten(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        unlisten(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        unlisten(null);
    }

    private void listen(Object listener) {
        if (listener == null) throw new IllegalArgumentException("Listener should not be null");
        if (query.realm != null) query.realm.checkOpen();
        listeners.put(listener, listener);
        if (watcher == null) {
            watcher = new RealmStore.Watcher() {
                @Override
                void onCommit() {
                    deliver();
                }
            };
            query.store.watchers.add(watcher);
            if (initialPending) {
                watcher.handler.post(this::deliver);
            } else {
                delivered = new ArrayList<>(rows());
                deliveredPrints = prints(delivered);
            }
        }
    }

    private void unlisten(Object listener) {
        if (listener != null) listeners.remove(listener);
        if (listeners.isEmpty() && watcher != null) {
            query.store.watchers.remove(watcher);
            watcher = null;
            initialPending = false;
        }
    }

    /** What a row holds, with links compared by identity, to tell changed rows from unchanged ones. */
    private static List<List<Object>> prints(List<Object> rows) {
        List<List<Object>> out = new ArrayList<>();
        for (Object row : rows) {
            List<Object> print = new ArrayList<>();
            Iterable<?> values = row instanceof RealmStore.Row ? ((RealmStore.Row) row).values() : fieldValues(row);
            for (Object v : values) {
                if (v instanceof List) {
                    List<Object> ids = new ArrayList<>();
                    // Because links count only by identity, an edit inside a linked object does
                    // not mark the row as changed here, whereas Realm also reports changes made to
                    // linked objects.
                    for (Object e : (List<?>) v) ids.add(e instanceof RealmModel || e instanceof RealmStore.Row ? System.identityHashCode(e) : e);
                    v = ids;
                } else if (v instanceof RealmModel || v instanceof RealmStore.Row) {
                    v = System.identityHashCode(v);
                } else if (v instanceof Date) {
                    v = ((Date) v).getTime();
                }
                print.add(v);
            }
            out.add(print);
        }
        return out;
    }

    private static List<Object> fieldValues(Object row) {
        List<Object> values = new ArrayList<>();
        for (java.lang.reflect.Field f : RealmStore.fields(row.getClass())) values.add(RealmStore.read(f, row));
        return values;
    }

    private static int[] toArray(List<Integer> l) {
        int[] a = new int[l.size()];
        for (int i = 0; i < a.length; i++) a[i] = l.get(i);
        return a;
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        if (watcher == null || !isValid()) return;
        List<Object> now = new ArrayList<>(rows());
        List<List<Object>> nowPrints = prints(now);
        OrderedCollectionChangeSet changes;
        if (initialPending) {
            initialPending = false;
            changes = new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.INITIAL, new int[0], new int[0], new int[0]);
        } else {
            IdentityHashMap<Object, Integer> before = new IdentityHashMap<>();
            for (int i = 0; i < delivered.size(); i++) before.put(delivered.get(i), i);
            IdentityHashMap<Object, Integer> after = new IdentityHashMap<>();
            for (int i = 0; i < now.size(); i++) after.put(now.get(i), i);
            List<Integer> deletions = new ArrayList<>();
            for (int i = 0; i < delivered.size(); i++) if (!after.containsKey(delivered.get(i))) deletions.add(i);
            List<Integer> insertions = new ArrayList<>();
            List<Integer> changed = new ArrayList<>();
            for (int i = 0; i < now.size(); i++) {
                Integer was = before.get(now.get(i));
                if (was == null) insertions.add(i);
                else if (!Objects.equals(deliveredPrints.get(was), nowPrints.get(i))) changed.add(i);
            }
            if (deletions.isEmpty() && insertions.isEmpty() && changed.isEmpty()) return;
            changes = new OrderedCollectionChangeSet(OrderedCollectionChangeSet.State.UPDATE, toArray(insertions), toArray(deletions), toArray(changed));
        }
        delivered = now;
        deliveredPrints = nowPrints;
        for (Object l : new ArrayList<>(listeners.keySet())) {
            if (l instanceof OrderedRealmCollectionChangeListener) {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) l).onChange(this, changes);
            } else {
                ((RealmChangeListener<RealmResults<E>>) l).onChange(this);
            }
        }
    }
}
