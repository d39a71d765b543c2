// Part of the stand-in for the Realm database (see io.realm.Realm): live query results, which
// reflect every later commit; iteration runs over a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.matches().get(index);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(query.matches()).iterator();
    }

    /** The listener runs after each commit. */
    void addChangeListener(Runnable listener) {
        // This runs synchronously inside commitTransaction, unlike Realm's looper-delivered
        // notifications.
        query.realm.changeListeners.add(listener);
    }

    void removeChangeListener(Runnable listener) {
        query.realm.changeListeners.remove(listener);
    }
}
