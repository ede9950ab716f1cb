package io.realm;

/**
 * Realm accessor contract of ItemsWmDiscriminateEntity (the interface Realm generates for the class).
 */
public interface ItemsWmDiscriminateEntityRealmProxyInterface {
    public int realmGet$catalogType();
    public RealmList realmGet$items();
    public int realmGet$primaryId();
    public void realmSet$catalogType(int catalogType);
    public void realmSet$items(RealmList items);
    public void realmSet$primaryId(int primaryId);
}
