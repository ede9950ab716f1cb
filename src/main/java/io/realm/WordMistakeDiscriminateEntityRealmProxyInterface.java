/*
 * Declares getter and setter pairs for two strings, character and uuid.
 */
package io.realm;

public interface WordMistakeDiscriminateEntityRealmProxyInterface {
    public String realmGet$character();
    public void realmSet$character(String value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
}
