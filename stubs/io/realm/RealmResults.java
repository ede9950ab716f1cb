/*
 * Stand-in for Realm's RealmResults: the rows a RealmQuery found, in order. See README, Stand-ins.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
