/*
 * Gives each HTTP verb a shortcut that forwards to doRequest with the matching RequestType,
 * leaving doRequest to subclasses. The shortcuts are final, so a subclass can change behaviour
 * only through doRequest.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 简单扩展类
 */
public abstract class StarHttpDaoSimple implements StarHttpDao {
    public StarHttpDaoSimple() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * GET sends no body: data is always passed as null.
     */
    public final <T> T doGet(String uri, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.GET, uri, null, param, cls);
    }

    public final <T> T doPost(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.POST, uri, data, param, cls);
    }

    public final <T> T doPut(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.PUT, uri, data, param, cls);
    }

    public final <T> T doPatch(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.PATCH, uri, data, param, cls);
    }

    public final <T> T doDelete(String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        return doRequest(RequestType.DELETE, uri, data, param, cls);
    }
}
