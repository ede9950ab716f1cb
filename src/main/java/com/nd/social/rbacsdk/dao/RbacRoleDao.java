/*
 * Fetches the current user's roles over REST. The resource URI starts with the ${rbac_baseURL}
 * placeholder, which RBACConfigManager.setConfig binds. fetchMyRoles appends query flags to that
 * URI and deserialises the body into RbacRoleList.
 */
package com.nd.social.rbacsdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.RbacRoleList;

/**
 * 角色对象数据处理.
 */
public class RbacRoleDao extends RestDao<RbacRoleList> {

    public RbacRoleDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The base URL already ends with "/", so this resolves to "<base>/roles/my".
        return "${rbac_baseURL}roles/my";
    }


    /**
     * 获取当前的角色和权限信息
     *
     * @param with_permission           是否返回权限集合
     * @param with_resource             是否返回资源集合
     * @param with_action               是否返回动作集合(如果with_resource为true时，该项才起作用)
     * @param service_tenant_id         根据service_tenant_id与system_tag两者必选一
     * @param cmp_id                    租户ID，必选
     * @throws DaoException
     */
    public RbacRoleList fetchMyRoles(boolean with_permission,
                                     boolean with_resource,
                                     boolean with_action,
                                     String service_tenant_id,
                                     long cmp_id) throws DaoException {

        StringBuilder url = new StringBuilder();
        // With flags true, false, false, tenant "t1" and cmp_id 5, this gives
        // "roles/my?with_permission=true&with_resource=false&with_action=false&service_tenant_id=t1&cmp_id=5".
        // A null tenant id is appended as the text "null".
        url.append(getResourceUri())
                .append("?with_permission=").append(with_permission)
                .append("&with_resource=").append(with_resource)
                .append("&with_action=").append(with_action)
                .append("&service_tenant_id=").append(service_tenant_id)
                .append("&cmp_id=").append(cmp_id);

        // Any DaoException from the request reaches the caller unchanged.
        return get(url.toString(), null, RbacRoleList.class);
    }
}
