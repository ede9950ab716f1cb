/*
 * Declares getter and setter pairs for a page link record made of two strings and an int page
 * number.
 */
package io.realm;

public interface PageLinkRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public int realmGet$page_no();
    public void realmSet$page_no(int value);
    public String realmGet$link();
    public void realmSet$link(String value);
}
