/*
 * Holds the outcome of a component permission query: a status code saying whether RBAC is on, off
 * or the user is a guest, plus the resource codes allowed when it is on.
 */
package com.nd.social.rbac.bean;

import java.util.Set;

public class RbacResult {
    public static final int RBAC_IS_ENABLE = 0;
    public static final int RBAC_IS_NOT_ENABLE = 1;
    public static final int RBAC_IS_IN_GUEST = 2;

    /**
     * 表示权限是否开启
     * 0: 权限开启
     * 1:权限没有开启
     * 2:是游客
     */
    private int mResultCode = RBAC_IS_NOT_ENABLE;

    /**
     * Stays null unless a caller sets it.
     */
    private Set<String> mResultResources;

    /**
     * Static helpers that test a raw code, such as the value from getResultCode.
     */
    public static boolean isEnable(int resultCode){
        return (resultCode == RBAC_IS_ENABLE);
    }

    public static boolean isGuest(int resultCode){
        return (resultCode == RBAC_IS_IN_GUEST);
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int mResult) {
        this.mResultCode = mResult;
    }

    public Set<String> getResultResources() {
        return mResultResources;
    }

    public void setResultResources(Set<String> mResultResources) {
        this.mResultResources = mResultResources;
    }
}
