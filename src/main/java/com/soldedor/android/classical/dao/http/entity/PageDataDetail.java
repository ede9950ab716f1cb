/*
 * Holds the is_copy flag as a Realm model, referenced by the detail field of PageDataItem.
 */
package com.soldedor.android.classical.dao.http.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import io.realm.PageDataDetailRealmProxyInterface;
import io.realm.RealmObject;

public class PageDataDetail extends RealmObject implements PageDataDetailRealmProxyInterface {

    @JsonProperty
    private boolean is_copy;

    public PageDataDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Under Jackson bean naming, these accessors map to is_copy, the same key the annotated field
     * uses, and the value reads false when that key is absent.
     */
    public boolean isIs_copy() {
        return realmGet$is_copy();
    }

    public void setIs_copy(boolean is_copy) {
        realmSet$is_copy(is_copy);
    }

    @Override
    public boolean realmGet$is_copy() {
        return is_copy;
    }

    @Override
    public void realmSet$is_copy(boolean is_copy) {
        this.is_copy = is_copy;
    }

}
