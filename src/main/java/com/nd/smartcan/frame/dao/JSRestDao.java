package com.nd.smartcan.frame.dao;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * The REST DAO that script code drives: the uri, an object id that is appended to it, the URI
 * arguments as a JSON object text and the body as JSON text; answers come back as text.
 */
public class JSRestDao extends RestDao<Object> implements IJSHttpBaseDao {

    @Override
    protected String getResourceUri() {
        return "";
    }

    @Override
    public String get(String strUri, String strObjId, String strParams) throws DaoException {
        return get(strUri, strObjId, strParams, null);
    }

    public String get(String strUri, String strObjId, String strParams, Map<String, Object> options)
            throws DaoException {
        return get(withId(strUri, strObjId), toMap(strParams), String.class, options);
    }

    @Override
    public String post(String strUri, String strParams, String strBody) throws DaoException {
        return post(strUri, strParams, strBody, null);
    }

    public String post(String strUri, String strParams, String strBody, Map<String, Object> options)
            throws DaoException {
        return post(strUri, (Object) strBody, toMap(strParams), String.class, options);
    }

    @Override
    public String put(String strUri, String strObjId, String strParams, String strBody) throws DaoException {
        return put(strUri, strObjId, strParams, strBody, null);
    }

    public String put(String strUri, String strObjId, String strParams, String strBody, Map<String, Object> options)
            throws DaoException {
        return put(withId(strUri, strObjId), (Object) strBody, toMap(strParams), String.class, options);
    }

    @Override
    public String patch(String strUri, String strObjId, String strParams, String strBody) throws DaoException {
        return patch(strUri, strObjId, strParams, strBody, null);
    }

    public String patch(String strUri, String strObjId, String strParams, String strBody,
                        Map<String, Object> options) throws DaoException {
        return patch(withId(strUri, strObjId), toMap(strBody), toMap(strParams), String.class, options);
    }

    @Override
    public String delete(String strUri, String strObjId, String strParams) throws DaoException {
        return delete(strUri, strObjId, strParams, null);
    }

    public String delete(String strUri, String strObjId, String strParams, Map<String, Object> options)
            throws DaoException {
        return delete(withId(strUri, strObjId), toMap(strParams), String.class, options);
    }

    /** uri/id, or the uri alone when there is no id. */
    private static String withId(String uri, String objId) {
        if (objId == null || objId.trim().length() == 0) {
            return uri;
        }
        return uri.endsWith("/") ? uri + objId : uri + "/" + objId;
    }

    /** The fields of a JSON object text; empty for no text or another kind of JSON. */
    private static Map<String, Object> toMap(String json) {
        if (json == null || json.trim().length() == 0) {
            return new HashMap<>();
        }
        Json2Std std = new Json2Std(json);
        Map<String, Object> map = std.isMap() ? std.getResultMap() : null;
        return map == null ? new HashMap<String, Object>() : map;
    }
}
