// Stand-in for Realm's io.realm.RealmQuery: filters the stored model objects by the values of their fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object row);
    }

    private final Class<E> clazz;
    /** Fixed rows (a list's or a result's); null means the whole table at find time. */
    private final List<E> rows;
    private final RealmStore store;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        this.rows = null;
    }

    RealmQuery(Class<E> clazz, List<E> rows) {
        this.store = null;
        this.clazz = clazz;
        this.rows = rows;
    }

    private static Object value(Object row, String fieldName) {
        // Looks up only a direct field, so a dotted link path throws here, unlike Realm, which
        // queries through links such as owner.name.
        Field f = RealmStore.field(row.getClass(), fieldName);
        return RealmStore.get(row, f);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private RealmQuery<E> equal(final String fieldName, final Object expected) {
        conditions.add(row -> same(value(row, fieldName), expected));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> in(final String fieldName, final String[] values) {
        final List<String> accepted = Arrays.asList(values);
        conditions.add(row -> accepted.contains(value(row, fieldName)));
        return this;
    }

    private List<E> matches() {
        List<E> source = rows != null ? rows : (List<E>) store.snapshot(clazz);
        List<E> found = new ArrayList<>();
        for (E row : source) {
            boolean ok = true;
            for (Condition condition : conditions) {
                if (!condition.matches(row)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                found.add(row);
            }
        }
        return found;
    }

    public RealmResults<E> findAll() {
        // The result is a fixed list, unlike Realm's RealmResults, which update live as the Realm
        // changes.
        return new RealmResults<>(matches());
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return matches().size();
    }
}
