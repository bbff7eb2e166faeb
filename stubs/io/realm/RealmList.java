// Stand-in for Realm's io.realm.RealmList: a list of model objects; once it belongs to a stored object, added objects are stored too.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();
    /** The store of the object that owns this list; null while the list is unmanaged. */
    RealmStore store;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        for (E object : objects) {
            items.add(object);
        }
    }

    void addUnmanaged(Object element) {
        items.add((E) element);
    }

    void removeAllIdentical(Object element) {
        for (Iterator<E> it = items.iterator(); it.hasNext(); ) {
            if (it.next() == element) {
                it.remove();
            }
        }
    }

    private E managed(E element) {
        if (store != null && element instanceof RealmModel && RealmStore.ownerOf(element) != store) {
            return store.copyOrUpdate(element);
        }
        return element;
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        modCount++;
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public E remove(int location) {
        modCount++;
        return items.remove(location);
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    /** A query over the objects of this list (duplicates count once per occurrence). */
    public RealmQuery<E> where() {
        return new RealmQuery<>(null, new ArrayList<>(items));
    }

    /** Deletes every object of the list from the Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        List<E> copy = new ArrayList<>(items);
        items.clear();
        modCount++;
        for (E element : copy) {
            RealmStore owner = RealmStore.ownerOf(element);
            if (owner != null) {
                owner.delete(element);
            }
        }
        return !copy.isEmpty();
    }
}
