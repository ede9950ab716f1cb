/*
 * Declares accessor pairs for a page meta record: one letter string plus two RealmLists of
 * RealmString wrappers, named words and phonetic.
 */
package io.realm;

import com.soldedor.android.classical.dao.http.entity.RealmString;

public interface PageMetaBeanRealmProxyInterface {
    public String realmGet$letter();
    public void realmSet$letter(String value);
    public RealmList<RealmString> realmGet$words();
    public void realmSet$words(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$phonetic();
    public void realmSet$phonetic(RealmList<RealmString> value);
}
