package io.realm;

/**
 * Realm accessor contract of CatalogListEntity (the interface Realm generates for the class).
 */
public interface CatalogListEntityRealmProxyInterface {
    public RealmList realmGet$items();
    public int realmGet$primaryId();
    public int realmGet$total();
    public void realmSet$items(RealmList items);
    public void realmSet$primaryId(int primaryId);
    public void realmSet$total(int total);
}
