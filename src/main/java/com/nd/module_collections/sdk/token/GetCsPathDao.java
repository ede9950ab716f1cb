/*
 * REST access object that fetches a CsPath from the collections base URL plus "/cs_path".
 * TokenManager calls its get with null parameters and caches the returned path.
 */
package com.nd.module_collections.sdk.token;

import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.http.CollectionsRequestConst;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 获取存储云节点操作者类
 */

public class GetCsPathDao extends RestDao<CsPath> implements CollectionsRequestConst {
    public GetCsPathDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The base URL is read from CollectionsConfig on each call, so the URI follows the current
        // configuration.
        return CollectionsConfig.INSTANCE.getBaseUrl() + "/cs_path";
    }
}
