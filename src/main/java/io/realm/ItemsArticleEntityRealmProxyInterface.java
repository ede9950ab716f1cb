package io.realm;

/**
 * Realm accessor contract of ItemsArticleEntity (the interface Realm generates for the class).
 */
public interface ItemsArticleEntityRealmProxyInterface {
    public RealmList realmGet$items();
    public int realmGet$primaryId();
    public void realmSet$items(RealmList items);
    public void realmSet$primaryId(int primaryId);
}
