/*
 * Minimal UserInfo built from the uid and name returned by the guest user query. Only getUid and
 * getNickName carry data. Every other getter returns null, or 0 for the int fields. Code reading a
 * guest user must therefore treat real name, contact details, birthday, org nodes and ext info as
 * absent.
 */
package com.nd.sdp.cq.commonres.user.bean;

import com.nd.social3.org.NodeItem;
import com.nd.social3.org.UserInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserInfoGuestMode implements UserInfo {
    /**
     * Both fields are final, so an instance never changes after construction.
     */
    private final String mName;
    private final long mUid;

    public UserInfoGuestMode(long uid, String name) {
        this.mName = name;
        this.mUid = uid;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public String getRealName() {
        return null;
    }

    @Override
    public String getRealNamePy() {
        return null;
    }

    @Override
    public String getRealNamePinyin() {
        return null;
    }

    /**
     * The name from the query is exposed here as the nickname, the only name field that is set.
     */
    @Override
    public String getNickName() {
        return mName;
    }

    @Override
    public String getNicknamePy() {
        return null;
    }

    @Override
    public String getNickNamePinyin() {
        return null;
    }

    @Override
    public String getOrgUserCode() {
        return null;
    }

    @Override
    public String getCountryCode() {
        return null;
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public int getMobileStatus() {
        return 0;
    }

    @Override
    public int getEmailStatus() {
        return 0;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getTelephone() {
        return null;
    }

    @Override
    public String getPassport() {
        return null;
    }

    @Override
    public String getIdCard() {
        return null;
    }

    @Override
    public Date getBirthday() {
        return null;
    }

    @Override
    public int getGender() {
        return 0;
    }

    @Override
    public List<? extends NodeItem> getNodeItems() {
        return null;
    }

    @Override
    public Map<String, Object> getExtInfo() {
        return null;
    }

    /**
     * Returns null even though a name is held; only getNickName exposes it.
     */
    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getSignature() {
        return null;
    }
}
