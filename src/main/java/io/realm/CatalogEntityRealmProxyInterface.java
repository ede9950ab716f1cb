/*
 * Declares Realm's accessors for the fields of CatalogEntity: one realmGet$ and one realmSet$
 * method per field, each named after the field as it stands.
 */
package io.realm;

/**
 * Realm accessor contract of CatalogEntity (the interface Realm generates for the class).
 */
public interface CatalogEntityRealmProxyInterface {
    /**
     * Each getter returns the same type that its matching setter takes.
     */
    public boolean realmGet$is_pic();
    public String realmGet$name();
    public int realmGet$page_code();
    public int realmGet$page_end();
    public int realmGet$page_start();
    public String realmGet$pic_id();
    public String realmGet$type();
    public void realmSet$is_pic(boolean is_pic);
    public void realmSet$name(String name);
    public void realmSet$page_code(int page_code);
    public void realmSet$page_end(int page_end);
    public void realmSet$page_start(int page_start);
    public void realmSet$pic_id(String pic_id);
    public void realmSet$type(String type);
}
