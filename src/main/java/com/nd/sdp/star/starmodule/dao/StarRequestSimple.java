/*
 * Captures all arguments of one request at construction and replays them through a DAO each time
 * execute runs.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 简单请求
 */
public class StarRequestSimple<T> extends StarRequest<T> {

    private StarHttpDao.RequestType type;
    private String uri;
    private Object data;
    private Map<String, Object> param;
    private Class<? extends T> cls;

    public StarRequestSimple(StarHttpDao.RequestType type, String uri, Object data, Map<String, Object> param, Class<? extends T> cls) {
        this.type = type;
        this.uri = uri;
        this.data = data;
        this.param = param;
        this.cls = cls;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public T execute() throws Exception {
        // getDao is called again on every execute, so a subclass that overrides it changes which
        // DAO serves the request. The default gives a new StarHttpDaoImpl each time.
        return getDao().doRequest(type, uri, data, param, cls);
    }
}
