/*
 * Base for JavaScript-facing cache DAOs. The constructor parses a JSON configuration into
 * protected fields, and subclasses build their framework DAO from those fields. Every
 * ICacheDaoJsInterface operation here fails the call with a message, so a subclass overrides only
 * the operations of its mode and the rest report the wrong DAO kind. prepareOptions and
 * prepareUriParamMap turn each call's options and bind objects into maps for the framework DAO.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultJsCacheDao implements ICacheDaoJsInterface {

    String guid = UUID.randomUUID().toString();

    private static final String TAG = DefaultJsCacheDao.class.getSimpleName();

    protected String _apiId_ns = "";
    protected String _apiId_name = "";
    protected String _type = "cacheProxy";
    protected int _expire = 600;
    protected int _pagesize = 10;
    protected String _key_field = "";
    protected String _sort_field = "";
    protected String _url = "";
    protected int _lastpage_condition = 1;
    protected boolean _languageSensitive = false;
    protected boolean _no_authorization = false;
    protected String _mode = "";


    /**
     * Stored as given; a null configuration leaves every field at its default.
     */
    final JSONObject mParam;
    public DefaultJsCacheDao(JSONObject param) {
        mParam = param;
        parseParam();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A single try block covers every key, so the first value of the wrong type aborts the rest.
     * For example, a pagesize that is not a number throws from getInt and leaves response_field,
     * api, expire and the later keys at their defaults, while keys read earlier keep their parsed
     * values. The exception is only printed, so construction still succeeds.
     */
    private void parseParam() {
        if (mParam != null) {
            try {
                if (mParam.has(DaoConstants.KEY_TYPE)) {
                    _type = mParam.getString(DaoConstants.KEY_TYPE);
                }
                if (mParam.has(DaoConstants.KEY_APIID)) {
                    // apiId must be a JSON object when present; otherwise getJSONObject throws and
                    // parsing stops at this point.
                    JSONObject apiId = mParam.getJSONObject(DaoConstants.KEY_APIID);
                    if (apiId.has(DaoConstants.KEY_APIID_NS)) {
                        _apiId_ns = apiId.getString(DaoConstants.KEY_APIID_NS);
                    }
                    if (apiId.has(DaoConstants.KEY_APIID_NAME)) {
                        _apiId_name = apiId.getString(DaoConstants.KEY_APIID_NAME);
                    }
                }
                if (mParam.has(DaoConstants.KEY_MODE)) {
                    _mode = mParam.getString(DaoConstants.KEY_MODE);
                }
                if (mParam.has(DaoConstants.KEY_PAGESIZE)) {
                    _pagesize = mParam.getInt(DaoConstants.KEY_PAGESIZE);
                }
                if (mParam.has(DaoConstants.KEY_RESPONSE_FIELD)) {
                    JSONObject responseField = mParam.getJSONObject(DaoConstants.KEY_RESPONSE_FIELD);
                    if (responseField.has(DaoConstants.KEY_KEY_FIELD)) {
                        _key_field = responseField.getString(DaoConstants.KEY_KEY_FIELD);
                    }
                    if (responseField.has(DaoConstants.KEY_SORT_FIELD)) {
                        _sort_field = responseField.getString(DaoConstants.KEY_SORT_FIELD);
                    }
                }
                if (mParam.has(DaoConstants.KEY_API)) {
                    JSONObject api = mParam.getJSONObject(DaoConstants.KEY_API);
                    if (api.has(DaoConstants.KEY_URL)) {
                        String tmpUrl = api.getString(DaoConstants.KEY_URL);

                        _url = tmpUrl;
                    }
                }
                if (mParam.has(DaoConstants.KEY_LAST_PAGE_CONDITION)) {
                    _lastpage_condition = mParam.getInt(DaoConstants.KEY_LAST_PAGE_CONDITION);
                }
                if (mParam.has(DaoConstants.KEY_LANGUAGE_SENSITIVE)) {
                    _languageSensitive = mParam.getBoolean(DaoConstants.KEY_LANGUAGE_SENSITIVE);
                }

                if (mParam.has(DaoConstants.KEY_EXPIRE)) {
                    _expire = mParam.getInt(DaoConstants.KEY_EXPIRE);
                }

                if (mParam.has(DaoConstants.KEY_NO_AUTH)) {
                    // optBoolean never throws, so a value that is not a boolean simply yields
                    // false.
                    _no_authorization = mParam.optBoolean(DaoConstants.KEY_NO_AUTH);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void list(INativeContext nativeContext, JSONObject jsonObj) {
        Logger.v(TAG, "list-default-doNothing");
        nativeContext.fail("This is not a list cachedao");
    }

    @Override
    public void nextPage(INativeContext nativeContext, JSONObject jsonObj) {
        Logger.v(TAG, "nextPage-default-doNothing");
        nativeContext.fail("This is not a list cachedao");
    }

    @Override
    public void get(INativeContext nativeContext, JSONObject jsonObj) {
        Logger.v(TAG, "get-default-doNothing");
        nativeContext.fail("This is not a detail cacheDao");
    }

    @Override
    public void clearListCache(INativeContext nativeContext, JSONObject jsonObj) {
        Logger.v(TAG, "clearListCache-default-doNothing");
        nativeContext.fail("This is not a list cachedao");
    }

    @Override
    public void clearDetailCache(INativeContext nativeContext, JSONObject jsonObj) {
        Logger.v(TAG, "clearDatailCache-default-doNothing");
        nativeContext.fail("This is not a detail cacheDao");
    }

    /**
     * Returns null; subclasses return their DAO's trace id once the DAO exists.
     */
    @Override
    public String getTraceId() {
        Logger.v(TAG, "getTraceId-default-doNothing");
        return null;
    }

    /**
     * Copies every entry of the call's options object into a new map, then adds
     * _maf_no_authorization from the configuration only if the caller did not supply it. Example:
     * with the configuration set to true, options {"x":1} gives {x=1, _maf_no_authorization=true},
     * while options {"_maf_no_authorization":false} keep false. A null jsonObj or missing options
     * still yields the no-authorization entry.
     */
    protected Map<String, Object> prepareOptions(JSONObject jsonObj) {
        Map<String, Object> optionMap = new HashMap<String, Object>();
        if (jsonObj != null) {
            JSONObject options = jsonObj.optJSONObject(DaoConstants.KEY_OPTIONS);
            if (options != null) {
                Iterator<String> keysIt = options.keys();
                while (keysIt.hasNext()) {
                    String keyName = keysIt.next();
                    // opt returns JSONObject.NULL for JSON null values, so such entries are kept
                    // as that object.
                    Object object = options.opt(keyName);
                    optionMap.put(keyName, object);
                }
            }
        }

        if (!optionMap.containsKey(DaoConstants.KEY_NO_AUTH)) {
            optionMap.put(DaoConstants.KEY_NO_AUTH, _no_authorization);
        }
        return optionMap;
    }

    /**
     * Flattens the call's bind object into a map of URI parameters; a missing or non-object bind
     * gives an empty map. jsonObj itself must not be null, since, unlike in prepareOptions, it is
     * dereferenced without a check.
     */
    protected Map<String, Object> prepareUriParamMap(JSONObject jsonObj) {

        Map<String, Object> paramMap = new HashMap<String, Object>();
        JSONObject bindJson = jsonObj.optJSONObject(DaoConstants.KEY_BIND);
        if (bindJson != null) {
            Iterator<String> keysIt = bindJson.keys();
            while (keysIt.hasNext()) {
                String keyName = keysIt.next();
                Object object = bindJson.opt(keyName);
                paramMap.put(keyName, object);
            }
        }

        return paramMap;
    }

    /**
     * Performs the same bind lookup as prepareUriParamMap but returns the JSON object itself, or a
     * new empty one, so the result is never null.
     */
    protected JSONObject prepareUriParam(JSONObject jsonObj) {
        JSONObject bindObj = jsonObj.optJSONObject(DaoConstants.KEY_BIND);
        if (bindObj == null) {
            bindObj = new JSONObject();
        }
        return bindObj;
    }

}
