/*
 * Lazily creates one resource service and one role service inside an enum singleton. After the
 * first request, every caller shares the same instances.
 */
package com.nd.social.rbacsdk;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbacsdk.service.IRbacRoleService;
import com.nd.social.rbacsdk.service.IResourceService;
import com.nd.social.rbacsdk.service.impl.RbacRoleService;
import com.nd.social.rbacsdk.service.impl.ResourceService;

/**
 * RBAC服务生成器.
 */
public enum RBACServiceFactory {
    INSTANCE;

    private IRbacRoleService mRBACRoleService;
    private IResourceService mResourceService;

    RBACServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取RBAC资源服务
     */
    public IResourceService getResourceService() {
        // Built on the first call; later calls return this same object.
        if (mResourceService == null) {
            mResourceService = new ResourceService();
        }
        return mResourceService;
    }

    /**
     * 获取RBAC角色服务
     */
    public IRbacRoleService getRbacRoleService() {
        // Built on the first call; later calls return this same object.
        if (mRBACRoleService == null) {
            mRBACRoleService = new RbacRoleService();
        }
        return mRBACRoleService;
    }
}
