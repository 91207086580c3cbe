/* Stand-in for Realm Java: the fields of one class, changed by migrations; changes apply to every stored row. */
package io.realm;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore store;
    private final String className;

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    private LinkedHashMap<String, RealmStore.FieldDef> fields() {
        LinkedHashMap<String, RealmStore.FieldDef> f = store.schemas.get(className);
        if (f == null) throw new IllegalStateException("Class " + className + " has been removed.");
        return f;
    }

    private RealmStore.FieldDef field(String fieldName) {
        RealmStore.FieldDef d = fields().get(fieldName);
        if (d == null) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
        return d;
    }

    private List<Object> rows() {
        return store.table(className);
    }

    private RealmObjectSchema add(String fieldName, RealmStore.FieldDef d) {
        if (fieldName == null || fieldName.isEmpty()) throw new IllegalArgumentException("Field name can not be null or empty");
        if (fields().containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        fields().put(fieldName, d);
        for (Object r : rows()) {
            ((RealmStore.Row) r).put(fieldName, d.list ? new RealmList<>() : d.required ? RealmStore.defaultValue(d.type) : null);
        }
        return this;
    }

    public String getClassName() {
        return className;
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields().keySet());
    }

    public boolean hasField(String fieldName) {
        return fields().containsKey(fieldName);
    }

    /** A primitive type (int, long, boolean...) makes a required field, its boxed type a nullable one. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        // Any class is accepted as a field type here, whereas Realm throws
        // IllegalArgumentException for a type it cannot store.
        RealmStore.FieldDef d = new RealmStore.FieldDef();
        d.type = fieldType;
        d.required = fieldType.isPrimitive();
        for (FieldAttribute a : attributes) {
            if (a == FieldAttribute.REQUIRED) d.required = true;
            if (a == FieldAttribute.PRIMARY_KEY) d.primaryKey = true;
            if (a == FieldAttribute.INDEXED) d.indexed = true;
        }
        if (d.primaryKey && fields().values().stream().anyMatch(f -> f.primaryKey)) {
            throw new IllegalStateException("A primary key is already defined in " + className);
        }
        return add(fieldName, d);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        RealmStore.FieldDef d = new RealmStore.FieldDef();
        d.linkClass = objectSchema.className;
        return add(fieldName, d);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        RealmStore.FieldDef d = new RealmStore.FieldDef();
        d.type = RealmList.class;
        d.list = true;
        d.linkClass = objectSchema.className;
        return add(fieldName, d);
    }

    public RealmObjectSchema removeField(String fieldName) {
        field(fieldName);
        fields().remove(fieldName);
        for (Object r : rows()) ((RealmStore.Row) r).remove(fieldName);
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        RealmStore.FieldDef d = field(currentFieldName);
        if (fields().containsKey(newFieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        LinkedHashMap<String, RealmStore.FieldDef> renamed = new LinkedHashMap<>();
        for (Map.Entry<String, RealmStore.FieldDef> e : fields().entrySet()) {
            renamed.put(e.getKey().equals(currentFieldName) ? newFieldName : e.getKey(), e.getValue());
        }
        store.schemas.put(className, renamed);
        for (Object r : rows()) {
            RealmStore.Row row = (RealmStore.Row) r;
            row.put(newFieldName, row.remove(currentFieldName));
        }
        return this;
    }

    public RealmObjectSchema addIndex(String fieldName, FieldAttribute... attributes) {
        RealmStore.FieldDef d = field(fieldName);
        if (d.indexed) throw new IllegalStateException(fieldName + " already has an index.");
        d.indexed = true;
        return this;
    }

    public RealmObjectSchema removeIndex(String fieldName) {
        RealmStore.FieldDef d = field(fieldName);
        if (!d.indexed) throw new IllegalStateException("Field is not indexed: " + fieldName);
        d.indexed = false;
        return this;
    }

    public boolean hasIndex(String fieldName) {
        return field(fieldName).indexed;
    }

    /** The class keeps its fields, but none of them is its primary key any more. */
    public RealmObjectSchema removePrimaryKey() {
        boolean found = false;
        for (RealmStore.FieldDef d : fields().values()) {
            if (d.primaryKey) {
                d.primaryKey = false;
                found = true;
            }
        }
        if (!found) throw new IllegalStateException(className + " doesn't have a primary key.");
        return this;
    }

    public boolean isPrimaryKey(String fieldName) {
        return field(fieldName).primaryKey;
    }

    public boolean isRequired(String fieldName) {
        return field(fieldName).required;
    }

    public boolean isNullable(String fieldName) {
        return !field(fieldName).required;
    }

    /** Making a field required turns the nulls it holds into the type's default value. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        RealmStore.FieldDef d = field(fieldName);
        d.required = required;
        if (required) {
            for (Object r : rows()) {
                RealmStore.Row row = (RealmStore.Row) r;
                if (row.get(fieldName) == null) row.put(fieldName, RealmStore.defaultValue(d.type));
            }
        }
        return this;
    }

    public RealmObjectSchema setNullable(String fieldName, boolean nullable) {
        return setRequired(fieldName, !nullable);
    }

    public RealmObjectSchema transform(Function function) {
        for (Object r : rows().toArray()) function.apply(new DynamicRealmObject(store, (RealmStore.Row) r));
        return this;
    }
}
