/*
 * Stand-in for Realm's RealmList: an ordinary list. See README, Stand-ins.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
