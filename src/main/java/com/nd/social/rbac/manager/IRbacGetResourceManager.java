package com.nd.social.rbac.manager;

import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * Resource lookups by cmp page or component name. The tid argument keeps only items whose service
 * tenant id equals it; an empty tid keeps all.
 */
public interface IRbacGetResourceManager {

    /**
     * 批量注册该 给 cmp 界面使用的 资源，
     *
     * @param resourcesCmp key为 cmp name "业务名.页面名"，value为 该业务下所有使用的资源码
     */
    void registerCmpPageResources(Map<String, Set<String>> resourcesCmp);

    /**
     * 异步获取某页面的权限集合 tid 用来过滤服务的
     *
     * @param pageName 业务名.页面名
     */
    void getResourcesWithCmpPageAsync(String tid, String pageName, RabcGetResourceListener listener);

    /**
     * Same as above, with an empty tid, so items from all tenants are kept.
     */
    void getResourcesWithCmpPageAsync(String pageName, RabcGetResourceListener listener);

    /**
     * 获取用户在某个组件的权限
     *
     * @param cmpName 组件名
     */
    Observable<RbacResult> getResourcesWithCmpNameObservable(String tid, String cmpName);

    /**
     * Same as above, with an empty tid.
     */
    Observable<RbacResult> getResourcesWithCmpNameObservable(String cmpName);

    Observable<RbacRoleList> getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction, String serviceTenantId, long cmpId);
}
