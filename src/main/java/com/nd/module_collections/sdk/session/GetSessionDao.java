/*
 * REST data access object for Session objects, whose resource URI is the configured collections
 * base URL plus "/session".
 */
package com.nd.module_collections.sdk.session;

import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.http.CollectionsRequestConst;
import com.nd.smartcan.frame.dao.RestDao;

public class GetSessionDao extends RestDao<Session> implements CollectionsRequestConst{

    @Override
    protected String getResourceUri() {
        return CollectionsConfig.INSTANCE.getBaseUrl() + SESSION;
    }
}
