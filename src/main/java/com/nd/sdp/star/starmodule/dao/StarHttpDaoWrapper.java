/*
 * Forwards every request to a base DAO that can be swapped through setBase. The verb shortcuts
 * inherited from StarHttpDaoSimple also pass through this doRequest.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 支持Wrapper
 */
public class StarHttpDaoWrapper extends StarHttpDaoSimple implements StarHttpDao {

    protected StarHttpDao mBase;

    public StarHttpDao getBase() {
        return mBase;
    }

    public void setBase(StarHttpDao base) {
        mBase = base;
    }

    public StarHttpDaoWrapper(StarHttpDao base) {
        mBase = base;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public <T> T doRequest(RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> cls) throws Exception {
        // With no base set, returns null instead of throwing.
        return mBase == null ? null : mBase.doRequest(type, uri, data, param, cls);
    }
}
