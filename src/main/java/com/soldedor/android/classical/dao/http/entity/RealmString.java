/*
 * Wraps a single String in a Realm object so that lists of text can be kept in a RealmList, as
 * PageMetaBean does for its words and phonetic lists.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.nd.sdp.imapp.fix.Hack;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;

public class RealmString extends RealmObject implements RealmStringRealmProxyInterface{
    public RealmString() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RealmString(String string) {
        realmSet$string(string);
    }

    /**
     * This field is public, but on a Realm-managed instance reading or writing it directly skips
     * the proxy. Use getString and setString to reach the stored value.
     */
    public String string;

    public String getString() {
        return realmGet$string();
    }

    public void setString(String string) {
        realmSet$string(string);
    }

    @Override
    public String realmGet$string() {
        return string;
    }

    @Override
    public void realmSet$string(String string) {
        this.string = string;
    }
}
