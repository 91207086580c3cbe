/* Stand-in for Realm Java: one stored row read and written by field name (used by migrations). */
package io.realm;

import java.util.Date;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {
    final transient RealmStore store;
    final transient RealmStore.Row row;

    DynamicRealmObject(RealmStore store, RealmStore.Row row) {
        this.store = store;
        this.row = row;
    }

    private Object value(String fieldName) {
        return RealmStore.get(row, fieldName);
    }

    /**
     * Any stored Number is converted to the type asked for, where Realm throws
     * IllegalArgumentException if the field does not hold that type.
     */
    private Number number(String fieldName) {
        Object v = value(fieldName);
        if (v == null) throw new IllegalStateException("Field '" + fieldName + "' is null.");
        return (Number) v;
    }

    public String getType() {
        return row.className;
    }

    public boolean hasField(String fieldName) {
        return row.containsKey(fieldName);
    }

    public String[] getFieldNames() {
        return row.keySet().toArray(new String[0]);
    }

    public boolean isNull(String fieldName) {
        return value(fieldName) == null;
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public int getInt(String fieldName) {
        return number(fieldName).intValue();
    }

    public long getLong(String fieldName) {
        return number(fieldName).longValue();
    }

    public float getFloat(String fieldName) {
        return number(fieldName).floatValue();
    }

    public double getDouble(String fieldName) {
        return number(fieldName).doubleValue();
    }

    public boolean getBoolean(String fieldName) {
        Object v = value(fieldName);
        if (v == null) throw new IllegalStateException("Field '" + fieldName + "' is null.");
        return (Boolean) v;
    }

    public Date getDate(String fieldName) {
        return (Date) value(fieldName);
    }

    public DynamicRealmObject getObject(String fieldName) {
        Object v = value(fieldName);
        return v == null ? null : new DynamicRealmObject(store, (RealmStore.Row) v);
    }

    /**
     * No write transaction and no open realm are required here, where Realm throws when a managed
     * object is changed outside a write transaction.
     */
    public void set(String fieldName, Object value) {
        value(fieldName);
        RealmStore.FieldDef d = store.schemas.containsKey(row.className) ? store.schemas.get(row.className).get(fieldName) : null;
        if (value instanceof DynamicRealmObject) value = ((DynamicRealmObject) value).row;
        row.put(fieldName, d != null ? RealmStore.coerce(value, d.type) : value);
        store.changeCount++;
    }

    public void setString(String fieldName, String value) {
        set(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        set(fieldName, value);
    }

    public void setLong(String fieldName, long value) {
        set(fieldName, value);
    }

    public void setFloat(String fieldName, float value) {
        set(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        set(fieldName, value);
    }

    public void setBoolean(String fieldName, boolean value) {
        set(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        set(fieldName, value);
    }

    public void setNull(String fieldName) {
        set(fieldName, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DynamicRealmObject && ((DynamicRealmObject) o).row == row;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(row);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(row.className).append(" = dynamic[");
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            b.append('{').append(e.getKey()).append(':')
                .append(v instanceof RealmStore.Row ? ((RealmStore.Row) v).className : v).append('}');
        }
        return b.append(']').toString();
    }
}
