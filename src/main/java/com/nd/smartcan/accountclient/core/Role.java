/*
 * Holds one user role as a Jackson-mapped record with an id, a name, a realm, an auth_extra value
 * and remarks, and adds no behaviour beyond plain accessors. The JSON names are declared on the
 * fields, while every getter and setter is marked @JsonIgnore. Under NON_NULL, a null name, realm
 * or remarks is left out of the output, but role_id and auth_extra are primitives and are always
 * written, as 0 when never set.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 用户角色
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Deprecated
public final class Role implements Serializable {

    private static final long serialVersionUID = 790284507219749162L;
    
    /**
     * The field keeps its snake_case name; code reaches it through getRoleId and setRoleId.
     */
    @JsonProperty("role_id")
    private long role_id;
    @JsonProperty("role_name")
    private String role_name;
    @JsonProperty("realm")
    private String realm;    
    
    /**
	 * 权限
	 */
    @JsonProperty("auth_extra")
    private int authExtra;

    /**
     * 角色描述
     */
    @JsonProperty("remarks")
    private String remarks;

    public Role() {
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /*
     * @return 角色id
     */
    @JsonIgnore
    public long getRoleId() {
        return role_id;
    }

    /**
     * 设置角色id
     * 
     * @param roleId
     *     角色id
     */
    @JsonIgnore
    public void setRoleId(long roleId) {
        this.role_id = roleId;
    }

    /**
     * 获取角色名称
     * 
     * @return
     *     角色名称
     */
    @JsonIgnore
    public String getRoleName() {
        return role_name;
    }

    /**
     * 设置角色名称
     * 
     * @param roleName
     *     角色名称
     */
    @JsonIgnore
    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    /**
     * 获取应用信息
     * 
     * @return
     *     应用信息
     */
    @JsonIgnore
    public String getRealm() {
        return realm;
    }

    /**
     * 设置应用信息
     * 
     * @param realm
     *     应用信息
     */
    @JsonIgnore
    public void setRealm(String realm) {
        this.realm = realm;
    }

    /**
     * 获取角色权限
     * 
     * @return
     *     角色权限
     */
    @JsonIgnore
    public int getAuthExtra() {
        return authExtra;
    }

    /**
     * 设置角色权限
     * 
     * @param authExtra
     *     角色权限
     */
    @JsonIgnore
    public void setAuthExtra(int authExtra) {
        this.authExtra = authExtra;
    }

    /**
     * 获取角色描述
     * 
     * @return
     *     角色描述
     */
    @JsonIgnore
    public String getRemarks() {
        return remarks;
    }

    /**
     * 设置角色描述
     * 
     * @param remarks
     *     角色描述
     */
    @JsonIgnore
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

}
