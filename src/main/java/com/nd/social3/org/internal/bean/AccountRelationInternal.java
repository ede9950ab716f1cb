/*
 * Holds the link between an account id and a user id, read from the JSON keys account_id and
 * user_id, and exposes it through AccountUser. Getter and setter detection is off, so Jackson
 * reads and writes only the two annotated fields, and it skips unknown keys. No field backs the
 * deprecated status and time methods.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.Date;

/**
 * 账号关联
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountRelationInternal implements AccountUser {

    @JsonProperty("account_id")
    private long mAccountId;

    @JsonProperty("user_id")
    private long mUid;

    public AccountRelationInternal() {
        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the same field as getAccountId, so the two always agree.
     */
    @Override
    @Deprecated
    public long getAuthId() {
        return mAccountId;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    /**
     * Always returns false, whatever the JSON held. isDeleted, getCreateTime and getUpdateTime
     * likewise return constants: false, null and null.
     */
    @Override
    @Deprecated
    public boolean isActivated() {
        return false;
    }

    @Override
    @Deprecated
    public boolean isDeleted() {
        return false;
    }


    @Override
    @Deprecated
    public Date getCreateTime() {
        return null;
    }

    @Override
    @Deprecated
    public Date getUpdateTime() {
        return null;
    }

    @Override
    public long getAccountId() {
        return mAccountId;
    }

    @Override
    public String toString() {
        String str;
        try {
            str = Util.obj2json(this);
        } catch (IOException e) {
            e.printStackTrace();
            str = super.toString();
        }
        return str;
    }
}
