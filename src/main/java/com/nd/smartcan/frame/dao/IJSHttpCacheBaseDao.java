/*
 * String-based contract for cached DAOs called from JS. get fetches one resource and list fetches
 * a page of a list, each either returning the serialized result or reporting it to an
 * IJSDataRetrieveListener, optionally with an options map. In JSCacheDao the guid selects the Api
 * id the cache uses, and search, clearing and recycle act on the state those calls built.
 */
package com.nd.smartcan.frame.dao;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/***
 * Js类型有缓存DAO接口
 */
@Deprecated
public interface IJSHttpCacheBaseDao {


    public String get(String strUri, String strParam, boolean isForce, String guid) throws DaoException;

    public void get(String strUri, IJSDataRetrieveListener listener, String strUriParam, boolean isForce, String guid) throws DaoException;

    public void get(String strUri, IJSDataRetrieveListener listener, String strUriParam, boolean isForce, String guid, Map<String, Object> options)
        throws DaoException;

    public String list(String strUri, String strUriParam, String strReqParam, boolean isForce, String guid) throws DaoException;

    public void list(String strUri, IJSDataRetrieveListener listener, String strUriParam, String strReqParam, boolean isForce, String guid) throws DaoException;

    public void list(String strUri, IJSDataRetrieveListener listener, String strUriParam, String strReqParam, boolean isForce, String guid,
                     Map<String, Object> options) throws DaoException;

    public List<String> searhListCache(String whereCondition, int index, int size, String guid);

    public String getFromListCache();

    public void clearListCache();

    public void clearDetailCache();

    public void recycle();
}
