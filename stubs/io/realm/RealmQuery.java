/*
 * Stand-in for Realm's RealmQuery: filters the rows of one class of the in-memory store by field
 * values read through reflection. See README, Stand-ins.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        // Rows are copied once at construction, so this query and its results are a snapshot that
        // later writes never change, unlike Realm's live, auto-updating results.
        this.rows = new ArrayList<>(realm.rows(clazz));
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object v = Realm.fieldValue(rows.get(i), field);
            boolean same = v == null ? value == null
                    : (v instanceof Number && value instanceof Number)
                    ? ((Number) v).doubleValue() == ((Number) value).doubleValue() : v.equals(value);
            if (!same) {
                rows.remove(i);
            }
        }
        return this;
    }

    public RealmQuery<E> between(String field, long from, long to) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object v = Realm.fieldValue(rows.get(i), field);
            if (!(v instanceof Number) || ((Number) v).longValue() < from || ((Number) v).longValue() > to) {
                rows.remove(i);
            }
        }
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public RealmResults<E> findAllSorted(final String field) {
        List<E> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<E>() {
            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.fieldValue(a, field);
                Comparable y = (Comparable) Realm.fieldValue(b, field);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return x.compareTo(y);
            }
        });
        return new RealmResults<>(sorted);
    }
}
