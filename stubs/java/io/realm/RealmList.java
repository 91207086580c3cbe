/* Stand-in for Realm Java: a list field of a stored class (the stored object holds the list itself). */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }

    /** Deletes every stored element from its realm and empties the list. */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E e : new ArrayList<>(this)) {
            if (RealmObject.isManaged((RealmModel) e)) RealmObject.deleteFromRealm((RealmModel) e);
        }
        clear();
        return any;
    }
}
