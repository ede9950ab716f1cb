package com.nd.pbl.startup.base;

import com.nd.pbl.pblcomponent.sdk.dao.base.RequestType;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * The start page server's requests: a GET of a uri whose ${name} parts the parameters fill.
 */
public final class BaseDao {

    private static final BaseDao sInstance = new BaseDao();

    private BaseDao() {
    }

    public static BaseDao getInstance() {
        return sInstance;
    }

    public <T> T doGet(String uri, Map<String, Object> param, Class<T> type) throws ResourceException {
        return com.nd.pbl.pblcomponent.sdk.dao.base.BaseDao.doRequest(RequestType.GET, uri, null, param, type);
    }
}
