/* Stand-in for Realm Java: a query over the rows of one class, kept as predicates over field values
 * (paths through links match when any linked row matches); AND binds before or(). */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E> {
    final RealmStore store;
    final BaseRealm realm;
    final Class<E> clazz;
    final String className;
    private final List<Object> base;
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final Deque<Boolean> groupNegated = new ArrayDeque<>();
    private boolean negateNext;
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(RealmStore store, BaseRealm realm, Class<E> clazz, String className, List<Object> base) {
        this.store = store;
        this.realm = realm;
        this.clazz = clazz;
        this.className = className;
        this.base = base;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> g = new ArrayList<>();
        g.add(new ArrayList<>());
        return g;
    }

    private static boolean test(List<List<Predicate<Object>>> group, Object row) {
        for (List<Predicate<Object>> all : group) {
            boolean ok = true;
            for (Predicate<Object> p : all) {
                if (!p.test(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) return true;
        }
        return false;
    }

    RealmQuery<E> add(Predicate<Object> p) {
        if (negateNext) {
            p = p.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> g = groups.peek();
        g.get(g.size() - 1).add(p);
        return this;
    }

    /** The values a field path reaches from a row: more than one when it goes through a list of links. */
    private static void collect(Object row, String[] path, int i, List<Object> out) {
        Object v = RealmStore.get(row, path[i]);
        if (i == path.length - 1) {
            out.add(v);
        } else if (v instanceof List) {
            for (Object e : (List<?>) v) collect(e, path, i + 1, out);
        } else if (v != null) {
            collect(v, path, i + 1, out);
        }
    }

    private RealmQuery<E> any(String fieldName, Predicate<Object> p) {
        String[] path = fieldName.split("\\.");
        return add(row -> {
            List<Object> values = new ArrayList<>();
            collect(row, path, 0, values);
            for (Object v : values) if (p.test(v)) return true;
            return false;
        });
    }

    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static String fold(Object s, Case casing) {
        return s == null ? null : casing == Case.INSENSITIVE ? s.toString().toLowerCase(Locale.ROOT) : s.toString();
    }

    // ---- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        String want = fold(value, casing);
        return any(fieldName, v -> same(fold(v, casing), want));
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        return any(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return not().equalTo(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return not().equalTo(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return not().equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return not().equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return not().equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return not().equal(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return any(fieldName, v -> {
            for (String s : values) if (same(fold(v, casing), fold(s, casing))) return true;
            return false;
        });
    }

    private RealmQuery<E> among(String fieldName, Object[] values) {
        return any(fieldName, v -> {
            for (Object s : values) if (same(v, s)) return true;
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return among(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return among(fieldName, values);
    }

    private RealmQuery<E> order(String fieldName, Object value, int lowest, int highest) {
        return any(fieldName, v -> {
            if (v == null) return false;
            int c = compare(v, value);
            return c >= lowest && c <= highest;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return order(fieldName, value, 1, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return order(fieldName, value, 0, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return order(fieldName, value, -1, -1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return order(fieldName, value, -1, 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        String want = fold(value, casing);
        return any(fieldName, v -> v != null && fold(v, casing).contains(want));
    }

    /** '*' stands for any run of characters, '?' for one character. */
    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern p = Pattern.compile(regex.toString(), Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
        return any(fieldName, v -> v != null && p.matcher(v.toString()).matches());
    }

    public RealmQuery<E> isNull(String fieldName) {
        return any(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return any(fieldName, v -> v != null);
    }

    private static boolean empty(Object v) {
        return v instanceof List ? ((List<?>) v).isEmpty() : v instanceof String ? ((String) v).isEmpty() : v instanceof byte[] && ((byte[]) v).length == 0;
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return any(fieldName, RealmQuery::empty);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return any(fieldName, v -> v != null && !empty(v));
    }

    public RealmQuery<E> alwaysTrue() {
        return add(row -> true);
    }

    public RealmQuery<E> alwaysFalse() {
        return add(row -> false);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        groupNegated.push(negateNext);
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groupNegated.isEmpty()) throw new UnsupportedOperationException("Subgroups are not correctly balanced");
        List<List<Predicate<Object>>> g = groups.pop();
        Predicate<Object> p = row -> test(g, row);
        negateNext = groupNegated.pop();
        return add(p);
    }

    public RealmQuery<E> or() {
        // An or() with nothing before or after it in its group leaves an empty alternative, which
        // matches every row, whereas Realm rejects an OR that lacks either side.
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        // Realm throws IllegalArgumentException when the two arrays differ in length; this stub
        // ignores extra sort orders and fails on the array index when there are fewer orders than
        // fields.
        for (int i = 0; i < fieldNames.length; i++) sort(fieldNames[i], sortOrders[i]);
        return this;
    }

    // ---- results

    List<Object> rows() {
        if (groups.size() != 1) throw new UnsupportedOperationException("Subgroups are not correctly balanced");
        List<Object> source = base != null ? base : clazz != null ? store.rows(clazz) : store.table(className);
        List<List<Predicate<Object>>> root = groups.peek();
        List<Object> out = new ArrayList<>();
        for (Object row : source) if (test(root, row)) out.add(row);
        if (!sortFields.isEmpty()) {
            Comparator<Object> order = (a, b) -> 0;
            for (int i = 0; i < sortFields.size(); i++) {
                String f = sortFields.get(i);
                Comparator<Object> c = (a, b) -> compare(RealmStore.get(a, f), RealmStore.get(b, f));
                order = order.thenComparing(sortOrders.get(i) == Sort.DESCENDING ? c.reversed() : c);
            }
            out.sort(order);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    E element(Object row) {
        return row instanceof RealmStore.Row ? (E) new DynamicRealmObject(store, (RealmStore.Row) row) : (E) row;
    }

    private void checkOpen() {
        if (realm != null) realm.checkOpen();
    }

    public RealmResults<E> findAll() {
        checkOpen();
        return new RealmResults<>(this, false);
    }

    public RealmResults<E> findAllAsync() {
        checkOpen();
        // The query is not run in the background here: rows are worked out on first access, as
        // with findAll, and only the first listener delivery waits, whereas Realm runs an
        // asynchronous query on another thread.
        return new RealmResults<>(this, true);
    }

    public E findFirst() {
        checkOpen();
        List<Object> rows = rows();
        return rows.isEmpty() ? null : element(rows.get(0));
    }

    public long count() {
        checkOpen();
        return rows().size();
    }

    public Number sum(String fieldName) {
        checkOpen();
        return RealmResults.sum(rows(), fieldName);
    }

    public Number max(String fieldName) {
        checkOpen();
        return (Number) RealmResults.extreme(rows(), fieldName, 1);
    }

    public Number min(String fieldName) {
        checkOpen();
        return (Number) RealmResults.extreme(rows(), fieldName, -1);
    }

    public Date maximumDate(String fieldName) {
        checkOpen();
        return (Date) RealmResults.extreme(rows(), fieldName, 1);
    }

    public Date minimumDate(String fieldName) {
        checkOpen();
        return (Date) RealmResults.extreme(rows(), fieldName, -1);
    }
}
