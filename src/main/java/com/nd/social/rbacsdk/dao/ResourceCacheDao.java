/*
 * Cached data access for the user's resource list. The detail data source points at
 * resources/my/app, with the version passed to the constructor as a query parameter. The CacheDao
 * base is given an expiry of 864000.
 */
package com.nd.social.rbacsdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.url.UrlUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源文件处理.
 */
public class ResourceCacheDao extends CacheDao<ResourceList> {

    /**
     * Fixed for the life of the instance; asking for another version needs a new DAO.
     */
    private long version;


    public ResourceCacheDao(long version) {
        this.version = version;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${rbac_baseURL}resources";
    }


    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        Map<String, String> map = new HashMap<>();
        map.put("version", String.valueOf(version));
        // With version 3 this yields "${rbac_baseURL}resources/my/app?version=3".
        String url = UrlUtils.appendQuery(getResourceUri() + "/my/app", map);
        // 10 * 24 * 60 * 60 = 864000, the number of seconds in ten days.
        return super.getDefaultDetailDefine()
                .withApi(url)
                .withExpire(10 * 24 * 60 * 60);
    }
}
