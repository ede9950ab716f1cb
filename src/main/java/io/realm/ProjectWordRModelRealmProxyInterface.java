/*
 * Declares accessor pairs for one word entry: the strings key, path and uuid, an int seq, and
 * datetime, which is the only long field.
 */
package io.realm;

public interface ProjectWordRModelRealmProxyInterface {
    public String realmGet$key();
    public void realmSet$key(String value);
    public int realmGet$seq();
    public void realmSet$seq(int value);
    public long realmGet$datetime();
    public void realmSet$datetime(long value);
    public String realmGet$path();
    public void realmSet$path(String value);
    public String realmGet$uuid();
    public void realmSet$uuid(String value);
}
