/*
 * Declares accessor pairs for an entry with the same key, seq, datetime, path and uuid fields as
 * ProjectWordRModel, plus a wyw_spell string and a wyw_type int.
 */
package io.realm;

public interface SpellWordRModelRealmProxyInterface {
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
    public String realmGet$wyw_spell();
    public void realmSet$wyw_spell(String value);
    public int realmGet$wyw_type();
    public void realmSet$wyw_type(int value);
}
