/*
 * Declares accessor pairs for a record with an int primaryId, the int counters total and
 * letter_count, and a RealmList of PageLettersItem groups, each of which in turn lists PageEntity
 * pages.
 */
package io.realm;

import com.soldedor.android.classical.dao.http.entity.PageLettersItem;

public interface PagesLettersEntityRealmProxyInterface {
    public int realmGet$primaryId();
    public void realmSet$primaryId(int value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public int realmGet$letter_count();
    public void realmSet$letter_count(int value);
    public RealmList<PageLettersItem> realmGet$items();
    public void realmSet$items(RealmList<PageLettersItem> value);
}
