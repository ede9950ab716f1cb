/*
 * Declares getter and setter pairs for a record's two strings, title and content.
 */
package io.realm;

public interface TitleContentEntityRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
}
