package io.realm;

/**
 * Realm accessor contract of RealmString (the interface Realm generates for the class).
 */
public interface RealmStringRealmProxyInterface {
    public String realmGet$string();
    public void realmSet$string(String string);
}
