/*
 * Plain holder for one user's id, nickname, department text and signature. It is filled through
 * its setters and read back through its getters, with no checks.
 */
package com.nd.pbl.pblcomponent.base.uc;

/**
 * A user as UcCmd.getUserById reads it from the org and UC data.
 */
public class UcUserInfo {
    private long uid;
    private String nickName;
    private String mstrDepart;
    /**
     * Typed Object, so a reader gets whatever value was set and has to check its type itself.
     */
    private Object signature;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMstrDepart() {
        return mstrDepart;
    }

    public void setMstrDepart(String mstrDepart) {
        this.mstrDepart = mstrDepart;
    }

    public Object getSignature() {
        return signature;
    }

    public void setSignature(Object signature) {
        this.signature = signature;
    }
}
