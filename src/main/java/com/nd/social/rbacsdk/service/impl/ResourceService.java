/*
 * Implements the resource DAO factory by building a new ResourceCacheDao for the requested
 * version.
 */
package com.nd.social.rbacsdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.rbacsdk.dao.ResourceCacheDao;
import com.nd.social.rbacsdk.service.IResourceService;

/**
 * 获取资源列表.
 */
public class ResourceService implements IResourceService {
    public ResourceService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ResourceCacheDao getResourceListDao(long version) {
        // Each call returns a distinct instance, because nothing is cached here.
        return new ResourceCacheDao(version);
    }
}
