/*
 * Declares accessor pairs for a letter group record that holds a letter string, two int counters
 * named total and seq, and a RealmList of PageEntity pages.
 */
package io.realm;

import com.soldedor.android.classical.dao.http.entity.PageEntity;

public interface PageLettersItemRealmProxyInterface {
    public String realmGet$letter();
    public void realmSet$letter(String value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public int realmGet$seq();
    public void realmSet$seq(int value);
    public RealmList<PageEntity> realmGet$items();
    public void realmSet$items(RealmList<PageEntity> value);
}
