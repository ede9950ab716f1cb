/*
 * Declares accessor pairs for a page list record made of an int primaryId, an int total and a
 * RealmList of PageEntity pages.
 */
package io.realm;

import com.soldedor.android.classical.dao.http.entity.PageEntity;

public interface PagesListEntityRealmProxyInterface {
    public int realmGet$primaryId();
    public void realmSet$primaryId(int value);
    public int realmGet$total();
    public void realmSet$total(int value);
    public RealmList<PageEntity> realmGet$items();
    public void realmSet$items(RealmList<PageEntity> value);
}
