package io.realm;

/**
 * Realm accessor contract of PageDataDetail (the interface Realm generates for the class).
 */
public interface PageDataDetailRealmProxyInterface {
    public boolean realmGet$is_copy();
    public void realmSet$is_copy(boolean is_copy);
}
