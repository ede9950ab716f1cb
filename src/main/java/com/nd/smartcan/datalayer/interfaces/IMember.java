/*
 * Describes a user through an id, a member sequence string and a logged-in flag.
 */
package com.nd.smartcan.datalayer.interfaces;

public interface IMember {
    /**
     * 获取用户id
     */
    public String getId();
    public String memberSeq();
    public boolean isLogin();
}
