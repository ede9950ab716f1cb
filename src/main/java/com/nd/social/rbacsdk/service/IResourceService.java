/*
 * Declares a factory for a resource cache DAO tied to a version.
 */
package com.nd.social.rbacsdk.service;

import com.nd.social.rbacsdk.dao.ResourceCacheDao;

/**
 * 资源缓存service.
 */
public interface IResourceService {

    ResourceCacheDao getResourceListDao(long version);
}
