// Stand-in for Realm's io.realm.RealmResults: the objects a query found, as a list fixed at the time of the query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isLoaded() {
        return true;
    }

    /**
     * Fixed true, while Realm's turns false once its Realm closes.
     */
    public boolean isValid() {
        return true;
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(items.size() - 1);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(null, new ArrayList<>(items));
    }

    /** Deletes every found object from the Realm. */
    public boolean deleteAllFromRealm() {
        // Runs without any write transaction, unlike Realm, which throws IllegalStateException
        // outside one.
        boolean deleted = false;
        for (E element : items) {
            RealmStore owner = RealmStore.ownerOf(element);
            if (owner != null) {
                owner.delete(element);
                deleted = true;
            }
        }
        return deleted;
    }
}
