package io.realm;

/**
 * Realm accessor contract of ArticleEntity (the interface Realm generates for the class).
 */
public interface ArticleEntityRealmProxyInterface {
    public RealmList realmGet$items();
    public String realmGet$title();
    public void realmSet$items(RealmList items);
    public void realmSet$title(String title);
}
