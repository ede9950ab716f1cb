/*
 * Adds public REST calls against an explicit URI to CacheDao, each passing its arguments unchanged
 * to the matching inherited put, get, post, patch or delete overload and returning the response as
 * returnClazz. Put and post take a T body, patch takes a field map, and get and delete take no
 * body. Any DaoException from the inherited call propagates unchanged.
 */
package com.nd.smartcan.frame.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;

public abstract class CacheDaoByUri<T> extends CacheDao<T> {

    protected CacheDaoByUri() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The object id is kept by CacheDao and used for the detail URI and list-cache row lookups.
     */
    public CacheDaoByUri(String objId) {
        super(objId);
    }

    public <R> R putByUri(String uri, T data,Map<String, Object> param,Class<R> returnClazz) throws DaoException {
       return put(uri,data,param,returnClazz);
    }

    public <R> R getByUri(String uri,Map<String, Object> param,Class<R> returnClazz) throws DaoException {
        return get(uri,param,returnClazz);
    }

    public <R> R postByUri(String uri, T data,Map<String, Object> param,Class<R> returnClazz) throws DaoException {
        return post(uri,data,param,returnClazz);
    }

    /**
     * The body is a map of fields rather than a T, so only the given fields are sent.
     */
    public <R> R patchByUri(String uri, Map<String, Object> data,Map<String, Object> param,Class<R> returnClazz) throws DaoException {
        return patch(uri,data,param,returnClazz);
    }

    public <R> R deleteByUri(String uri,Map<String, Object> param,Class<R> returnClazz) throws DaoException {
        return delete(uri,param,returnClazz);
    }
}
