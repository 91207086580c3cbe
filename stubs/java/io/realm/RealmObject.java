/* Stand-in for Realm Java: base of stored classes; knows whether it is kept in a realm. */
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public final boolean isValid() {
        return isValid(this);
    }

    public final boolean isManaged() {
        return isManaged(this);
    }

    /**
     * Always true in this stub, whereas in Realm an object from an asynchronous query reports
     * false until its data has loaded.
     */
    public final boolean isLoaded() {
        return true;
    }

    public final boolean load() {
        return true;
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (object instanceof DynamicRealmObject) {
            DynamicRealmObject d = (DynamicRealmObject) object;
            d.store.remove(d.row);
            return;
        }
        RealmObject o = (RealmObject) object;
        if (o.realmStore == null) {
            throw new IllegalArgumentException(o.realmDeleted
                ? "Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()"
                : "Object not managed by Realm, so it cannot be removed.");
        }
        o.realmStore.remove(o);
        o.realmDeleted = true;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return !(object instanceof RealmObject) || !((RealmObject) object).realmDeleted;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof DynamicRealmObject || object instanceof RealmObject && ((RealmObject) object).realmStore != null;
    }
}
